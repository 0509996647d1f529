// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

	/** An AIR stack when the hand is empty. */
	ItemStack getItemInMainHand();

	/** True when a slot holds a stack equal to this one, amount included. */
	boolean contains(ItemStack item);

	/** Returns what did not fit, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
