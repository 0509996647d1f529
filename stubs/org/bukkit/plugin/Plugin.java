// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

	File getDataFolder();
}
