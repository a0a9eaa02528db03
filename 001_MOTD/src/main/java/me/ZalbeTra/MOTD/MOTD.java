/*
 * Bukkit plugin that greets players with a configurable in-game message of the day, rewrites join
 * and quit broadcasts, and edits these texts through chat commands. onEnable checks the Version
 * key, loads and saves config.yml, and registers this class and an MOTDListener for events. The
 * join and quit handlers reread config.yml on each event and fill in placeholders. onCommand
 * dispatches commands by name or label. Cached message strings and the joinandquit switch are
 * instance fields shared by the handlers and commands; loadMessages refreshes them after /rmotd,
 * and branches that change settings write to config.yml and update the matching field.
 */
package me.ZalbeTra.MOTD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MOTD extends JavaPlugin implements Listener {

	/**
	 * Same object as getConfig(), assigned in onEnable; the /resetmotd branch reads it, so it is
	 * only set once the Version check has passed.
	 */
	FileConfiguration config;
	File cfile;
	protected Logger log;

	public static MOTD instance;
	public final MOTDListener ml = new MOTDListener(this);
	/**
	 * These initializers read getConfig() when the plugin object is constructed, before onEnable
	 * runs; loadMessages reassigns all of them after /rmotd.
	 */
	public boolean InGameMotdActive = getConfig().getBoolean("InGameMotdActive");
	public boolean SystemMotdActive = getConfig().getBoolean("SystemMotdActive");
	public String Prefix = getConfig().getString("messages.Prefix");
	public String NoPermission = getConfig().getString("messages.NoPermission");
	public String SpecifyMessage = getConfig().getString("messages.SpecifyMessage");
	public String ReloadConfig = getConfig().getString("messages.ReloadConfig");
	public String ConfigReset = getConfig().getString("messages.ConfigReset");
	public String IngameSET = getConfig().getString("messages.IngameSET");
	public String JoinMSG = getConfig().getString("messages.JoinMSG");
	public String QuitMSG = getConfig().getString("messages.QuitMSG");
	public String ConsoleCMD = "Command not working for console !";
	public boolean joinANDquitMSG = getConfig().getBoolean("messages.joinANDquitMSG");
	/**
	 * Runtime switch that gates the join and quit rewriting; it stays false until onEnable copies
	 * messages.joinANDquitMSG into it, and /enableshowmsg and /rmotd update it.
	 */
	public boolean joinandquit = false;
	/**
	 * Cached join and quit texts; the event handlers overwrite them from config.yml on every
	 * event, so changing these fields alone does not change what players see.
	 */
	public String joinmsg = "";
	public String quitmsg = "";
	
	// Message for when the player leaves the server.
	@EventHandler
	public void quit(PlayerQuitEvent e) {
		if(joinandquit == true) {
		quitmsg = getConfig().getString("messages.QuitMSG");
		// getting player
        Player p = e.getPlayer();
		// replaceAll takes a regular expression, but -name- and & hold no special characters, so
		// they match literally; e.g. QuitMSG "&e-name- left" for player Steve becomes "&eSteve
		// left" and then "§eSteve left".
		quitmsg = quitmsg.replaceAll("-name-", p.getName());
		quitmsg = quitmsg.replaceAll("&", "§");
		// setting message
		e.setQuitMessage(quitmsg);
		}
	}
	
	// Message for when the player joins the server.
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// getting player
		Player p = e.getPlayer();
		if(joinandquit == true) {
		joinmsg = getConfig().getString("messages.JoinMSG");
		joinmsg = joinmsg.replaceAll("-name-", p.getName());
		joinmsg = joinmsg.replaceAll("&", "§");	
    	// setting message.
    	e.setJoinMessage(joinmsg);
		}
		
    	// In-Game MOTD.
		if(InGameMotdActive == true) {
		// The text is reread from config.yml on every join, so /setingamemotd takes effect for the
		// next join without a reload; & is converted first, then the player placeholders, then
		// -newline- and the symbol codes.
		String motd = getConfig().getString("motd.ingame-text");	    	
		motd = motd.replaceAll("&", "§");
		motd = motd.replaceAll("%name%", p.getName());
		motd = motd.replaceAll("%world-name%", p.getWorld().getName());
		motd = motd.replaceAll("%players%", p.getPlayerListName());
		motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
		motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName());
		motd = motd.replaceAll("%item-in-hand%", p.getItemInHand().getType().name());
		motd = motd.replaceAll("-newline-", "\n");
		// Symbol codes map short tokens to single Unicode characters; <, > and - have no special
		// regex meaning here, so each token matches literally.
		motd = motd.replaceAll("<3", "\u2764");
		motd = motd.replaceAll("-pencil-", "\u270e");
		motd = motd.replaceAll("-arrow-", "\u27bd");
		motd = motd.replaceAll("-star-", "\u2605");
		motd = motd.replaceAll(">>", "\u25c4");
		motd = motd.replaceAll("<<", "\u25ba");
		motd = motd.replaceAll("-check-", "\u2714");
		motd = motd.replaceAll("-x-", "\u2716");
		motd = motd.replaceAll("-vbar-", "\u2584");
		// sending message.
		p.sendMessage(motd);
		}
 
    }
	
	/**
	 * Writes the in-memory configuration on shutdown; an IOException is printed, not rethrown, so
	 * disabling still completes.
	 */
	public void onDisable() {
		try {
		getConfig().save("config.yml");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnable() {
		// console sender for messages.
		ConsoleCommandSender console = getServer().getConsoleSender();
		// Runs before any registration, so a config.yml whose Version is not 1 leaves the plugin
		// disabled with no listeners or metrics.
		if(!getConfig().getString("Version").equalsIgnoreCase("1")) {
			Bukkit.getPluginManager().disablePlugin(this);
			getLogger().severe("Version string from config.yml isn't set to <1>, please set to <1> for enable the plugin.");	
			return;
		}
		log = getLogger();
		// loading the config.
		config = getConfig();
		// copyDefaults merges keys from the bundled defaults that the file lacks, and saveConfig
		// writes them out, so keys added to the defaults appear in the saved file.
		config.options().copyDefaults(true);
		saveConfig();
	    // Registers this class for the join and quit handlers; the MOTDListener registered below
	    // handles server-list pings.
	    Bukkit.getServer().getPluginManager().registerEvents(this, this);
	    cfile = new File(getDataFolder(), "config.yml");
	    // starting the metrics.
	    new Metrics(this, 1168);
	    // registering the listener class.
	    getServer().getPluginManager().registerEvents(ml, this);
	    instance = this;
	    // copyDefaults(true)
	    getConfig().options().copyDefaults(true);
		// saveDefaultConfig only writes the bundled file when none exists, so after the saveConfig
		// above it leaves the existing file in place.
		saveDefaultConfig();
		// console message about the version.
		console.sendMessage(ChatColor.GREEN + "[InGameMOTD] Plugin developed by ExampleDev (Discord: ExampleDev#0000). You're using v2.6!");
		// getting from config whether the join and quit messages are shown.
		joinandquit = getConfig().getBoolean("messages.joinANDquitMSG");
		// getting the join and quit message from config.
        joinmsg = getConfig().getString("messages.JoinMSG");
        quitmsg = getConfig().getString("messages.QuitMSG");
	}
	
	// getting the flags and messages from the reloaded config.
	private void loadMessages() {
		// Reassigns every cached field from the current config; the values come back raw with &
		// codes, which onCommand converts again on its next call.
		InGameMotdActive = getConfig().getBoolean("InGameMotdActive");
		SystemMotdActive = getConfig().getBoolean("SystemMotdActive");
		Prefix = getConfig().getString("messages.Prefix");
		NoPermission = getConfig().getString("messages.NoPermission");
		SpecifyMessage = getConfig().getString("messages.SpecifyMessage");
		ReloadConfig = getConfig().getString("messages.ReloadConfig");
		ConfigReset = getConfig().getString("messages.ConfigReset");
		IngameSET = getConfig().getString("messages.IngameSET");
		JoinMSG = getConfig().getString("messages.JoinMSG");
		QuitMSG = getConfig().getString("messages.QuitMSG");
		joinANDquitMSG = getConfig().getBoolean("messages.joinANDquitMSG");
		// Keeps the runtime switch in step with the reloaded setting, so /rmotd also applies a
		// hand-edited joinANDquitMSG.
		joinandquit = joinANDquitMSG;
	}
	
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		// We're transforming the color codes for message.
		Prefix = Prefix.replaceAll("&", "§");
		NoPermission = NoPermission.replaceAll("&", "§");
		SpecifyMessage = SpecifyMessage.replaceAll("&", "§");
		ReloadConfig = ReloadConfig.replaceAll("&", "§");
		ConfigReset = ConfigReset.replaceAll("&", "§");
		IngameSET = IngameSET.replaceAll("&", "§");
		
		// Checker for /motd.
		if(cmd.getName().equalsIgnoreCase("motd")) {
			// Console senders only get a line on standard output.
			if(s instanceof Player) {
				// With arguments, a permitted player gets no output at all; a player lacking
				// motd.check gets the NoPermission message.
				if(s.hasPermission("motd.check") && args.length == 0) {
					// getting the string from config file.
					String motd = getConfig().getString("motd.ingame-text");
					// getting player.
					Player p = (Player) s;	    	
			    	// replacing the placeholders and symbol codes.
					motd = motd.replaceAll("&", "§");
					motd = motd.replaceAll("%name%", p.getName());
					motd = motd.replaceAll("%world-name%", p.getWorld().getName());
					motd = motd.replaceAll("%players%", p.getPlayerListName());
					motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
					motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName());
					motd = motd.replaceAll("%item-in-hand%", p.getItemInHand().getType().name());
					motd = motd.replaceAll("<3", "\u2764");
					motd = motd.replaceAll("-pencil-", "\u270e");
					motd = motd.replaceAll("-arrow-", "\u27bd");
					motd = motd.replaceAll("-star-", "\u2605");
					motd = motd.replaceAll(">>", "\u25c4");
					motd = motd.replaceAll("<<", "\u25ba");
					motd = motd.replaceAll("-check-", "\u2714");
					motd = motd.replaceAll("-x-", "\u2716");
					motd = motd.replaceAll("-vbar-", "\u2584");
					motd = motd.replaceAll("-newline-", "\n");
					// getting the system motd.
					List<String> system = getConfig().getStringList("motd.system-motds");
					// list of the formatted system motds.
					List<String> newList = new ArrayList<>();
					// Each system MOTD is wrapped in newlines and the list is sent through
					// List.toString, so entries A and B show as "[", "A", ", ", "B" and "]" on
					// separate lines.
					for(String string : system) {
						// replacing the color codes and newlines.
						String newString = string.replaceAll("&", "§").replaceAll("-newline-", "\n");
						newList.add("\n" + newString + "\n");
						 
					}
					// header line of the /motd output.
					String header = ChatColor.RED + "[" + ChatColor.GREEN + "<" + ChatColor.YELLOW + "---------------" + ChatColor.BLUE + "MOTD" + ChatColor.YELLOW + "---------------" + ChatColor.GREEN + ">" + ChatColor.RED + "]";
					s.sendMessage(header);
					s.sendMessage("");
					// sending the other message.
					s.sendMessage(ChatColor.GREEN + "In-Game MOTD: " + motd);
					s.sendMessage(ChatColor.GREEN + "System MOTD: \n" + newList);
					s.sendMessage("");
					s.sendMessage(ChatColor.DARK_BLUE + "CREATOR:" + ChatColor.DARK_RED + " " + "ExampleDev");
					s.sendMessage("");
					s.sendMessage(header);
					return true;
				}
				else if(!s.hasPermission("motd.check")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
		}
		// checker for /setingamemotd
	   if(cmd.getName().equalsIgnoreCase("setingamemotd")) {
			if(s instanceof Player) {
				if(s.hasPermission("motd.set")) {
					if(args.length == 0) {
						// send message when player doesn't specifies the message.
						s.sendMessage(Prefix + SpecifyMessage);
						return true;
					}
					// Joins all arguments with a trailing space, e.g. /setingamemotd &aHi -star-
					// stores "&aHi -star- " with the final space kept.
					StringBuilder str = new StringBuilder();
				    for(int i = 0;i < args.length;i++){
				        str.append(args[i] + " ");
				    }
				    String motd = str.toString();
					// setting the ingame MOTD.
					getConfig().set("motd.ingame-text", motd);
					saveConfig();
					
					String newmotd = getConfig().getString("motd.ingame-text");
					// transforming color codes.
					newmotd = newmotd.replaceAll("&", "§");
					newmotd = newmotd.replaceAll("<3", "\u2764");
					newmotd = newmotd.replaceAll("-pencil-", "\u270e");
					newmotd = newmotd.replaceAll("-arrow-", "\u27bd");
					newmotd = newmotd.replaceAll("-star-", "\u2605");
					newmotd = newmotd.replaceAll(">>", "\u25c4");
					newmotd = newmotd.replaceAll("<<", "\u25ba");
					newmotd = newmotd.replaceAll("-check-", "\u2714");
					newmotd = newmotd.replaceAll("-x-", "\u2716");
					newmotd = newmotd.replaceAll("-vbar-", "\u2584");
					newmotd = newmotd.replaceAll("-newline-", "\n");
					// send the success message of the command.
					s.sendMessage(Prefix + IngameSET + newmotd);
			    	return true;
				}
				else if(!s.hasPermission("motd.set")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
		}
	   // checker for /rmotd
	   if(cmd.getName().equalsIgnoreCase("rmotd")) {
			// The console may always reload without a permission check; a player without
			// motd.reload gets no reply.
			if(!(s instanceof Player)) {
				// reloadConfig rereads config.yml from disk and saveConfig writes that state
				// straight back, so hand edits survive and are then cached by loadMessages.
				reloadConfig();
				saveConfig();
				System.out.println("[MOTD] Config reloaded!");
				joinmsg = getConfig().getString("messages.JoinMSG");
	            quitmsg = getConfig().getString("messages.QuitMSG");
				loadMessages();
	            return true;
			}
			if(s.hasPermission("motd.reload")) {
				reloadConfig();
		    	saveConfig();
				s.sendMessage(Prefix + ReloadConfig);
				joinmsg = getConfig().getString("messages.JoinMSG");
	            quitmsg = getConfig().getString("messages.QuitMSG");
				loadMessages();
				return true;
			}
		}
	   // checker for /resetmotd
		if(label.equalsIgnoreCase("resetmotd")) {
			if(s instanceof Player) {
				// Resets only when the config still has a motd section; getKeys(true) also lists
				// nested paths, and setting each to null removes it, so saveConfig writes the file
				// without them.
				if(s.hasPermission("motd.reset") && config.contains("motd")) {
					for(String key : getConfig().getKeys(true)) {
						getConfig().set(key, null);
					}
					saveConfig();
					s.sendMessage(Prefix + ConfigReset);
				}
				if(!s.hasPermission("motd.reset")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
			
		}
		// checker for /showmsg
		if(label.equalsIgnoreCase("showmsg")) {
			// get the messages and transform their color codes.
		    joinmsg = getConfig().getString("messages.JoinMSG");
            // The fields are overwritten with color-converted text for display only; the join and
            // quit handlers reread config.yml, so later broadcasts are unaffected.
            quitmsg = getConfig().getString("messages.QuitMSG");
            quitmsg = quitmsg.replaceAll("&", "§");
            joinmsg = joinmsg.replaceAll("&", "§");
			if(s instanceof Player) {
				if(s.hasPermission("motd.showmsg")) {
					if(args.length == 0) {
						s.sendMessage(ChatColor.GREEN + "JoinMSG: " + joinmsg);
						s.sendMessage("");
						s.sendMessage(ChatColor.GREEN + "QuitMSG: " + quitmsg);
					}
					else {
						s.sendMessage(ChatColor.GREEN + "JoinMSG: " + joinmsg);
						s.sendMessage("");
						s.sendMessage(ChatColor.GREEN + "QuitMSG: " + quitmsg);
					}
					
				}
				else if(!s.hasPermission("motd.showmsg")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
		}
		// checker for /setshowmsg
		if(label.equalsIgnoreCase("setshowmsg")) {
			if(s instanceof Player) {
				if(s.hasPermission("motd.setshowmsg")) {
					// Argument 0 is 1 for the join message or 2 for the quit message; any other
					// choice gets no reply.
					if(args.length == 0) {
						s.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg <(1 - join; 2 - quit)> <message>");
					}
					else if(args.length == 1) {
						if(args[0].equalsIgnoreCase("1")) {
							s.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg 1 <message>");
						}
						else if(args[0].equalsIgnoreCase("2")) {
							s.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg 2 <message>");
						}
					}
					else if(args.length >= 2) {
						if(args[0].equalsIgnoreCase("1")) {
							String message = "";
							// Joins the words after the choice with trailing spaces, e.g.
							// /setshowmsg 1 &eHi -name- stores "&eHi -name- " in messages.JoinMSG;
							// -name- is filled per player on the next join.
							for(int i = 1; i < args.length; i++) {
								message = message.concat(args[i] + " ");
							}
							getConfig().set("messages.JoinMSG", message);
							s.sendMessage(Prefix + "JoinMSG set to: " + message.replaceAll("&", "§"));
							joinmsg = message.replaceAll("&", "§");
							saveConfig();
						}
						else if(args[0].equalsIgnoreCase("2")) {
							String message = "";
							for(int i = 1; i < args.length; i++) {
								message = message.concat(args[i] + " ");
							}
							getConfig().set("messages.QuitMSG", message);
							s.sendMessage(Prefix + "QuitMSG set to: " + message.replaceAll("&", "§"));
							quitmsg = message.replaceAll("&", "§");
							saveConfig();
						}
					}
				}
				else if(!s.hasPermission("motd.setshowmsg")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
		}
		// checker for /enableshowmsg
		if(label.equalsIgnoreCase("enableshowmsg")) {
			if(s instanceof Player) {
				if(s.hasPermission("motd.enableshowmsg")) {
					if(args.length == 0) {
						s.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/enableshowmsg <0 - off; 1 - on)>");
					}
					else if(args.length == 1) {
						// Writes the switch to config.yml and sets joinandquit at once, so the
						// next join or quit already follows it; values other than 0 and 1 are
						// ignored without a reply.
						if(args[0].equalsIgnoreCase("0")) {
							getConfig().set("messages.joinANDquitMSG", false);
							saveConfig();
							s.sendMessage(Prefix + "The join and quit messages are now hidden!");
							joinandquit = false;
						}
						else if(args[0].equalsIgnoreCase("1")) {
							getConfig().set("messages.joinANDquitMSG", true);
							saveConfig();
							s.sendMessage(Prefix + "The join and quit messages are now displayed!");
							joinandquit = true;
						}
					}
				}
				else if(!s.hasPermission("motd.enableshowmsg")) {
					// send error message.
					s.sendMessage(Prefix + NoPermission);
				}
			}
			else {
				System.out.println(ConsoleCMD);
			}
		}
		// Every path ends here with true, so Bukkit never shows the plugin.yml usage text, even
		// for unknown arguments.
		return true;
		}
}
