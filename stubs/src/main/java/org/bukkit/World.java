// Stand-in for Bukkit's World: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit;

/**
 * A class here; Bukkit's World is an interface.
 */
public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
