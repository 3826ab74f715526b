package org.bukkit;

/**
 * Stand-in for the Bukkit API's chat colours: each one is the section sign and its code.
 */
public enum ChatColor {
	BLACK('0'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), GOLD('6'), GRAY('7'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
