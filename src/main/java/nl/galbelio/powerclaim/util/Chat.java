package nl.galbelio.powerclaim.util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Sends messages written with &-colour codes, for example "&aDone".
 */
public class Chat {

	public void console(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}

	/**
	 * Adds the [PC] prefix that the plugin's other messages carry.
	 */
	public void send(CommandSender sender, String message) {
		sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
				+ ChatColor.translateAlternateColorCodes('&', message));
	}

}
