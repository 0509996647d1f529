// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
