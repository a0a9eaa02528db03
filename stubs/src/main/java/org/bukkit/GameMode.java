// Stand-in for Bukkit's GameMode: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit;

public enum GameMode {
	SURVIVAL
}
