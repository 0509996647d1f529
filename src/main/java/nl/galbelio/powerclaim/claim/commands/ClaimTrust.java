/*
 * Adds a recorded player's UUID to the trust list of the claim at the sender's position. The
 * checks run in a fixed order: there must be a claim, the sender must own it or be an admin, and
 * then exactly one argument must name a known player who is not yet trusted.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.ArrayList;
import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;
import nl.galbelio.powerclaim.structures.PCClaim;
import nl.galbelio.powerclaim.structures.PCPlayer;
import nl.galbelio.powerclaim.util.Util;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Adds a player to the trust list of the claim the sender is standing in.
 */
public class ClaimTrust extends SubCommand {

	public ClaimTrust(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		Player player = (Player) sender;
		PCClaim claim = pc.getClaimManager().getClaim(player.getLocation());

		if (claim == null) {
			pc.getChat().send(sender, "&cYou are not standing in a claim!");
			return;
		}

		// Admins skip the owner check, as in ClaimUntrust.
		if (!player.hasPermission("powerclaim.claim.admin") && (claim.getOwner() == null || !claim.getOwner().equals(player.getUniqueId()))) {
			pc.getChat().send(sender, "&cYou are not the owner of this claim!");
			return;
		}

		// The usage check comes after the owner check, so a non-owner who gives bad arguments is
		// told only that they are not the owner.
		if (args.length != 1) {
			pc.getChat().send(sender, "&cUsage: /claim trust <player>");
			return;
		}

		// The lookup searches recorded players, online or not, by name ignoring case or by the
		// full UUID string, so "bob" finds Bob.
		PCPlayer pcPlayer = Util.getPCPlayerByIdentifier(args[0]);
		if (pcPlayer == null) {
			pc.getChat().send(sender, "&cPlayer not found!");
			return;
		}

		// A UUID already on the list is refused rather than added twice.
		if (claim.getTrustedPlayers().contains(pcPlayer.getUuid())) {
			pc.getChat().send(sender, "&cPlayer is already trusted!");
			return;
		}

		claim.addTrustedPlayer(pcPlayer.getUuid());

		pc.getChat().send(sender, "&aPlayer " + pcPlayer.getName() + " is now trusted!");
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		List<String> output = new ArrayList<String>();

		// Suggests the name of every online player, whatever the argument position, including
		// players already trusted.
		for (Player player : pc.getServer().getOnlinePlayers()) {
			output.add(player.getName());
		}

		return output;
	}
}
