// Stand-in for Bukkit's ChatColor: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), DARK_BLUE('1'), DARK_RED('4'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
