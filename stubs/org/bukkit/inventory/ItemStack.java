// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private int amount;
	private Meta meta = new Meta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy: changes apply only through setItemMeta. */
	public ItemMeta getItemMeta() {
		// Never null here, even for an AIR stack, where Bukkit returns null.
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		// Always returns true, and a null argument throws here, while Bukkit clears the meta for
		// null.
		this.meta = (Meta) itemMeta.clone();
		return true;
	}

	/** Same type and meta, whatever the amount. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && meta.equals(other.meta);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}

	private static class Meta implements ItemMeta {

		private Integer customModelData;

		@Override
		public void setCustomModelData(Integer data) {
			this.customModelData = data;
		}

		@Override
		public Meta clone() {
			Meta copy = new Meta();
			copy.customModelData = customModelData;
			return copy;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Meta && Objects.equals(customModelData, ((Meta) other).customModelData);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(customModelData);
		}
	}
}
