// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

	UUID getUniqueId();

	/** A copy: changing it does not move the entity. */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	/** Lets go of any passenger; true when there was one. */
	boolean eject();

	void remove();
}
