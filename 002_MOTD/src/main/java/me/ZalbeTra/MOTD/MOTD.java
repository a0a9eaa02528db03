/*
 * Bukkit plugin that formats configured message-of-the-day text and join/quit messages and shows
 * them to players. onEnable checks the config Version value, merges default settings, and
 * registers this object and a MOTDListener as event listeners. The join and quit handlers read
 * their templates from config.yml on each event and replace color codes, player data and symbol
 * tokens. onCommand handles seven commands that show, edit, reload or clear config values, saving
 * after each change. Shared fields such as joinandquit and InGameMotdActive decide whether the
 * handlers act, and loadMessages refreshes them after a reload.
 */
package me.ZalbeTra.MOTD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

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

public class MOTD extends JavaPlugin implements Listener{
	/**
	 * Assigned only in onEnable and read by /resetmotd; it stays null if the Version check fails.
	 */
	FileConfiguration config;
	File cfile;
	protected Logger log;
	public static MOTD instance;
	/**
	 * Registered in onEnable as a second event listener next to this class.
	 */
	public final MOTDListener ml = new MOTDListener(this);
	/**
	 * These are read from getConfig() when the plugin object is constructed. loadMessages reads
	 * the same keys again, and onCommand rewrites the text fields in place with § color codes.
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
	/**
	 * Printed to standard output, not sent to the sender, whenever a command that needs a player
	 * is run from the console.
	 */
	public String ConsoleCMD = "Command not working for console !";
	public boolean joinANDquitMSG = getConfig().getBoolean("messages.joinANDquitMSG");

	/**
	 * Gates both the join and the quit handler. It starts false and is set from
	 * messages.joinANDquitMSG in onEnable and loadMessages, and directly by /enableshowmsg.
	 */
	public boolean joinandquit = false;
	/**
	 * Every reader in this class loads these from config before using them, so assigning them does
	 * not by itself change what players see.
	 */
	public String joinmsg = "";
	public String quitmsg = "";

	@EventHandler
	public void quit(PlayerQuitEvent e) {
		// The template is read fresh on each quit, so edits made with /setshowmsg apply without a
		// reload. For example, QuitMSG "&c-name- left" for player Steve becomes "§cSteve left".
		if(joinandquit == true) {
			quitmsg = getConfig().getString("messages.QuitMSG");
			Player p = e.getPlayer();
			quitmsg = quitmsg.replaceAll("-name-", p.getName());
			quitmsg = quitmsg.replaceAll("&", "§");
			e.setQuitMessage(quitmsg);
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The join text is built the same way as the quit text, from messages.JoinMSG, and
		// replaces the server's default join line.
		if(joinandquit == true) {
			joinmsg = getConfig().getString("messages.JoinMSG");
			joinmsg = joinmsg.replaceAll("-name-", p.getName());
			joinmsg = joinmsg.replaceAll("&", "§");
			e.setJoinMessage(joinmsg);
		}

		// This flag is refreshed only by loadMessages, so changing InGameMotdActive in the file
		// takes effect after /rmotd.
		if(InGameMotdActive == true) {
			String motd = getConfig().getString("motd.ingame-text");
			motd = motd.replaceAll("&", "§");
			motd = motd.replaceAll("%name%", p.getName());
			motd = motd.replaceAll("%world-name%", p.getWorld().getName());
			motd = motd.replaceAll("%players%", p.getPlayerListName());
			motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
			// getHostName on the player's socket address can trigger a reverse DNS lookup while
			// the join event runs.
			motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName().toString());
			motd = motd.replaceAll("%item-in-hand%", p.getItemInHand().getType().name());
			motd = motd.replaceAll("-newline-", "\n");

			// Symbol tokens are replaced in this order. Because "<3" runs before "<<", the text
			// "<<3" becomes "<" followed by the <3 symbol rather than an arrow and "3".
			motd = motd.replaceAll("<3", "\u2764");
			motd = motd.replaceAll("-pencil-", "\u270e");
			motd = motd.replaceAll("-arrow-", "\u27bd");
			motd = motd.replaceAll("-star-", "\u2605");
			motd = motd.replaceAll(">>", "\u25c4");
			motd = motd.replaceAll("<<", "\u25ba");
			motd = motd.replaceAll("-check-", "\u2714");
			motd = motd.replaceAll("-x-", "\u2716");
			motd = motd.replaceAll("-vbar-", "\u2584");
			p.sendMessage(motd);

		}
	}
	@Override
	public void onDisable() {
		try {
			// save(String) resolves the file name against the process working directory. Any
			// IOException is only printed.
			getConfig().save("config.yml");
		}catch (IOException e) {
			e.printStackTrace();	 
		}
	}
	public void onEnable() {
		ConsoleCommandSender console = getServer().getConsoleSender();//Create ConsoleCommand Sender
		// The plugin stays enabled only if Version equals "1", ignoring case. The early return
		// skips listener registration and field setup.
		if (!getConfig().getString("Version").equalsIgnoreCase("1")) {
			Bukkit.getPluginManager().disablePlugin(this);
			getLogger().severe("Version string from config.yml isn't set to <1>, please set to <1> for enable the plugin.");
			return;
		}
		log = getLogger();
		config = getConfig();
		// copyDefaults merges the bundled defaults into the loaded config, and saveConfig writes
		// the merged result to the data folder.
		config.options().copyDefaults(true);
		saveConfig(); // copy over this plugin's config.yml file
		Bukkit.getServer().getPluginManager().registerEvents(this, this); // register this object to listen to this plugin's events
		cfile = new File(getDataFolder(), "config.yml"); // get the config file
		new Metrics(this);
		getServer().getPluginManager().registerEvents(ml, this);
		instance = this;
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		console.sendMessage(ChatColor.GREEN  + "[InGameMOTD] Plugin developed by ExampleDev (Discord: ExampleDev#0000). You're using v2.6!");//Sends Console Message
		// joinandquit becomes active only from here on, so join and quit events before enabling
		// use its initial false value.
		joinandquit = getConfig().getBoolean("messages.joinANDquitMSG");
		joinmsg = getConfig().getString("messages.JoinMSG");
		quitmsg = getConfig().getString("messages.QuitMSG");
	}
	//Reads the flags and messages again after a reload
	private void loadMessages() {
		// These assignments put raw text with & codes back into the message fields; onCommand
		// converts them again on its next call.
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
		joinandquit = joinANDquitMSG;
	}
	/**
	 * motd, setingamemotd and rmotd are matched by registered command name, and the other four by
	 * the label the sender typed. Each check runs in sequence, and the method always ends by
	 * returning true, so Bukkit never prints a usage message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The in-place conversion can repeat: after the first call no & remains, so later calls
		// change nothing until loadMessages restores the raw text.
		Prefix = Prefix.replaceAll("&", "§");
		NoPermission = NoPermission.replaceAll("&", "§");
		SpecifyMessage = SpecifyMessage.replaceAll("&", "§");
		ReloadConfig = ReloadConfig.replaceAll("&", "§");
		ConfigReset = ConfigReset.replaceAll("&", "§");
		IngameSET = IngameSET.replaceAll("&", "§");

		if(cmd.getName().equalsIgnoreCase("motd")) {
			if(!(sender instanceof Player)) {
				System.out.println(ConsoleCMD);

			}
			else {if(sender.hasPermission("motd.check") && args.length == 0) {
				String motd = getConfig().getString("motd.ingame-text");
				Player p = (Player) sender;
				motd = motd.replaceAll("&", "§");
				motd = motd.replaceAll("%name%", p.getName());
				motd = motd.replaceAll("%world-name%", p.getWorld().getName());
				motd = motd.replaceAll("%players%", p.getPlayerListName());
				motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
				motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName().toString());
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
				// Each system MOTD entry gets color codes and line breaks but no player
				// placeholders, and is padded with a newline on both sides.
				List<String> system = getConfig().getStringList("motd.system-motds");
				List<String> newList = new ArrayList<>();

				for (String string : system) {
					String newString = string.replaceAll("&", "§").replaceAll("-newline-", "\n");
					newList.add("\n" + newString + "\n");
				}
				sender.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "<" + ChatColor.YELLOW + "---------------" + ChatColor.BLUE + "MOTD" + ChatColor.YELLOW + "---------------" + ChatColor.GREEN + ">" + ChatColor.RED + "]");
				sender.sendMessage("");
				sender.sendMessage(ChatColor.GREEN + "In-Game MOTD: " + motd);
				// Concatenating the list uses List.toString, so ["&aHi"] is shown as "[" then the
				// line "§aHi" then "]", and several entries are separated by ", ".
				sender.sendMessage(ChatColor.GREEN + "System MOTD: " + "\n" + newList);
				sender.sendMessage("");
				sender.sendMessage(ChatColor.DARK_BLUE + "CREATOR:" + ChatColor.DARK_RED + " " + "ExampleDev");
				sender.sendMessage("");
				sender.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "<" + ChatColor.YELLOW + "---------------" + ChatColor.BLUE + "MOTD" + ChatColor.YELLOW + "---------------" + ChatColor.GREEN + ">" + ChatColor.RED + "]");			

				return true;
			}
			if(!(sender.hasPermission("motd.check"))) {
				sender.sendMessage(Prefix + NoPermission);
			}
			}
		}
		if(cmd.getName().equalsIgnoreCase("setingamemotd")) {
			if(!(sender instanceof Player)) {
				System.out.println(ConsoleCMD);
							}
				else {
				if(sender.hasPermission("motd.set")) {
					if(args.length == 0) {
						sender.sendMessage(Prefix + SpecifyMessage);

						return true;}
					else {
						StringBuilder str = new StringBuilder();
						// Each argument is followed by a space, so "Hello <3" is stored as "Hello
						// <3 " with a trailing space.
						for(int i = 0; i < args.length; i++) {
							str.append(args[i] + " ");
						}
						String motd = str.toString();
						getConfig().set("motd.ingame-text", motd);
						saveConfig();
						// The stored text is read back and shown with symbols and colors. Player
						// placeholders such as %name% stay literal in this preview.
						String newmotd = getConfig().getString("motd.ingame-text");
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
						sender.sendMessage(Prefix + IngameSET + newmotd);
						return true;
					}
				}
				if(!(sender.hasPermission("motd.set"))) {
					sender.sendMessage(Prefix + NoPermission);
				}
				}
		      }
			if(cmd.getName().equalsIgnoreCase("rmotd")){
			// The console path reloads without a permission check and logs to standard output
			// instead of sending ReloadConfig.
			if(!(sender instanceof Player)){
				// reloadConfig discards in-memory config changes, and saveConfig then writes the
				// reloaded values back to the data folder.
				reloadConfig();
				saveConfig();
				System.out.println("[MOTD] Config reloaded!");
				joinmsg = getConfig().getString("messages.JoinMSG");
				quitmsg = getConfig().getString("messages.QuitMSG");
				loadMessages();
				return true;
			}
			// A player without motd.reload gets no reply, since this block has no else branch.
			if(sender.hasPermission("motd.reload")) {
				reloadConfig();
				saveConfig();
				sender.sendMessage(Prefix + ReloadConfig);
				joinmsg = getConfig().getString("messages.JoinMSG");
				quitmsg = getConfig().getString("messages.QuitMSG");
				loadMessages();
				return true;
			}
			
		}
			if(commandLabel.equalsIgnoreCase("resetmotd")) {
				if(!(sender instanceof Player)) {
					System.out.println(ConsoleCMD);
				}
				else {if(sender.hasPermission("motd.reset") && config.contains("motd")) {
					// getKeys(true) lists every path, nested ones included, for example both
					// "motd" and "motd.ingame-text". Setting each to null empties the config
					// before it is saved.
					for (String key : getConfig().getKeys(true)) {
	                    getConfig().set(key, null);
	                }
	                saveConfig();
	                sender.sendMessage(Prefix + ConfigReset);}
				if(!(sender.hasPermission("motd.reset"))) {
					sender.sendMessage(Prefix + NoPermission);
				}
			}
		}
				if(commandLabel.equalsIgnoreCase("showmsg")) {
					joinmsg = getConfig().getString("messages.JoinMSG");
					quitmsg = getConfig().getString("messages.QuitMSG");
					quitmsg = quitmsg.replaceAll("&", "§");
					joinmsg = joinmsg.replaceAll("&", "§");
					if(!(sender instanceof Player)) {
						System.out.println(ConsoleCMD);
					}
					else
						if(sender.hasPermission("motd.showmsg")) {
							// Both branches send the same two lines, so arguments to /showmsg have
							// no effect.
							if(args.length == 0) {
								sender.sendMessage(ChatColor.GREEN + "JoinMSG: " + joinmsg);
								sender.sendMessage("");
								sender.sendMessage(ChatColor.GREEN + "QuitMSG: " + quitmsg);
							}else {
								sender.sendMessage(ChatColor.GREEN + "JoinMSG: " + joinmsg);
								sender.sendMessage("");
								sender.sendMessage(ChatColor.GREEN + "QuitMSG: " + quitmsg);
							}
						}
						else
							if(!(sender.hasPermission("motd.showmsg"))) {
								sender.sendMessage(Prefix + NoPermission);
					}
				}

					if(commandLabel.equalsIgnoreCase("setshowmsg")) {
						if(!(sender instanceof Player)) {
							System.out.println(ConsoleCMD);
						}
						else
							if(sender.hasPermission("motd.setshowmsg")) {
								if(args.length == 0) {
									sender.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg <(1 - join; 2 - quit)> <message>");
								}else
									if(args.length == 1) {
										if(args[0].equalsIgnoreCase("1")) {
											sender.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg 1 <message>");
										}else
											if(args[0].equalsIgnoreCase("2")) {
												sender.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/setshowmsg 2 <message>");
											}
									}
									else
										if(args.length >= 2) {
											if(args[0].equalsIgnoreCase("1")) {
												// Arguments after the selector are joined with
												// trailing spaces. For example, "/setshowmsg 1 &aHi
												// -name-" stores "&aHi -name- ", and the join
												// handler later fills in the name.
												String message = "";
												for (int i = 1; i < args.length; i++) {
													message = message.concat(args[i] + " ");
												}
												getConfig().set("messages.JoinMSG", message);
												sender.sendMessage(Prefix + "JoinMSG set to: " + message.replaceAll("&", "§"));
												// The config value keeps the & codes; only the echo
												// and this field get § codes.
												joinmsg = message.replaceAll("&", "§");
												saveConfig();
											}
											else
												if(args[0].equalsIgnoreCase("2")) {
													String message = "";
													for (int i = 1; i < args.length; i++) {
														message = message.concat(args[i] + " ");
													}
													// The quit branch mirrors the join branch but writes
													// messages.QuitMSG.
													getConfig().set("messages.QuitMSG", message);
													sender.sendMessage(Prefix + "QuitMSG set to: " + message.replaceAll("&", "§"));
													quitmsg = message.replaceAll("&", "§");
													saveConfig();
												}
											}}else
							if(!(sender.hasPermission("motd.setshowmsg"))) {
								sender.sendMessage(Prefix + NoPermission);
							}
					}
					if(commandLabel.equalsIgnoreCase("enableshowmsg")) {
						if(!(sender instanceof Player)) {
							System.out.println(ConsoleCMD);
						}
						else
							if(sender.hasPermission("motd.enableshowmsg")) {
								// Only "0" or "1" changes anything. Both write
								// messages.joinANDquitMSG and update joinandquit at once, so the
								// handlers respond without a reload.
								if(args.length == 0) {
									sender.sendMessage(Prefix + ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/enableshowmsg <0 - off; 1 - on)>");
								}else
									if(args.length == 1) {
										if(args[0].equalsIgnoreCase("0")) {
											getConfig().set("messages.joinANDquitMSG", false);
											saveConfig();
											sender.sendMessage(Prefix + "The join and quit messages are now hidden!");
											joinandquit = false;
										}else
											if(args[0].equalsIgnoreCase("1")) {
												getConfig().set("messages.joinANDquitMSG", true);
												saveConfig();
												sender.sendMessage(Prefix + "The join and quit messages are now displayed!");
												joinandquit = true;
											}
									}
							}else
								if(!(sender.hasPermission("motd.enableshowmsg"))) {
									sender.sendMessage(Prefix + NoPermission);
								}
					}

		// The method returns true on every path, whatever the command or outcome.
		return true;

	}

}
