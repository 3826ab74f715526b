package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's command handler.
 */
public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
}
