/*
 * Removes the claim at the sender's position, and only its owner or a holder of
 * powerclaim.claim.admin may do so. The claim is looked up from the player's location through the
 * claim manager, so a sender outside every claim is refused before ownership is checked.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;
import nl.galbelio.powerclaim.structures.PCClaim;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Abandons the claim the sender is standing in. The owner gets the claim's blocks back.
 */
public class ClaimAbandon extends SubCommand {

	public ClaimAbandon(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		// The cast requires the sender to be a Player; any other sender would make it throw
		// ClassCastException.
		Player player = (Player) sender;
		PCClaim claim = pc.getClaimManager().getClaim(player.getLocation());

		if (claim == null) {
			pc.getChat().send(sender, "&cYou are not standing in a claim!");
			return;
		}

		// Admins skip the owner check, as in ClaimUntrust.
		if (!player.hasPermission("powerclaim.claim.admin") && !claim.getOwner().equals(player.getUniqueId())) {
			pc.getChat().send(sender, "&cYou are not the owner of this claim!");
			return;
		}

		// The size is read before removeClaim so the message can still report the removed claim's
		// area, for example 100 for a claim of 10 by 10 blocks.
		int size = claim.getRect().getSize();
		pc.getClaimManager().removeClaim(claim);
		pc.getChat().send(sender, "&aClaim abandoned! &e" + size + "&a claim blocks returned");
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
