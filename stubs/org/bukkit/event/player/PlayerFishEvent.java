// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.event.player;

import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {

	private final FishHook hook;
	private final State state;
	private boolean cancelled;

	public PlayerFishEvent(Player player, FishHook hook, State state) {
		super(player);
		this.hook = hook;
		this.state = state;
	}

	public FishHook getHook() {
		return hook;
	}

	public State getState() {
		return state;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public enum State {
		FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE
	}
}
