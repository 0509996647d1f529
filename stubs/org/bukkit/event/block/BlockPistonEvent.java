// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/** The piston is the event's block; the direction is the way the moved blocks go. */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {

	private final List<Block> blocks;
	private final BlockFace direction;
	private boolean cancelled;

	protected BlockPistonEvent(Block piston, List<Block> blocks, BlockFace direction) {
		super(piston);
		this.blocks = blocks;
		this.direction = direction;
	}

	public BlockFace getDirection() {
		return direction;
	}

	public List<Block> getBlocks() {
		return blocks;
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
