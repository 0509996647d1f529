/*
 * Enforces claim protection by listening to Bukkit world and player events and cancelling those
 * that break a claim's flags. Most handlers find the claim at the event's location through the
 * plugin's claim manager. They let the claim owner, holders of the admin permission and trusted
 * players through, then deny only when the flag is present and set to false, so a missing flag
 * means allowed. Piston, fluid, explosion and playerless fire events have no player to exempt and
 * only compare inside and outside positions against a flag. The two maps are used only by the
 * movement handler, to space out the push and message sent to a player refused entry.
 */
package nl.galbelio.powerclaim.claim.events;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.claim.Rect;
import nl.galbelio.powerclaim.structures.PCClaim;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

public class ClaimEventHandler implements Listener {

	/**
	 * Per player, the Rect of the claim whose entry was last refused; compared by identity in
	 * onPlayerMoveEvent to tell whether a refusal has already been acted on.
	 */
	private Map<UUID, Rect> playerDeniedClaim; // player uuid, claim rect
	/**
	 * Per player, when that refusal happened; after 500 ms both entries are dropped so the push
	 * and message can repeat.
	 */
	private Map<UUID, Instant> playerDeniedClaimTime; // player uuid, timestamp

	private PowerClaim plugin;

	public ClaimEventHandler(PowerClaim plugin) {
		this.playerDeniedClaim = new HashMap<UUID, Rect>();
		this.playerDeniedClaimTime = new HashMap<UUID, Instant>();
		this.plugin = plugin;
	}

	/**
	 * The claim is looked up at the target's location, not the attacker's. Only a damager that is
	 * itself a Player can be exempted as owner, admin or trusted; any other damager entity is
	 * checked against the flag, and then the event is cancelled without a message.
	 */
	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
		Entity damager = event.getDamager();
		Entity target = event.getEntity();

		if (!plugin.getClaimManager().isInAnyClaim(target.getLocation())) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(target.getLocation());

		if (claim == null) {
			return;
		}

		if (damager instanceof Player) {
			Player player = (Player) damager;
			// Owner and player are compared through their string forms, so getOwner only needs a
			// toString that matches the UUID text.
			if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
				return;
			} else if (player.hasPermission("powerclaim.claim.admin")) {
				return;
			} else if (claim.getTrustedPlayers().contains(damager.getUniqueId())) {
				return;
			}
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		if (claimsFlags != null && claimsFlags.containsKey("allowEntityDamage")
				&& !claimsFlags.get("allowEntityDamage")) {
			event.setCancelled(true);

			if (damager instanceof Player) {
				Player player = (Player) damager;

				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to hurt animals/monsters in this claim!");
			}
		}

	}

	/**
	 * Fishing counts as entity interaction and shares the allowEntityDamage flag. The claim is
	 * taken at the hook's position, and only the caught-entity, caught-fish and reel-in states are
	 * checked, so casting into a claim is not blocked.
	 */
	@EventHandler
	public void onPlayerFishEvent(PlayerFishEvent event) {
		Player player = event.getPlayer();
		FishHook hook = event.getHook();

		if (!plugin.getClaimManager().isInAnyClaim(hook.getLocation())) {
			return;
		}
		if (event.getState() != PlayerFishEvent.State.CAUGHT_ENTITY &&
				event.getState() != PlayerFishEvent.State.CAUGHT_FISH &&
				event.getState() != PlayerFishEvent.State.REEL_IN) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(hook.getLocation());

		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		if (claimsFlags != null && claimsFlags.containsKey("allowEntityDamage")
				&& !claimsFlags.get("allowEntityDamage")) {
			// Ejecting the hook's passengers and removing the hook, besides cancelling, leaves
			// nothing hooked or still in the world.
			hook.eject();
			hook.remove();
			event.setCancelled(true);
		}
	}

	/**
	 * Entry is not blocked by cancelling the move; the player is pushed back by the claim
	 * manager's wallThrow. Leaving all claims clears both maps, so the next refused entry warns
	 * and pushes again at once.
	 */
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		if (!plugin.getClaimManager().isInAnyClaim(player.getLocation())) {
			if (playerDeniedClaim.containsKey(player.getUniqueId())) {
				playerDeniedClaim.remove(player.getUniqueId());
			}
			if (playerDeniedClaimTime.containsKey(player.getUniqueId())) {
				playerDeniedClaimTime.remove(player.getUniqueId());
			}

			return;
		}

		PCClaim claim = plugin.getClaimManager().getClaim(player.getLocation());
		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();

		// Refusal is acted on when the stored rect differs from this claim's. The record then
		// expires after 500 ms: a refusal at t=0 records the rect; a move at t=200 ms does
		// nothing; a move at t=600 ms removes the record, so the move after it pushes and warns
		// again.
		if (claimsFlags != null && claimsFlags.containsKey("allowEntry") && !claimsFlags.get("allowEntry")) {

			// The != compares by identity, so a repeat is only recognised when getRect returns the
			// same object that was stored.
			if (playerDeniedClaim.get(player.getUniqueId()) != claim.getRect()) {
				playerDeniedClaim.put(player.getUniqueId(), claim.getRect());
				playerDeniedClaimTime.put(player.getUniqueId(), Instant.now());
				plugin.getClaimManager().sendMessage(player, ChatColor.RED + "You are not allowed to enter this claim!");

				// The push first uses the move's from and to positions; if wallThrow rejects them
				// with IllegalArgumentException, the variant that needs only the claim's rect is
				// used.
				try {
					plugin.getClaimManager().wallThrow(player, claim.getRect(), event.getFrom(), event.getTo());
				} catch (IllegalArgumentException iae) {
					plugin.getClaimManager().wallThrow(player, claim.getRect());
				}
			}

			// This runs after the check above, so the move that finds the record older than 500 ms
			// only clears it and the push happens on the following move.
			if (playerDeniedClaimTime.containsKey(player.getUniqueId())) {
				long millis = Duration.between(playerDeniedClaimTime.get(player.getUniqueId()), Instant.now())
						.toMillis();
				if (millis > 500) {
					if (playerDeniedClaim.containsKey(player.getUniqueId())) {
						playerDeniedClaim.remove(player.getUniqueId());
					}
					playerDeniedClaimTime.remove(player.getUniqueId());
				}
			}
		}

	}

	/**
	 * A claim preview in progress is dropped when its player leaves.
	 */
	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event) {
		plugin.getClaimManager().onPlayerLeave(event.getPlayer());
	}

	/**
	 * The claim manager gets each main-hand interaction first and cancels it by returning true.
	 * Checking continues either way, so off-hand events and events it did not claim still go
	 * through the flag checks. These checks look only at the clicked block and not at the click
	 * action, so left-clicks are checked as well.
	 */
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		if (event.getHand() == EquipmentSlot.HAND) {
			if (plugin.getClaimManager().onPlayerInteract(event.getPlayer(), event.getAction(), event.getClickedBlock(), event.getBlockFace())) {
				event.setCancelled(true);
			}
		}

		Player player = event.getPlayer();
		Block targetBlock = event.getClickedBlock();

		// Interactions with air carry no clicked block and cannot be inside a claim.
		if (targetBlock == null) {
			return;
		}

		PCClaim claim = plugin.getClaimManager().getClaim(targetBlock.getLocation());
		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		// Each check below is independent and cancels with its own message. Matching is done on
		// the material's enum name, so "_BED" covers every coloured bed. Trapdoor names such as
		// OAK_TRAPDOOR do not end in "_DOOR", so the door and trapdoor checks never both match.
		if (claimsFlags != null) {
			// The "SHULKER_BOX" suffix matches the plain shulker box and every coloured one.
			if ((targetBlock.getType() == Material.CHEST || targetBlock.getType() == Material.TRAPPED_CHEST
					|| targetBlock.getType() == Material.ENDER_CHEST || targetBlock.getType() == Material.BARREL
					|| targetBlock.getType().name().endsWith("SHULKER_BOX") || targetBlock.getType() == Material.HOPPER
					|| targetBlock.getType() == Material.DISPENSER || targetBlock.getType() == Material.DROPPER)
					&& claimsFlags.containsKey("allowUseStorage") && !claimsFlags.get("allowUseStorage")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to open storage containers in this claim!");
			}

			if (targetBlock.getType().name().toUpperCase().endsWith("_DOOR") && claimsFlags.containsKey("allowUseDoor")
					&& !claimsFlags.get("allowUseDoor")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to use doors in this claim!");
			}

			if (targetBlock.getType().name().toUpperCase().endsWith("_TRAPDOOR")
					&& claimsFlags.containsKey("allowUseTrapdoor") && !claimsFlags.get("allowUseTrapdoor")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to use trapdoors in this claim!");
			}

			if (targetBlock.getType().name().toUpperCase().endsWith("_FENCE_GATE")
					&& claimsFlags.containsKey("allowUseFenceGate") && !claimsFlags.get("allowUseFenceGate")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to use fence gates in this claim!");
			}

			if (targetBlock.getType().name().toUpperCase().endsWith("_BED") && claimsFlags.containsKey("allowUseBed")
					&& !claimsFlags.get("allowUseBed")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to use beds in this claim!");
			}

			if ((targetBlock.getType() == Material.CRAFTING_TABLE
					|| targetBlock.getType() == Material.FURNACE
					|| targetBlock.getType() == Material.BLAST_FURNACE
					|| targetBlock.getType() == Material.BREWING_STAND
					|| targetBlock.getType() == Material.ENCHANTING_TABLE
					|| targetBlock.getType() == Material.NOTE_BLOCK
					|| targetBlock.getType() == Material.JUKEBOX
					|| targetBlock.getType() == Material.CAULDRON
					|| targetBlock.getType() == Material.BEEHIVE
					|| targetBlock.getType() == Material.BEE_NEST
					|| targetBlock.getType() == Material.STONECUTTER
					|| targetBlock.getType() == Material.CARTOGRAPHY_TABLE
					|| targetBlock.getType() == Material.FLETCHING_TABLE
					|| targetBlock.getType() == Material.SMITHING_TABLE
					|| targetBlock.getType() == Material.GRINDSTONE
					|| targetBlock.getType() == Material.LOOM
					|| targetBlock.getType() == Material.SMOKER
					|| targetBlock.getType() == Material.COMPOSTER
					|| targetBlock.getType() == Material.LODESTONE
					|| targetBlock.getType() == Material.RESPAWN_ANCHOR
					|| targetBlock.getType() == Material.ARMOR_STAND
					|| targetBlock.getType() == Material.ANVIL
			) && claimsFlags.containsKey("allowUseTables")
					&& !claimsFlags.get("allowUseTables")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to open tables in this claim!");
			}

			// Pressure plates and buttons are matched by name suffix, so each wood and stone
			// variant is included.
			if ((targetBlock.getType() == Material.LEVER
					|| targetBlock.getType().name().toUpperCase().endsWith("_PRESSURE_PLATE")
					|| targetBlock.getType().name().toUpperCase().endsWith("_BUTTON")
					|| targetBlock.getType() == Material.TRIPWIRE
			) && claimsFlags.containsKey("allowUseRedstone")
					&& !claimsFlags.get("allowUseRedstone")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to use redstone in this claim!");
			}
		}
	}

	/**
	 * Breaking and, in onBlockDamageEvent, starting to mine both use allowBreak and the same
	 * message, so a refused player is stopped as soon as they start hitting the block.
	 */
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent event) {
		Player player = event.getPlayer();

		if (!plugin.getClaimManager().isInAnyClaim(event.getBlock().getLocation())) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(event.getBlock().getLocation());

		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		if (claimsFlags != null && claimsFlags.containsKey("allowBreak") && !claimsFlags.get("allowBreak")) {
			event.setCancelled(true);
			plugin.getClaimManager().sendMessage(player,
					ChatColor.RED + "You are not allowed to break blocks in this claim!");
		}
	}

	@EventHandler
	public void onBlockDamageEvent(BlockDamageEvent event) {
		Player player = event.getPlayer();

		if (!plugin.getClaimManager().isInAnyClaim(event.getBlock().getLocation())) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(event.getBlock().getLocation());

		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		if (claimsFlags != null && claimsFlags.containsKey("allowBreak") && !claimsFlags.get("allowBreak")) {
			event.setCancelled(true);
			plugin.getClaimManager().sendMessage(player,
					ChatColor.RED + "You are not allowed to break blocks in this claim!");
		}
	}

	/**
	 * Explosions have no player to exempt: each block in the blast list that sits in a claim with
	 * allowBreak false is removed from the list, so only those blocks survive while the rest of
	 * the explosion goes ahead.
	 */
	@EventHandler
	public void onEntityExplodeEvent(EntityExplodeEvent event) {
		Iterator<Block> it = event.blockList().iterator();
		while (it.hasNext()) {
			Block block = it.next();
			PCClaim claim = plugin.getClaimManager().getClaim(block.getLocation());

			if (claim == null) {
				continue;
			}

			Map<String, Boolean> claimsFlags = claim.getFlags();
			if (claimsFlags != null && claimsFlags.containsKey("allowBreak") && !claimsFlags.get("allowBreak")) {
				if (event.blockList().contains(block)) {
					// Removing through the iterator keeps the loop valid while shrinking the list
					// it walks.
					it.remove();
				}
			}
		}
	}

	/**
	 * getPlayer is null for fire started without a player, such as spreading fire or lava; that
	 * case skips the exemptions and cancels silently.
	 */
	@EventHandler
	public void onBlockIgniteEvent(BlockIgniteEvent event) {
		Player player = event.getPlayer();

		Block block = event.getBlock();
		if (!plugin.getClaimManager().isInAnyClaim(block.getLocation())) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(block.getLocation());

		if (claim == null) {
			return;
		}

		if (player != null) {
			if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
				return;
			} else if (player.hasPermission("powerclaim.claim.admin")) {
				return;
			} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
				return;
			}

			Map<String, Boolean> claimsFlags = claim.getFlags();
			if (claimsFlags != null && claimsFlags.containsKey("allowFire") && !claimsFlags.get("allowFire")) {
				event.setCancelled(true);
				plugin.getClaimManager().sendMessage(player,
						ChatColor.RED + "You are not allowed to place fire in this claim!");
			}
		} else {
			// Ignition without a player
			Map<String, Boolean> claimsFlags = claim.getFlags();
			if (claimsFlags != null && claimsFlags.containsKey("allowFire") && !claimsFlags.get("allowFire")) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Placement uses the allowBuild flag, separate from allowBreak.
	 */
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event) {
		Player player = event.getPlayer();

		if (!plugin.getClaimManager().isInAnyClaim(event.getBlock().getLocation())) {
			return;
		}
		PCClaim claim = plugin.getClaimManager().getClaim(event.getBlock().getLocation());

		if (claim == null) {
			return;
		}

		if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
			return;
		} else if (player.hasPermission("powerclaim.claim.admin")) {
			return;
		} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
			return;
		}

		Map<String, Boolean> claimsFlags = claim.getFlags();
		if (claimsFlags != null && claimsFlags.containsKey("allowBuild") && !claimsFlags.get("allowBuild")) {
			event.setCancelled(true);
			plugin.getClaimManager().sendMessage(player,
					ChatColor.RED + "You are not allowed to place blocks in this claim!");
		}
	}

	@EventHandler
	public void onPistonRetractEvent(BlockPistonRetractEvent event) {
		handlePistonEvent(event, event.getBlocks());
	}

	@EventHandler
	public void onPistonExtendEvent(BlockPistonExtendEvent event) {
		handlePistonEvent(event, event.getBlocks());
	}

	/**
	 * Cancels a piston event when allowPistonFromOutside is false and anything moves between
	 * claimed and unclaimed ground. First the piston block is compared with the position one step
	 * along the piston's direction, then each moved block with its own position one step along.
	 * The flags come from whichever of the two positions lies inside a claim. Example: a piston at
	 * x=10 outside any claim facing +x, with a claim starting at x=11 whose flag is false, is
	 * cancelled in the first phase. Two positions that are both inside claims, even different
	 * ones, are not treated as a crossing.
	 */
	private void handlePistonEvent(BlockPistonEvent event, List<Block> blocks) {
		boolean blockMovesAcrossClaim = false;

		Block pistonBlock = event.getBlock();
		// The direction's offset is added to the location obtained from the piston block to get
		// the position just in front of it.
		Location pistonExtendLocation = pistonBlock.getLocation().add(event.getDirection().getDirection());
		if ((plugin.getClaimManager().isInAnyClaim(pistonBlock.getLocation())
				&& !plugin.getClaimManager().isInAnyClaim(pistonExtendLocation))
				||
				(!plugin.getClaimManager().isInAnyClaim(pistonBlock.getLocation())
						&& plugin.getClaimManager().isInAnyClaim(pistonExtendLocation))) {
			Map<String, Boolean> claimsFlags = null;

			if (plugin.getClaimManager().isInAnyClaim(pistonBlock.getLocation())) {
				PCClaim claim = plugin.getClaimManager().getClaim(pistonBlock.getLocation());
				if (claim == null) {
					return;
				}

				claimsFlags = claim.getFlags();
			} else {
				PCClaim claim = plugin.getClaimManager().getClaim(pistonExtendLocation);
				if (claim == null) {
					return;
				}

				claimsFlags = claim.getFlags();
			}

			if (claimsFlags != null && claimsFlags.containsKey("allowPistonFromOutside")
					&& !claimsFlags.get("allowPistonFromOutside")) {
				blockMovesAcrossClaim = true;
			}
		}
		// Blocks are checked only when the piston itself did not already decide the cancel.
		if (!blockMovesAcrossClaim) {
			for (Block block : blocks) {
				Location currentLocation = block.getLocation();
				Location newLocation = currentLocation.clone().add(event.getDirection().getDirection());
				if ((plugin.getClaimManager().isInAnyClaim(currentLocation)
						&& !plugin.getClaimManager().isInAnyClaim(newLocation))
						||
						(!plugin.getClaimManager().isInAnyClaim(currentLocation)
								&& plugin.getClaimManager().isInAnyClaim(newLocation))) {

					Map<String, Boolean> claimsFlags = null;

					if (plugin.getClaimManager().isInAnyClaim(currentLocation)) {
						PCClaim claim = plugin.getClaimManager().getClaim(currentLocation);
						// A claim that cannot be resolved ends the handler at once without
						// cancelling, even if later blocks would cross.
						if (claim == null) {
							return;
						}

						claimsFlags = claim.getFlags();
					} else {
						PCClaim claim = plugin.getClaimManager().getClaim(newLocation);
						if (claim == null) {
							return;
						}

						claimsFlags = claim.getFlags();
					}

					if (claimsFlags != null && claimsFlags.containsKey("allowPistonFromOutside")
							&& !claimsFlags.get("allowPistonFromOutside")) {
						blockMovesAcrossClaim = true;
					}
				}
			}
		}

		if (blockMovesAcrossClaim) {
			event.setCancelled(true);
		}
	}

	/**
	 * Only water and lava are checked. Flow from outside into a claim uses the destination claim's
	 * flags; flow out of a claim uses the source claim's flags, so the same flag also keeps a
	 * claim's own fluids inside. Flow within one claim or between two claims is not checked.
	 */
	@EventHandler
	public void onBlockFromTo(BlockFromToEvent event) {
		if (event.getBlock().getType() == Material.WATER || event.getBlock().getType() == Material.LAVA) {
			Block toBlock = event.getToBlock();
			if (!plugin.getClaimManager().isInAnyClaim(event.getBlock().getLocation())
					&& plugin.getClaimManager().isInAnyClaim(toBlock.getLocation())) {
				PCClaim claim = plugin.getClaimManager().getClaim(toBlock.getLocation());

				if (claim == null) {
					return;
				}

				Map<String, Boolean> claimsFlags = claim.getFlags();
				if (claimsFlags != null && claimsFlags.containsKey("allowFluidFromOutside")
						&& !claimsFlags.get("allowFluidFromOutside")) {
					event.setCancelled(true);
				}
			}
			if (plugin.getClaimManager().isInAnyClaim(event.getBlock().getLocation())
					&& !plugin.getClaimManager().isInAnyClaim(toBlock.getLocation())) {
				PCClaim claim = plugin.getClaimManager().getClaim(event.getBlock().getLocation());
				if (claim == null) {
					return;
				}

				Map<String, Boolean> claimsFlags = claim.getFlags();
				if (claimsFlags != null && claimsFlags.containsKey("allowFluidFromOutside")
						&& !claimsFlags.get("allowFluidFromOutside")) {
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Only beacon effects on players are filtered; effects from other causes, and effects on other
	 * entities, pass untouched. Refused effects are cancelled without a message.
	 */
	@EventHandler
	public void onPotionEffectEvent(EntityPotionEffectEvent event) {
		if (!(event.getEntity() instanceof Player)) {
			return;
		}

		Player player = (Player) event.getEntity();

		if (event.getCause() == EntityPotionEffectEvent.Cause.BEACON) {
			if (!plugin.getClaimManager().isInAnyClaim(player.getLocation())) {
				return;
			}
			PCClaim claim = plugin.getClaimManager().getClaim(player.getLocation());

			if (claim == null) {
				return;
			}

			if (claim.getOwner().toString().equals(player.getUniqueId().toString())) {
				return;
			} else if (player.hasPermission("powerclaim.claim.admin")) {
				return;
			} else if (claim.getTrustedPlayers().contains(player.getUniqueId())) {
				return;
			}

			Map<String, Boolean> claimsFlags = claim.getFlags();
			if (claimsFlags != null && claimsFlags.containsKey("allowBeaconEffect") && !claimsFlags.get("allowBeaconEffect")) {
				event.setCancelled(true);
			}
		}
	}
}
