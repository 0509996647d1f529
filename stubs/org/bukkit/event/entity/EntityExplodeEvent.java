// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {

	private final List<Block> blocks;
	private boolean cancelled;

	public EntityExplodeEvent(Entity what, List<Block> blocks) {
		super(what);
		this.blocks = blocks;
	}

	/** The blocks the blast destroys; listeners may remove some. */
	public List<Block> blockList() {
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
