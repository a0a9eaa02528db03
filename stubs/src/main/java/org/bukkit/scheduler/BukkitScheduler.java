// Stand-in for Bukkit's BukkitScheduler: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	BukkitTask runTask(Plugin plugin, Runnable task);
}
