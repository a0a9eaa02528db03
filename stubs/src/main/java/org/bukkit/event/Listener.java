// Stand-in for Bukkit's Listener: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.event;

public interface Listener {
}
