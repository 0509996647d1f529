/*
 * Holds one claimed area: its owner, world name, rectangle, named boolean flags and trusted player
 * UUIDs. The map and list are stored and returned as given, with no copies, so changes made
 * through getFlags or getTrustedPlayers change the claim itself. isTrustedPlayer counts the owner
 * as trusted alongside the list.
 */
package nl.galbelio.powerclaim.structures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.galbelio.powerclaim.claim.Rect;

public class PCClaim {

	/**
	 * Starts as null; isTrustedPlayer needs an owner set first, since it calls compareTo on it.
	 */
	private UUID owner = null;
	private String world = "world";
	private Rect rect = null;
	private Map<String, Boolean> flags = new HashMap<>();
	private List<UUID> trustedPlayers = new ArrayList<>();

	public PCClaim() {
		
	}
	
	public PCClaim(UUID owner, String world, Rect rect, Map<String, Boolean> flags, List<UUID> trustedPlayers) {
		this();
		this.owner = owner;
		this.world = world;
		this.rect = rect;
		this.flags = flags;
		this.trustedPlayers = trustedPlayers;
	}

	public UUID getOwner() {
		return this.owner;
	}

	public void setOwner(UUID owner) {
		this.owner = owner;
	}
	public String getWorld() {
		return this.world;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	public Rect getRect() {
		return this.rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public Map<String, Boolean> getFlags() {
		return this.flags;
	}

	public void setFlags(Map<String, Boolean> flags) {
		this.flags = flags;
	}

	/**
	 * Unboxes the stored Boolean, so the flag must already be present in the map.
	 */
	public boolean getFlag(String flag) {
		return this.flags.get(flag);
	}

	public void setFlag(String flag, boolean value) {
		this.flags.put(flag, value);
	}

	public List<UUID> getTrustedPlayers() {
		return this.trustedPlayers;
	}
	
	public List<String> getTrustedPlayersAsStrings() {
		List<String> trustedPlayersAsStrings = new ArrayList<>();
		// Keeps list order; each UUID becomes its standard hyphenated text form.
		for (UUID uuid : trustedPlayers) {trustedPlayersAsStrings.add(uuid.toString());}
		return trustedPlayersAsStrings;
	}

	public void setTrustedPlayers(List<UUID> trustedPlayers) {
		this.trustedPlayers = trustedPlayers;
	}

	/**
	 * Skips UUIDs already present, so this method never adds a duplicate.
	 */
	public void addTrustedPlayer(UUID uuid) {
		if (!this.trustedPlayers.contains(uuid)) {
			this.trustedPlayers.add(uuid);
		}
	}

	/**
	 * Removes by object, not by index, because the argument is a UUID.
	 */
	public void removeTrustedPlayer(UUID uuid) {
		if (this.trustedPlayers.contains(uuid)) {
			this.trustedPlayers.remove(uuid);
		}
	}

	public boolean isTrustedPlayer(UUID uuid) {
		// compareTo returns 0 only for equal UUIDs, so the owner counts as trusted without being
		// in the list.
		return this.trustedPlayers.contains(uuid) || this.getOwner().compareTo(uuid) == 0;
	}

}
