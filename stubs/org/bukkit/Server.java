// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	String getName();

	String getBukkitVersion();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(UUID uuid);

	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID uuid);

	PluginCommand getPluginCommand(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ConsoleCommandSender getConsoleSender();
}
