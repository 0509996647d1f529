/*
 * Holds what the plugin records about a player: the UUID, a stored name, and, once set, the live
 * Player object, which serves as a fallback source for the name.
 */
package nl.galbelio.powerclaim.structures;

import java.util.UUID;

import org.bukkit.entity.Player;

public class PCPlayer {

	/**
	 * Null until setPlayer is called; getName uses it only when no name is stored.
	 */
	private Player player = null;
	private UUID uuid = null;
	private String name = null;

	public void setPlayer(Player player) {
		this.player = player;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * The stored name, or the player's current name when none is stored.
	 */
	public String getName() {
		if (this.name == null && this.player != null) {
			return this.player.getName();
		}
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
