/*
 * Prints one usage line for each subcommand to the sender, and adds three admin lines only when
 * the sender holds powerclaim.claim.admin. Every line embeds the label actually typed, so a sender
 * using the alias pc sees /pc list rather than /claim list.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.command.CommandSender;

/**
 * Lists the subcommands with their arguments. The admin subcommands are listed only for holders
 * of powerclaim.claim.admin.
 */
public class ClaimHelp extends SubCommand {

	public ClaimHelp(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		// The bare command is listed first; it is the one that reports how many claim blocks the
		// sender has left.
		pc.getChat().send(sender, "&a/" + commandLabel + " &e- shows your claim blocks");
		pc.getChat().send(sender, "&a/" + commandLabel + " help &e- shows this help");
		pc.getChat().send(sender, "&a/" + commandLabel + " tool &e- gives you the claim tool");
		pc.getChat().send(sender, "&a/" + commandLabel + " list &e- lists your claims");
		pc.getChat().send(sender, "&a/" + commandLabel + " trust <player> &e- trusts a player in the claim you stand in");
		pc.getChat().send(sender, "&a/" + commandLabel + " untrust <player> &e- untrusts a player in the claim you stand in");
		pc.getChat().send(sender, "&a/" + commandLabel + " flags [<flag> <true|false>] &e- shows or sets the flags of the claim you stand in");
		pc.getChat().send(sender, "&a/" + commandLabel + " abandon &e- abandons the claim you stand in");

		// Whether the admin lines show depends on this one permission, not on the permissions the
		// admin subcommands were registered with. Both have to agree for the help to match what a
		// sender may run.
		if (sender.hasPermission("powerclaim.claim.admin")) {
			pc.getChat().send(sender, "&a/" + commandLabel + " config <configname> [value] &e- shows or sets a config value");
			pc.getChat().send(sender, "&a/" + commandLabel + " claimblocks <playername> [newAmount] &e- shows or sets a player's claim blocks");
			pc.getChat().send(sender, "&a/" + commandLabel + " stats &e- shows the uptime, claims and players");
		}
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
