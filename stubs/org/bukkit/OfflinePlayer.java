// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit;

public interface OfflinePlayer {

	/** Null when the server has never seen this player. */
	String getName();
}
