package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's handler priorities.
 */
public enum EventPriority {
	LOWEST, NORMAL
}
