/*
 * Logs info and severe messages through the logger of the plugin that PowerClaim.getInstance()
 * returns.
 */
package nl.galbelio.powerclaim.util;

import nl.galbelio.powerclaim.PowerClaim;

/**
 * Writes to the plugin's log.
 */
public class PowerLogger {

	public static void info(String message) {
		PowerClaim.getInstance().getLogger().info(message);
	}

	public static void error(String message) {
		PowerClaim.getInstance().getLogger().severe(message);
	}

}
