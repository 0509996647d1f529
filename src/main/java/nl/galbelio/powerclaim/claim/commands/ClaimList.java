/*
 * Prints each claim the player owns, fetched by UUID from the claim manager, as one line with the
 * world name, two x/z corners and the block count.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;
import nl.galbelio.powerclaim.structures.PCClaim;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lists the player's own claims with their world, corners and size.
 */
public class ClaimList extends SubCommand {

	public ClaimList(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		Player player = (Player) sender;
		List<PCClaim> claims = pc.getClaimManager().getPlayerClaims(player.getUniqueId());

		// An empty list gets a single message instead of a header with nothing under it.
		if (claims.isEmpty()) {
			pc.getChat().send(sender, "&cYou have no claims!");
			return;
		}

		pc.getChat().send(sender, "&aYour claims:");
		for (PCClaim claim : claims) {
			// Only x and z are printed, for example "world (10, 10) - (19, 19) 100 blocks".
			pc.getChat().send(sender, "&e" + claim.getWorld() + " &a(" + claim.getRect().getX1() + ", " + claim.getRect().getZ1()
					+ ") - (" + claim.getRect().getX2() + ", " + claim.getRect().getZ2() + ") &e" + claim.getRect().getSize() + " blocks");
		}
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
