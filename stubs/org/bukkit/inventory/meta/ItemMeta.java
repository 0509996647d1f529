// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {

	void setCustomModelData(Integer data);

	ItemMeta clone();
}
