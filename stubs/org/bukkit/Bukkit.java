// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server newServer) {
		server = newServer;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
