// Stand-in for a Bukkit Minecraft server: no registry serves the Bukkit API or a server.
// It loads the plug-in jars named, then a person plays the server's and the players' part on its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface, but this stub is a class that holds the players, operators and
 * plug-ins and is driven from its console.
 */
public class Server {

	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> operators = new HashSet<>();

	public Server() {
		// Bukkit's setServer throws if a server is already set, but this stub lets each new Server
		// replace the last one.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		new Server().run(args, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
		// plug-ins may have left threads of their own running.
		System.exit(0);
	}

	// enables each plug-in, takes console lines until stop, then disables them.
	public void run(String[] pluginFiles, BufferedReader input) throws Exception {
		for (String file : pluginFiles) {
			pluginManager.enablePlugin(JavaPlugin.load(new File(file)));
		}
		String line;
		while ((line = input.readLine()) != null && !(line = line.trim()).equals("stop")) {
			try {
				consoleLine(line);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	private void consoleLine(String line) throws Exception {
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			Player player = new Player(words[1], operators);
			players.put(player.getName(), player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + player.getName() + " joined the game");
			pluginManager.callEvent(event);
			broadcast(event.getJoinMessage());
		}
		else if (words[0].equals("quit") && players.containsKey(words[1])) {
			PlayerQuitEvent event = new PlayerQuitEvent(players.remove(words[1]), ChatColor.YELLOW + words[1] + " left the game");
			pluginManager.callEvent(event);
			broadcast(event.getQuitMessage());
		}
		else if (words[0].equals("op")) {
			operators.add(words[1]);
		}
		else if (words[0].equals("deop")) {
			operators.remove(words[1]);
		}
		else if (words[0].equals("ping")) {
			ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
			pluginManager.callEvent(event);
			System.out.println("[ping] " + event.getMotd());
		}
		else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
			dispatchCommand(players.get(words[0]), line.substring(words[0].length()).trim());
		}
		else {
			dispatchCommand(console, line);
		}
	}

	private void broadcast(String message) {
		if (message != null) {
			System.out.println(message);
		}
	}

	// a command is one of an enabled plug-in's plugin.yml commands.
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.replaceFirst("^/", "").split(" +");
		String name = words[0].toLowerCase();
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.isEnabled() && plugin.getDescription().getCommands().containsKey(name)) {
				// No permission check comes before this call and the result of onCommand is
				// dropped, whereas Bukkit's PluginCommand tests the permission first and sends the
				// usage message when onCommand returns false.
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		System.out.println("Unknown command");
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}
}
