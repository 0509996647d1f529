// Stand-in for a Bukkit server (not a server): plays the world's part for the console in this package.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;

/** A mob or a fishing hook standing at one place. */
public class StandinEntity implements Entity {

	private final UUID uuid;
	private final String name;
	private Location location;

	public StandinEntity(String name, UUID uuid, Location location) {
		this.name = name;
		this.uuid = uuid;
		this.location = location.clone();
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location newLocation) {
		this.location = newLocation.clone();
		return true;
	}

	@Override
	public boolean eject() {
		return false;
	}

	@Override
	public void remove() {
	}

	public static class Hook extends StandinEntity implements FishHook {

		public Hook(Location location) {
			super("hook", UUID.randomUUID(), location);
		}
	}
}
