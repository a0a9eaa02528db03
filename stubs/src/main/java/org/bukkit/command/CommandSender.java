// Stand-in for Bukkit's CommandSender: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
