// Stand-in for Bukkit's Player: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> operators;

	public Player(String name, Set<String> operators) {
		this.name = name;
		this.operators = operators;
	}

	public String getName() {
		return name;
	}

	public String getPlayerListName() {
		return name;
	}

	public World getWorld() {
		return new World("world");
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	// players of the stand-in connect from this machine.
	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}

	// an empty hand holds air.
	public ItemStack getItemInHand() {
		return new ItemStack(Material.AIR);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	// a permission that plugin.yml does not declare is the operators'.
	@Override
	public boolean hasPermission(String permission) {
		return operators.contains(name);
	}
}
