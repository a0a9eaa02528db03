// Stand-in for Bukkit's Material: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit;

public enum Material {
	AIR
}
