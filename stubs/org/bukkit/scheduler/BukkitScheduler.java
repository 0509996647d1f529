// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs tasks by the server's tick count, 20 ticks a second of game time. */
public interface BukkitScheduler {

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
