// Stand-in for Bukkit's PluginDescriptionFile: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	// reads a plug-in's plugin.yml.
	public PluginDescriptionFile(InputStream stream) {
		yaml = new Yaml().load(stream);
	}

	public String getName() {
		return yaml.get("name").toString();
	}

	public String getMain() {
		return yaml.get("main").toString();
	}

	public String getVersion() {
		return yaml.get("version").toString();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return yaml.containsKey("commands") ? (Map<String, Object>) yaml.get("commands") : Map.of();
	}
}
