// Stand-in for Bukkit's ConsoleCommandSender: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}

	// the console has every permission.
	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
