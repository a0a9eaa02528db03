// Stand-in for Bukkit's Plugin: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

	Logger getLogger();

	PluginDescriptionFile getDescription();

	boolean isEnabled();
}
