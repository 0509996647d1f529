/*
 * Handles the claim subcommand that removes one player from the trust list of the claim the sender
 * is standing in, and offers that list's names for tab completion. execute checks, in order, that
 * the sender is a player, stands in a claim, owns it or holds the admin permission, and gave
 * exactly one argument; each failure sends a red prefixed message and stops. It then resolves the
 * argument to a UUID, first through the stored player records and otherwise against the claim's
 * trusted UUIDs, and removes that UUID only if the claim lists it.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;
import nl.galbelio.powerclaim.structures.PCClaim;
import nl.galbelio.powerclaim.structures.PCPlayer;
import nl.galbelio.powerclaim.util.Util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimUntrust extends SubCommand {

	public ClaimUntrust(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			PCClaim claim = PowerClaim.getInstance().getClaimManager().getClaim(player.getLocation());

			if (claim == null) {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
						+ ChatColor.RED + "You are not standing in a claim!");
				return;
			}

			// The owner match compares UUID strings, so a claim with no owner can be changed only
			// by holders of powerclaim.claim.admin.
			if (!player.hasPermission("powerclaim.claim.admin") && (claim.getOwner() == null || !claim.getOwner().toString().equals(player.getUniqueId().toString()))) {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
						+ ChatColor.RED + "You are not the owner of this claim!");
				return;
			}

			if (args.length != 1) {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
						+ ChatColor.RED + "Usage: /claim untrust <player>");
				return;
			}

			// The argument goes to Util.getPCPlayerByIdentifier. A trusted player with no stored
			// record is matched by the name the autocomplete below suggests, or by UUID string.
			PCPlayer pcPlayer = Util.getPCPlayerByIdentifier(args[0]);
			// Once pcPlayer is set, by the lookup above or by a match, the next pass breaks, so
			// name lookups stop after the first match. Each pass calls getNameFromAPI, so a claim
			// with n trusted players can cost up to n name lookups.
			for (UUID trustedPlayerUUID : claim.getTrustedPlayers()) {
				if (pcPlayer != null) {
					break;
				}
				String trustedPlayerName = Util.getNameFromAPI(trustedPlayerUUID.toString());
				// Names match ignoring case, UUIDs only by exact string; for example "abc" matches
				// a trusted player named "Abc".
				if (args[0].equalsIgnoreCase(trustedPlayerName) || args[0].equals(trustedPlayerUUID.toString())) {
					pcPlayer = new PCPlayer();
					pcPlayer.setUuid(trustedPlayerUUID);
					pcPlayer.setName(trustedPlayerName);
				}
			}
			if (pcPlayer == null) {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
						+ ChatColor.RED + "Player not found!");
				return;
			}

			// A stored record found for the argument may belong to someone not on this claim's
			// list, so membership is checked before anything is removed.
			if (!claim.getTrustedPlayers().contains(pcPlayer.getUuid())) {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
						+ ChatColor.RED + "Player is not trusted!");
				return;
			}

			claim.removeTrustedPlayer(pcPlayer.getUuid());

			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
					+ ChatColor.GREEN + "Player " + pcPlayer.getName() + " is no longer trusted!");
		} else {
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] "
					+ ChatColor.RED + "Only players can execute this command!");
		}
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			return null;
		}

		Player player = (Player) sender;
		PCClaim claim = PowerClaim.getInstance().getClaimManager().getClaim(player.getLocation());

		if (claim == null) {
			return null;
		}

		// Builds one entry per trusted UUID in the list's iteration order. Each entry is the
		// stored record's name when one exists and otherwise the name from getNameFromAPI, which
		// are the same names the fallback in execute matches.
		ArrayList<String> trustedPlayerNames = new ArrayList<String>();
		for (UUID trustedPlayerUUID : claim.getTrustedPlayers()) {
			PCPlayer pcPlayer = Util.getPCPlayerByIdentifier(trustedPlayerUUID.toString());
			String playerName = "";
			if (pcPlayer != null) {
				playerName = pcPlayer.getName();
			} else {
				playerName = Util.getNameFromAPI(trustedPlayerUUID.toString());
			}
			trustedPlayerNames.add(playerName);
		}

		return trustedPlayerNames;
	}
}
