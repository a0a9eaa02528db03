// Stand-in for Bukkit's ItemStack: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}
