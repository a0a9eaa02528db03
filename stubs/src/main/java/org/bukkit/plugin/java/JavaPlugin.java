// Stand-in for Bukkit's JavaPlugin: no registry serves the Bukkit API or a Minecraft server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	// the plug-in that load() is making: it is ready inside its own constructor.
	private static URLClassLoader loadingLoader;
	private static PluginDescriptionFile loadingDescription;

	private final URLClassLoader loader = loadingLoader;
	private final PluginDescriptionFile description = loadingDescription;
	private final File dataFolder = new File("plugins", description.getName());
	private final File configFile = new File(dataFolder, "config.yml");
	/**
	 * Unlike Bukkit's PluginLogger, this plain named Logger puts no bracketed plug-in name before
	 * its messages.
	 */
	private final Logger logger = Logger.getLogger(description.getName());
	private FileConfiguration config;
	private boolean enabled;

	// loads the plug-in of a jar or a classes folder, by its plugin.yml.
	public static JavaPlugin load(File file) throws ReflectiveOperationException, IOException {
		loadingLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		try (InputStream stream = loadingLoader.findResource("plugin.yml").openStream()) {
			loadingDescription = new PluginDescriptionFile(stream);
		}
		return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loadingLoader).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			}
			else {
				onDisable();
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	// the data folder's config.yml, over the plug-in's own config.yml.
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		// If the plug-in has no config.yml, findResource returns null and this throws a
		// NullPointerException, whereas Bukkit's JavaPlugin keeps the file's values with no
		// defaults.
		try (Reader defaults = new InputStreamReader(loader.findResource("config.yml").openStream(), StandardCharsets.UTF_8)) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		}
		catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			dataFolder.mkdirs();
			// Here too a plug-in with no config.yml throws a NullPointerException, where Bukkit's
			// saveResource throws an IllegalArgumentException.
			try (InputStream stream = loader.findResource("config.yml").openStream()) {
				Files.copy(stream, configFile.toPath());
			}
			catch (IOException e) {
				logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
			}
		}
	}
}
