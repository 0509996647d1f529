/*
 * Lets admins read and change six claim settings by short names, each mapped to a key in the
 * plugin config. With one argument it prints the current value; with two it validates the value,
 * writes and saves the config, and reports back; any other count prints the usage. Changes to the
 * block start amount, add amount and add interval also rerun the claim manager's setupRunnables
 * after saving, while the minimum size and tool settings are only saved. Tab completion lists the
 * six names and sample values for the second argument.
 */
package nl.galbelio.powerclaim.claim.commands.admin;

import java.util.ArrayList;
import java.util.List;

import nl.galbelio.powerclaim.commandmanager.SubCommand;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class ClaimConfig extends SubCommand {

	public ClaimConfig(Plugin plugin, String permission, boolean playersOnly) {
		super(plugin, permission, playersOnly);
	}

	@Override
	public void execute(CommandSender sender, String commandLabel, String[] args) {
		// The check is made on the sender itself, so any sender holding the permission passes; no
		// player is required here.
		if (!sender.hasPermission("powerclaim.claim.admin")) {
			pc.getChat().send(sender, "&cYou are not allowed to use this command!");
			return;
		}

		if (args.length == 1) {
			// Names match ignoring case. An unknown name sends no reply and just returns, so
			// "/claim config foo" prints nothing.
			String configName = args[0];

			if (configName.equalsIgnoreCase("blocks_start_amount")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getInt("claim.blocks.start"));
			} else if (configName.equalsIgnoreCase("blocks_add_amount")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getInt("claim.blocks.addamount"));
			} else if (configName.equalsIgnoreCase("blocks_add_interval")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getInt("claim.blocks.addinterval"));
			} else if (configName.equalsIgnoreCase("claim_min_size")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getInt("claim.blocks.minsize"));
			} else if (configName.equalsIgnoreCase("tool_name")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getString("claim.tool.name"));
			} else if (configName.equalsIgnoreCase("tool_custom_model_id")) {
				pc.getChat().send(sender, "&aConfig &e" + configName + "&a = &e" + pc.getConfigManager().getConfig().getInt("claim.tool.custom-model-id"));
			}
			return;
		}

		// Past this point there are exactly two arguments: the setting name and the new value.
		if (args.length != 2) {
			pc.getChat().send(sender, "&cUsage: /claim config <configname> [value]");
			return;
		}

		String configName = args[0];
		String value = args[1];

		if (configName.equalsIgnoreCase("blocks_start_amount")) {
			int intValue;
			// Each numeric setting parses with Integer.parseInt. An input such as "12a", or one
			// past 2147483647, sends "Invalid number!" and leaves the config unchanged, while
			// negatives such as "-5" are accepted.
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}
			pc.getConfigManager().getConfig().set("claim.blocks.start", intValue);
			// The value is set in memory, saved to disk, and only then is setupRunnables called
			// with the plugin. The add amount and add interval branches repeat the same order.
			pc.getConfigManager().saveConfig();
			pc.getClaimManager().setupRunnables(pc);
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + intValue);
		} else if (configName.equalsIgnoreCase("blocks_add_amount")) {
			int intValue;
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}
			pc.getConfigManager().getConfig().set("claim.blocks.addamount", intValue);
			pc.getConfigManager().saveConfig();
			pc.getClaimManager().setupRunnables(pc);
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + intValue);
		} else if (configName.equalsIgnoreCase("blocks_add_interval")) {
			int intValue;
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}
			pc.getConfigManager().getConfig().set("claim.blocks.addinterval", intValue);
			pc.getConfigManager().saveConfig();
			pc.getClaimManager().setupRunnables(pc);
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + intValue);
		} else if (configName.equalsIgnoreCase("claim_min_size")) {
			int intValue;
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}
			// Unlike the three block settings above, saving this one does not call setupRunnables.
			pc.getConfigManager().getConfig().set("claim.blocks.minsize", intValue);
			pc.getConfigManager().saveConfig();
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + intValue);
		} else if (configName.equalsIgnoreCase("tool_name")) {
			// The value is checked by its upper-cased form against Material names, so
			// "diamond_sword" passes, but claim.tool.name receives the value exactly as typed.
			Material material = Material.getMaterial(value.toUpperCase());
			if (material == null) {
				pc.getChat().send(sender, "&cInvalid material!");
				return;
			}
			pc.getConfigManager().getConfig().set("claim.tool.name", value);
			pc.getConfigManager().saveConfig();
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + value);
		} else if (configName.equalsIgnoreCase("tool_custom_model_id")) {
			int intValue;
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pc.getChat().send(sender, "&cInvalid number!");
				return;
			}
			pc.getConfigManager().getConfig().set("claim.tool.custom-model-id", intValue);
			pc.getConfigManager().saveConfig();
			pc.getChat().send(sender, "&aConfig &e" + configName + "&a set to &e" + intValue);
		}
	}

	@Override
	public List<String> autocomplete(CommandSender sender, String[] args) {
		// Suggestions are not filtered by what has been typed so far. Any argument count other
		// than one or two gets an empty list.
		List<String> output = new ArrayList<String>();

		if (args.length == 1) {
			output.add("blocks_start_amount");
			output.add("blocks_add_amount");
			output.add("blocks_add_interval");
			output.add("claim_min_size");

			output.add("tool_name");
			output.add("tool_custom_model_id");
		}

		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("blocks_start_amount")) {
				output.add("100");
			} else if (args[0].equalsIgnoreCase("blocks_add_amount")) {
				output.add("100");
			} else if (args[0].equalsIgnoreCase("blocks_add_interval")) {
				output.add("<TPS>");
				output.add("72000");
			} else if (args[0].equalsIgnoreCase("claim_min_size")) {
				output.add("25");
			} else if (args[0].equalsIgnoreCase("tool_name")) {
				// Every Material constant is offered; these are the same names the tool_name
				// branch of execute accepts after upper-casing.
				for (Material material : Material.values()) {
					output.add(material.name());
				}
			} else if (args[0].equalsIgnoreCase("tool_custom_model_id")) {
				output.add("0");
				output.add("100");
				output.add("200");
			}
		}

		return output;
	}
}
