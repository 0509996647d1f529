/*
 * Shows or changes the boolean flags of the claim at the player's position. With no arguments,
 * anyone standing in the claim sees every flag the flags handler lists. With arguments, the owner
 * check runs first, and the input is then checked against that same list before the claim is
 * changed.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.ArrayList;
import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;
import nl.galbelio.powerclaim.structures.PCClaim;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shows the flags of the claim the sender is standing in, or sets one: "/claim flags allowEntry
 * false". Only the owner and admins may set them.
 */
public class ClaimFlags extends SubCommand {

	public ClaimFlags(PowerClaim plugin, String permission, boolean playerOnly) {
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

		if (args.length == 0) {
			pc.getChat().send(sender, "&aFlags of this claim:");
			for (String flag : pc.getClaimManager().getClaimFlagsHandler().getFlagsList()) {
				pc.getChat().send(sender, "&e" + flag + "&a = &e" + claim.getFlags().get(flag));
			}
			return;
		}

		if (!player.hasPermission("powerclaim.claim.admin") && !claim.getOwner().equals(player.getUniqueId())) {
			pc.getChat().send(sender, "&cYou are not the owner of this claim!");
			return;
		}

		// Refuses anything but exactly two arguments: a flag name that matches the list exactly,
		// case included, and a value of true or false in any case. Boolean.parseBoolean below then
		// reads "TRUE" as true.
		if (args.length != 2 || !pc.getClaimManager().getClaimFlagsHandler().getFlagsList().contains(args[0])
				|| !(args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false"))) {
			pc.getChat().send(sender, "&cUsage: /claim flags [<flag> <true|false>]");
			return;
		}

		claim.setFlag(args[0], Boolean.parseBoolean(args[1]));
		// The value shown is read back from the claim rather than taken from the input.
		pc.getChat().send(sender, "&aFlag &e" + args[0] + "&a set to &e" + claim.getFlag(args[0]));
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		List<String> output = new ArrayList<String>();

		// args holds the words typed so far, and the last one may be empty. Length 1 completes the
		// flag name, length 2 its value, and any other length gets an empty list.
		if (args.length == 1) {
			output.addAll(pc.getClaimManager().getClaimFlagsHandler().getFlagsList());
		}

		if (args.length == 2) {
			output.add("true");
			output.add("false");
		}

		return output;
	}
}
