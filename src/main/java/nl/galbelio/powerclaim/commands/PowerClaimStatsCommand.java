/*
 * Reports to the sender how long the plugin has run, measured from the plugin's start time to now,
 * together with the number of claims and of player records the player data manager holds.
 */
package nl.galbelio.powerclaim.commands;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.command.CommandSender;

/**
 * Shows the uptime since the plugin was enabled, and the numbers of claims and recorded players.
 */
public class PowerClaimStatsCommand extends SubCommand {

	public PowerClaimStatsCommand(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		Duration uptime = Duration.between(pc.getStartTime(), Instant.now());

		// toHours gives the total hours, while the Part methods give the remainder from 0 to 59.
		// So 3725 seconds prints as "1h 2m 5s", and 90000 seconds as "25h 0m 0s".
		pc.getChat().send(sender, "&aUptime: &e" + uptime.toHours() + "h " + uptime.toMinutesPart() + "m " + uptime.toSecondsPart() + "s");
		pc.getChat().send(sender, "&aClaims: &e" + pc.getClaimManager().getAllClaims().size());
		pc.getChat().send(sender, "&aPlayers: &e" + pc.getPlayerDataManager().getPCPlayers().size());
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
