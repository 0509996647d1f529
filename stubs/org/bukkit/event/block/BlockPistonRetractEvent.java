// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class BlockPistonRetractEvent extends BlockPistonEvent {

	public BlockPistonRetractEvent(Block piston, List<Block> blocks, BlockFace direction) {
		super(piston, blocks, direction);
	}
}
