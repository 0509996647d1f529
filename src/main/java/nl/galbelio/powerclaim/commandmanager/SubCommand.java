/*
 * Base for each subcommand that MainCommandHandler dispatches: subclasses fix the permission and
 * player-only rule through the constructor, and the handler checks both before it calls execute or
 * autocomplete.
 */
package nl.galbelio.powerclaim.commandmanager;

import java.util.List;

import nl.galbelio.powerclaim.PowerClaim;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class SubCommand {

	/**
	 * Read once, when each subcommand object is created, so it holds whatever getInstance returns
	 * at that moment.
	 */
	protected PowerClaim pc = PowerClaim.getInstance();

	protected Plugin plugin;
	protected String permission;
	protected boolean playersOnly;

	public SubCommand(Plugin plugin, String permission, boolean playersOnly) {
		this.plugin = plugin;
		this.permission = permission;
		this.playersOnly = playersOnly;
	}

	public abstract void execute(CommandSender sender, String label, String[] args);
	public abstract List<String> autocomplete(CommandSender sender, String[] args);

	public String getPermission() {
		return this.permission;
	}

	public boolean isPlayersOnly() {
		return this.playersOnly;
	}

	protected boolean isPlayer(CommandSender sender) {
		return sender instanceof Player;
	}

}
