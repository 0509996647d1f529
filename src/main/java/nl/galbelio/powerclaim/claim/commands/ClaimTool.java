/*
 * Hands the player the claim tool item supplied by the claim manager and tells them to click a
 * block to start a claim.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Gives the player the claim tool set in the config.
 */
public class ClaimTool extends SubCommand {

	public ClaimTool(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		Player player = (Player) sender;
		// The item is requested from the claim manager on each call rather than being held here.
		player.getInventory().addItem(pc.getClaimManager().getClaimTool());
		pc.getChat().send(sender, "&aYou received the claim tool! Click a block to start a claim.");
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
