/*
 * Shows a player the base claim command's summary: how many more blocks they may claim and which
 * subcommands to try next. Its constructor also registers config defaults for the block start and
 * add amounts. Non-players get a red message, and tab completion builds no suggestions.
 */
package nl.galbelio.powerclaim.claim.commands;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainClaimCommand extends SubCommand {

	public MainClaimCommand(PowerClaim plugin, String permission, boolean playerOnly) {
		super(plugin, permission, playerOnly);
		
		// Registers defaults so that claim.blocks.start and claim.blocks.addamount read as 100 when
		// the config file leaves them out.
		PowerClaim.getInstance().getConfigManager().getConfig().addDefault("claim.blocks.start", 100);
		PowerClaim.getInstance().getConfigManager().getConfig().addDefault("claim.blocks.addamount", 100);
	}
	
	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + ChatColor.RED + "This command can only be executed by a player");
			return;
		}
		
		Player player = (Player) sender;
		// Admins see "unlimited" and getClaimQuota is not called for them; everyone else sees
		// their current quota from the claim manager.
		boolean isAdmin = player.hasPermission("powerclaim.claim.admin");
		sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + ChatColor.GREEN + "You can claim " + (isAdmin ? "unlimited" : PowerClaim.getInstance().getClaimManager().getClaimQuota(player.getUniqueId())) + " more blocks");
		// The hints reuse commandLabel, so a player who typed an alias sees that alias in the
		// suggested commands.
		sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + ChatColor.GREEN + "View your claims with /" + commandLabel + " list");
		sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + ChatColor.GREEN + "Get a claim tool using /" + commandLabel + " tool");
		sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + ChatColor.GREEN + "For more info use /" + commandLabel + " help");
		
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		return null;
	}

}
