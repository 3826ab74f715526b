package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player, who always stands at (0, 64, 0) in the server's world.
 */
public class Player extends CommandSender {

	public Player(Server server, String name) {
		super(server, name);
	}

	public World getWorld() {
		return server.getWorld();
	}

	public Location getLocation() {
		return new Location(getWorld(), 0, 64, 0);
	}

	public void kickPlayer(String reason) {
		server.kick(this, reason);
	}
}
