// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.entity;

import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public interface Player extends Entity, CommandSender, OfflinePlayer {

	PlayerInventory getInventory();

	/** The block aimed at within maxDistance, or an AIR block when none. */
	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	void spawnParticle(Particle particle, Location location, int count);

	<T> void spawnParticle(Particle particle, Location location, int count, T data);

	/** Throws IllegalArgumentException for a vector that is not finite. */
	void setVelocity(Vector velocity);

	Spigot spigot();

	class Spigot {

		public void sendMessage(ChatMessageType position, BaseComponent component) {
			throw new UnsupportedOperationException();
		}
	}
}
