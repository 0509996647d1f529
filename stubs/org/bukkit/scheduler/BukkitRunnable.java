// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
		return task;
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
		return task;
	}

	/** Does nothing when the runnable was never scheduled. */
	public void cancel() {
		if (task != null) {
			task.cancel();
		}
	}
}
