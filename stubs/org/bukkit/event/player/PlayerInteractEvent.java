// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private final Action action;
	private final Block clickedBlock;
	private final BlockFace blockFace;
	private final EquipmentSlot hand;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, Block clickedBlock, BlockFace blockFace, EquipmentSlot hand) {
		super(player);
		this.action = action;
		this.clickedBlock = clickedBlock;
		this.blockFace = blockFace;
		this.hand = hand;
	}

	public Action getAction() {
		return action;
	}

	/** Null for a click in the air. */
	public Block getClickedBlock() {
		return clickedBlock;
	}

	public BlockFace getBlockFace() {
		return blockFace;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
