// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GOLD_NUGGET, STICK, FIRE, WATER, LAVA,
	CHEST, TRAPPED_CHEST, ENDER_CHEST, BARREL, SHULKER_BOX, RED_SHULKER_BOX, HOPPER, DISPENSER, DROPPER,
	OAK_DOOR, OAK_TRAPDOOR, OAK_FENCE_GATE, RED_BED,
	CRAFTING_TABLE, FURNACE, BLAST_FURNACE, BREWING_STAND, ENCHANTING_TABLE, NOTE_BLOCK, JUKEBOX, CAULDRON,
	BEEHIVE, BEE_NEST, STONECUTTER, CARTOGRAPHY_TABLE, FLETCHING_TABLE, SMITHING_TABLE, GRINDSTONE, LOOM,
	SMOKER, COMPOSTER, LODESTONE, RESPAWN_ANCHOR, ARMOR_STAND, ANVIL,
	LEVER, STONE_BUTTON, STONE_PRESSURE_PLATE, TRIPWIRE;

	/** The constant of exactly that name, or null. */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
