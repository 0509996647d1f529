// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit;

public enum Particle {
	VILLAGER_HAPPY, HEART, FALLING_OBSIDIAN_TEAR, FALLING_WATER, FALLING_LAVA, REDSTONE;

	public static class DustOptions {

		private final Color color;
		private final float size;

		public DustOptions(Color color, float size) {
			this.color = color;
			this.size = size;
		}
	}
}
