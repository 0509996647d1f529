package nl.galbelio.powerclaim.util;

import java.util.UUID;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.structures.PCPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Util {

	/**
	 * Server ticks per second.
	 */
	public static final int TASK_TPS = 20;

	public static String getServerType(Server server) {
		return server.getName();
	}

	public static String getServerVersion(Server server) {
		return server.getBukkitVersion();
	}

	/**
	 * The material is matched in upper case, so "stick" gives STICK.
	 */
	public static ItemStack createCustomItem(String material, int modelId, int amount) {
		ItemStack item = new ItemStack(Material.getMaterial(material.toUpperCase()), amount);
		ItemMeta meta = item.getItemMeta();
		meta.setCustomModelData(modelId);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Finds a recorded player by name, ignoring case, or by UUID string. Null when none matches.
	 */
	public static PCPlayer getPCPlayerByIdentifier(String identifier) {
		for (PCPlayer pcPlayer : PowerClaim.getInstance().getPlayerDataManager().getPCPlayers()) {
			if (identifier.equalsIgnoreCase(pcPlayer.getName()) || identifier.equals(pcPlayer.getUuid().toString())) {
				return pcPlayer;
			}
		}
		return null;
	}

	/**
	 * The name the server knows for this UUID, or the UUID string when it knows none.
	 */
	public static String getNameFromAPI(String uuid) {
		String name = Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuid)).getName();
		return name != null ? name : uuid;
	}

}
