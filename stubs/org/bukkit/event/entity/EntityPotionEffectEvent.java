// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {

	private final Cause cause;
	private boolean cancelled;

	public EntityPotionEffectEvent(Entity entity, Cause cause) {
		super(entity);
		this.cause = cause;
	}

	public Cause getCause() {
		return cause;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public enum Cause {
		BEACON, POTION_DRINK, FOOD, COMMAND, PLUGIN
	}
}
