package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's mark of a class holding event handlers.
 */
public interface Listener {
}
