// Stand-in for Bukkit's Bukkit class: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	// the stand-in runs a task at once, on the caller's thread.
	public static BukkitScheduler getScheduler() {
		return (plugin, task) -> {
			task.run();
			return new BukkitTask() {};
		};
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	// the stand-in checks no accounts.
	public static boolean getOnlineMode() {
		return false;
	}

	public static String getVersion() {
		return "stand-in";
	}

	public static String getName() {
		return "Bukkit stand-in";
	}
}
