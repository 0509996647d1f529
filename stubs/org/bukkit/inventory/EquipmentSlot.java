// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND
}
