/*
 * Routes one root command to named subcommands. onCommand takes the first argument as the
 * subcommand name, checks that subcommand's permission and player-only rule, then passes on the
 * remaining arguments. A bare command goes to the optional main command instead. onTabComplete
 * uses the same registry: it suggests permitted names for the first argument and hands later
 * arguments to the chosen subcommand's autocomplete. Both read what addSubCommand and
 * setMainCommand stored, so registration must happen before the command is used.
 */
package nl.galbelio.powerclaim.commandmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class MainCommandHandler implements CommandExecutor, TabCompleter {

	/**
	 * Keyed by subcommand name. Both handlers lowercase the typed name before lookup, so only
	 * lowercase keys can match, and adding a name again replaces the earlier entry.
	 */
	private Map<String, SubCommand> commands;
	/**
	 * Runs when the command has no arguments; if it stays null, a usage line is shown instead.
	 */
	private SubCommand mainCommand;

	public MainCommandHandler(Plugin plugin) {
		this.commands = new HashMap<>();
	}
	
	public void setMainCommand(SubCommand command) {
		this.mainCommand = command;
	}

	public void addSubCommand(String name, SubCommand command) {
		this.commands.put(name, command);
	}

	/**
	 * A false return also lets Bukkit print the command's registered usage, so every refusal
	 * returns false and only a run returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			if (this.mainCommand != null) {
				if (!sender.hasPermission(this.mainCommand.getPermission())) {
					sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "You do not have permission to execute this command!");
					return false;
				}
				
				if (this.mainCommand.isPlayersOnly() && !(sender instanceof Player)) {
					sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "Only players can execute this command!");
					return false;
				}
				
				// The main command gets the original, empty args array.
				this.mainCommand.execute(sender, label, args);
				return true;
			} else {
				sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "Usage: /" + label + " [subcommand]");
			}
			return false;
		}
		
		// For example, /pc Trust Bob gives the name trust and subArgs [Bob]; the copy drops the
		// name so subcommands see only their own arguments.
		String subCommandName = args[0].toLowerCase();
		String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
		
		if (!this.commands.containsKey(subCommandName)) {
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "Unknown subcommand: " + subCommandName);
			return false;
		}
		
		SubCommand subCommand = this.commands.get(subCommandName);
		
		if (!sender.hasPermission(subCommand.getPermission())) {
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission to execute this command!");
			return false;
		}

		if (subCommand.isPlayersOnly() && !(sender instanceof Player)) {
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PP" + ChatColor.BLACK + "] " + ChatColor.RED + "Only players can execute this command!");
			return false;
		}

		subCommand.execute(sender, label, subArgs);
		
		return true;
	}

	/**
	 * With one argument, suggests each registered name that starts with it and that the sender may
	 * use; this match is case-sensitive, and an empty argument lists every permitted name. Later
	 * arguments go to the matching subcommand's autocomplete without the name, so [trust, Bo]
	 * passes [Bo]; an unknown name or missing permission yields an empty list.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> output = new ArrayList<>();
		if (args.length == 1) {
			for (Map.Entry<String, SubCommand> entry : this.commands.entrySet()) {
				if (entry.getKey().startsWith(args[0])) {
					if (sender.hasPermission(entry.getValue().getPermission())){
						output.add(entry.getKey());
					}
				}
			}
		} else {
			String subCommandName = args[0].toLowerCase();
			String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
			
			if (!this.commands.containsKey(subCommandName)) {
				return output;
			}
			
			SubCommand subCommand = this.commands.get(subCommandName);
			
			if (sender.hasPermission(subCommand.getPermission())) {
				List<String> items = subCommand.autocomplete(sender, subArgs);
				// A null list from a subcommand counts as no suggestions.
				if (items != null) {
					for (String item : items) {
						output.add(item);
					}
				}
			}
		}

		return output;
	}

}
