/*
 * Lets admins read or set one online player's claim block quota through the claim manager. Only a
 * player holding powerclaim.claim.admin may use it. One argument shows the target's quota, and two
 * replace it with the parsed number.
 */
package nl.galbelio.powerclaim.claim.commands.admin;

import java.util.ArrayList;
import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimSetPlayerClaimBlocks extends SubCommand {

	public ClaimSetPlayerClaimBlocks(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (!player.hasPermission("powerclaim.claim.admin")) {
				pc.getChat().send(sender, "&cYou are not allowed to use this command!");
				return;
			}

			if (args.length < 1 || args.length > 2) {
				pc.getChat().send(sender, "&cUsage: /claim claimblocks <playername> [newAmount:int]");
				return;
			}

			// The target is looked up among online players through the server, so an offline
			// player's quota cannot be read or set here.
			Player target = pc.getServer().getPlayer(args[0]);
			if (target == null) {
				pc.getChat().send(sender, "&cPlayer not found!");
				return;
			}

			if (args.length == 1) {
				pc.getChat().send(sender, "&aPlayer &e" + target.getName() + "&a has &e" + pc.getClaimManager().getClaimQuota(target.getUniqueId()) + "&a claimblocks");
				return;
			}

			int newAmount;
			try {
				// Any int is accepted, zero and negatives included. An argument of 500 replaces
				// the quota with 500 through setClaimQuota rather than adding to it.
				newAmount = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}

			pc.getClaimManager().setClaimQuota(target.getUniqueId(), newAmount);
			pc.getChat().send(sender, "&aClaimblocks set to &e" + newAmount + "&a for player &e" + target.getName());
		} else { // Not a player
			pc.getChat().send(sender, "&cOnly players can execute this command!");
		}
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		List<String> output = new ArrayList<String>();

		if (args.length == 1) {
			// First-argument suggestions are the names of the players online now, which matches
			// the lookup in execute.
			for (Player player : pc.getServer().getOnlinePlayers()) {
				output.add(player.getName());
			}
		}

		if (args.length == 2) {
			// The second argument gets fixed sample amounts, whatever the player's current quota.
			output.add("10");
			output.add("100");
			output.add("1000");
			output.add("10000");
		}

		return output;
	}
}
