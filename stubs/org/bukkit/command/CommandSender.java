package org.bukkit.command;

import org.bukkit.Server;

/**
 * Stand-in for whoever sends commands: the console or a player. Ops and the console hold every
 * permission, other players none.
 */
public class CommandSender {
	protected final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return server.isOp(this);
	}

	/**
	 * Ignores the node and its plugin.yml default, unlike Bukkit.
	 */
	public boolean hasPermission(String node) {
		return isOp();
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}
}
