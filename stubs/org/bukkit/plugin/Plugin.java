// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Server getServer();

	Logger getLogger();

	void onEnable();

	void onDisable();
}
