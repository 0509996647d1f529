// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

	/** Each @EventHandler method of the listener gets the events its one parameter type fits. */
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);
}
