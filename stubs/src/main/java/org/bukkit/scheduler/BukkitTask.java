// Stand-in for Bukkit's BukkitTask: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.scheduler;

public interface BukkitTask {
}
