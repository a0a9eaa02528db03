/*
 * Bukkit plugin that sends a configurable chat message to each joining player, can replace the
 * server's join and quit lines, and offers commands to view, change, reload and wipe these texts
 * in config.yml. The event handlers re-read the message text from the configuration on every
 * event. onCommand instead works from string fields that are filled when the object is built and
 * refreshed by loadMessages after /rmotd. Placeholders such as %name% and symbol tokens such as
 * -star- are expanded by chained replaceAll calls, and & becomes the § colour prefix. The
 * joinandquit flag is set in onEnable and changed by /enableshowmsg and /rmotd, and it decides
 * whether join and quit lines are rewritten.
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

/**
 * Acts as both the plugin entry point and an event listener; onEnable registers this object and
 * the MOTDListener held in ml with the plugin manager.
 */
public class MOTD extends JavaPlugin implements Listener {
    //Defining config file manager
    FileConfiguration config;
    //Defining a file config variable
    File cfile;
    //Defining logger
    protected Logger log;
    //Defining main class for being used on other class
    public static MOTD instance;

    //Listener registered when the plugin is enabled
    public final MOTDListener ml = new MOTDListener(this);

    /**
     * These initialisers run when the plugin object is constructed, before onEnable, so they hold
     * whatever the configuration returns at that moment; loadMessages assigns the same keys again
     * later.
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
     * Printed to standard output by the player-only commands when the sender is not a Player,
     * instead of being sent back to the sender.
     */
    public String ConsoleCMD = "Command not working for console !";
    /**
     * Read here and again in loadMessages; the join and quit handlers test joinandquit, not this
     * field.
     */
    public boolean joinANDquitMSG = getConfig().getBoolean("messages.joinANDquitMSG");
    /**
     * Stays false until onEnable copies messages.joinANDquitMSG into it, so no join or quit line
     * is rewritten before then.
     */
    public boolean joinandquit = false;
    /**
     * Both caches hold the raw configured text in onEnable and the § form after /showmsg or
     * /setshowmsg, but the handlers overwrite them from the configuration before use.
     */
    public String joinmsg = "";
    public String quitmsg = "";


    /**
     * Replaces the server's quit line only while joinandquit is true; otherwise Bukkit's own quit
     * message is left untouched.
     */
    @SuppressWarnings("null")
    @EventHandler
    public void quit(PlayerQuitEvent e)
    {
        // Re-reading the key on every quit means a /setshowmsg change, which saves the
        // configuration, applies to the next player who leaves without a reload.
        if(joinandquit == true) {
            quitmsg = getConfig().getString("messages.QuitMSG");
            Player p = e.getPlayer();
            // -name- is the only placeholder the quit text supports; for example "&c-name- left"
            // for a player Sam becomes "§cSam left".
            quitmsg = quitmsg.replaceAll("-name-", p.getName());
            quitmsg = quitmsg.replaceAll("&", "§");
            e.setQuitMessage(quitmsg);
        }
    }

    /**
     * Does two independent things on join: it swaps the join line when joinandquit is set, and it
     * sends the in-game MOTD privately to the player when InGameMotdActive is set.
     */
    @SuppressWarnings("null")
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Same gate and same -name- and & expansion as the quit handler, applied to
        // messages.JoinMSG.
        if(joinandquit == true) {
            joinmsg = getConfig().getString("messages.JoinMSG");
            joinmsg = joinmsg.replaceAll("-name-", p.getName());
            joinmsg = joinmsg.replaceAll("&", "§");
            e.setJoinMessage(joinmsg);
        }

        // InGameMotdActive is a field, so toggling it in the file has no effect until /rmotd runs
        // loadMessages.
        if (InGameMotdActive) {
            String motd = getConfig().getString("motd.ingame-text");
            motd = motd.replaceAll("&", "§");
            motd = motd.replaceAll("%name%", p.getName());
            motd = motd.replaceAll("%world-name%", p.getWorld().getName());
            // %players% is replaced by this player's own list name, not by a count or a list of
            // online players.
            motd = motd.replaceAll("%players%", p.getPlayerListName());
            motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
            // getHostName on the player's socket address can trigger a reverse name lookup, so
            // this line may block the join event while it resolves.
            motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName().toString());
            motd = motd.replaceAll("%item-in-hand%", p.getItemInHand().getType().name());
            // The order matters for overlapping tokens: "<3" is matched before "<<", so the text
            // "<<3" becomes "<❤" and the "<<" rule then finds nothing.
            motd = motd.replaceAll("-newline-", "\n");
            motd = motd.replaceAll("<3", "❤");
            motd = motd.replaceAll("-pencil-", "✎");
            motd = motd.replaceAll("-arrow-", "➽");
            motd = motd.replaceAll("-star-", "★");
            motd = motd.replaceAll(">>", "◄");
            motd = motd.replaceAll("<<", "►");
            motd = motd.replaceAll("-check-", "✔");
            motd = motd.replaceAll("-x-", "✖");
            motd = motd.replaceAll("-vbar-", "▄");
            // sendMessage splits on the \n produced by -newline-, so each segment arrives as its
            // own chat line.
            p.sendMessage(motd);

        }
    }

    /**
     * Writes the in-memory configuration on shutdown; an IOException is only printed, so disabling
     * continues.
     */
    @Override
    public void onDisable() {
        try {
            // FileConfiguration.save(String) treats its argument as a file path, so this name is
            // resolved against the server process's working directory.
            getConfig().save("config.yml");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads and saves the configuration with defaults copied in, registers both listeners, starts
     * Metrics, publishes the static instance and seeds the join/quit cache fields.
     */
    @Override
    public void onEnable() {
        // Taken before the version check so the later startup line can be sent to the console with
        // colour.
        ConsoleCommandSender console = getServer().getConsoleSender();
        //Disabling the plugin if the config version isn't 1
        if(!getConfig().getString("Version").equalsIgnoreCase("1")) {Bukkit.getPluginManager().disablePlugin(this); getLogger().severe("Version string from config.yml isn't set to <1>, please set to <1> for enable the plugin.");}

        //Assigning the log object to the plugin's logger
        this.log = getLogger();
        //Assigning the config variable to the plugin's FileConfiguration
        config = getConfig();
        //Copying default configuration values from the plugin's resources
        config.options().copyDefaults(true);
        //Saving the plugin's config
        saveConfig();
        //Registering all listeners from this class
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        //Defining the plugin's configuration file
        cfile = new File(getDataFolder(), "config.yml");
        //Loading the Metrics system
        new Metrics(this, 1168);
        //Registering the ml listener of MOTDListener
        getServer().getPluginManager().registerEvents(this.ml, this);
        //Assigning the instance variable to the plugin's instance
        instance = this;
        //Copying default configuration values from the plugin's resources
        getConfig().options().copyDefaults(true);
        //Saving the default configuration values
        saveDefaultConfig();

        //Logging a message to the server console
        console.sendMessage(String.valueOf(ChatColor.GREEN) + "[InGameMOTD] Plugin developed by ExampleDev (Discord: ExampleHandle). You're using v7.9!");
        //Join and quit default messages
        joinandquit = getConfig().getBoolean("messages.joinANDquitMSG");
        // Cached without & conversion; the join and quit handlers read the configuration again
        // anyway and do not use this value.
        joinmsg = getConfig().getString("messages.JoinMSG");
        quitmsg = getConfig().getString("messages.QuitMSG");
    }

    //Reading the flags and messages again after a reload
    private void loadMessages() {
        // Brings every cached flag and message back in line with the just-reloaded configuration;
        // the string fields hold raw & codes again until onCommand converts them.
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
        // Keeps the runtime switch equal to the saved setting, so a reload undoes an
        // /enableshowmsg toggle that was not saved to the file.
        joinandquit = joinANDquitMSG;
    }

    /**
     * Handles every command of the plugin in one method; each name is tested by its own if, and
     * the method ends by returning true, so Bukkit never prints a usage line from plugin.yml.
     */
    @SuppressWarnings("null")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        //Translating colour codes in the configured messages
        Prefix = Prefix.replaceAll("&", "§");
        // Converting & on each call is repeatable: once a field holds no & a further replaceAll
        // leaves it unchanged, so only the first command after a reload changes these fields.
        NoPermission = NoPermission.replaceAll("&", "§");
        SpecifyMessage = SpecifyMessage.replaceAll("&", "§");
        ReloadConfig = ReloadConfig.replaceAll("&", "§");
        ConfigReset = ConfigReset.replaceAll("&", "§");
        IngameSET = IngameSET.replaceAll("&", "§");
        //MOTD command check board
        if (cmd.getName().equalsIgnoreCase("motd")) {//<----------------------------------------------------------------FOR IN-GAME

            // A player with motd.check and no arguments gets the preview; a player who has the
            // permission but gives arguments gets no reply at all.
            if (sender instanceof Player)
            {
                // Builds the same in-game MOTD as the join handler, but -newline- is expanded last
                // instead of after the placeholders.
                if (sender.hasPermission("motd.check") && args.length == 0) {
                    String motd = getConfig().getString("motd.ingame-text");
                    Player p = (Player) sender;
                    motd = motd.replaceAll("&", "§");
                    motd = motd.replaceAll("%name%", p.getName());
                    motd = motd.replaceAll("%world-name%", p.getWorld().getName());
                    motd = motd.replaceAll("%players%", p.getPlayerListName());
                    motd = motd.replaceAll("%gamemode%", p.getGameMode().name());
                    motd = motd.replaceAll("%ip-address%", p.getAddress().getHostName().toString());
                    motd = motd.replaceAll("%item-in-hand%", p.getItemInHand().getType().name());
                    motd = motd.replaceAll("<3", "❤");
                    motd = motd.replaceAll("-pencil-", "✎");
                    motd = motd.replaceAll("-arrow-", "➽");
                    motd = motd.replaceAll("-star-", "★");
                    motd = motd.replaceAll(">>", "◄");
                    motd = motd.replaceAll("<<", "►");
                    motd = motd.replaceAll("-check-", "✔");
                    motd = motd.replaceAll("-x-", "✖");
                    motd = motd.replaceAll("-vbar-", "▄");
                    motd = motd.replaceAll("-newline-", "\n");

                    // getStringList returns an empty list when the key is missing, so the "System
                    // MOTD:" line then shows only "[]".
                    List<String> system = this.getConfig().getStringList("motd.system-motds");
                    List<String> newList = new ArrayList<>();

                    for (String string : system)
                    {
                        String newString = string.replaceAll("&", "§")
                                .replaceAll("-newline-", "\n");
                        // Each entry is padded with line breaks before being added to the list.
                        newList.add("\n" + newString + "\n");
                    }

                    sender.sendMessage(String.valueOf(ChatColor.RED) + "[" + String.valueOf(ChatColor.GREEN) + "<" + String.valueOf(ChatColor.YELLOW) + "---------------" + String.valueOf(ChatColor.BLUE) + "MOTD" + String.valueOf(ChatColor.YELLOW) + "---------------" + String.valueOf(ChatColor.GREEN) + ">" + String.valueOf(ChatColor.RED) + "]");
                    sender.sendMessage("");
                    sender.sendMessage(String.valueOf(ChatColor.GREEN) + "In-Game MOTD: " + motd);
                    // The list is joined through List.toString, so entries appear in brackets with
                    // ", " between them; ["A","B"] shows as "[\nA\n, \nB\n]".
                    sender.sendMessage(String.valueOf(ChatColor.GREEN) + "System MOTD: " + "\n" + newList);
                    sender.sendMessage("");
                    sender.sendMessage(String.valueOf(ChatColor.DARK_BLUE) + "CREATOR:" + String.valueOf(ChatColor.DARK_RED) + " ExampleDev");
                    sender.sendMessage("");
                    sender.sendMessage(String.valueOf(ChatColor.RED) + "[" + String.valueOf(ChatColor.GREEN) + "<" + String.valueOf(ChatColor.YELLOW) + "---------------" + String.valueOf(ChatColor.BLUE) + "MOTD" + String.valueOf(ChatColor.YELLOW) + "---------------" + String.valueOf(ChatColor.GREEN) + ">" + String.valueOf(ChatColor.RED) + "]");
                    return true;
                } else if (!sender.hasPermission("motd.check"))
                {
                    sender.sendMessage(Prefix + NoPermission);
                }
            }
            else
            {
                System.out.println(ConsoleCMD);
            }
        }

        // Sets the in-game MOTD from the command arguments; it needs motd.set and at least one
        // argument.
        if (cmd.getName().equalsIgnoreCase("setingamemotd")) { //<------------------------------------------------------------------FOR IN-GAME
            if (sender instanceof Player)
            {
                if (sender.hasPermission("motd.set")) {
                    if (args.length == 0) {
                        sender.sendMessage(Prefix + SpecifyMessage);
                        return true;
                    }
                    StringBuilder str = new StringBuilder();

                    // Every argument gets a following space, so "/setingamemotd Hi &aall" stores
                    // "Hi &aall " with a trailing space.
                    for (int i = 0; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    String motd = str.toString();
                    getConfig().set("motd.ingame-text", motd);
                    saveConfig();
                    // The saved text is read back for the confirmation; % placeholders are not
                    // expanded here, so they show literally in the reply.
                    String newmotd = getConfig().getString("motd.ingame-text");
                    newmotd = newmotd.replaceAll("&", "§");
                    newmotd = newmotd.replaceAll("<3", "❤");
                    newmotd = newmotd.replaceAll("-pencil-", "✎");
                    newmotd = newmotd.replaceAll("-arrow-", "➽");
                    newmotd = newmotd.replaceAll("-star-", "★");
                    newmotd = newmotd.replaceAll(">>", "◄");
                    newmotd = newmotd.replaceAll("<<", "►");
                    newmotd = newmotd.replaceAll("-check-", "✔");
                    newmotd = newmotd.replaceAll("-x-", "✖");
                    newmotd = newmotd.replaceAll("-vbar-", "▄");
                    newmotd = newmotd.replaceAll("-newline-", "\n");
                    sender.sendMessage(Prefix + IngameSET + newmotd);
                    return true;
                } else if (!sender.hasPermission("motd.set"))
                {
                    sender.sendMessage(Prefix + NoPermission);
                }
            }
            else
            {
                System.out.println(ConsoleCMD);
            }
        }

        //RMOTD

        if (cmd.getName().equalsIgnoreCase("rmotd"))
        {
            // The console may reload without any permission check; it gets a line on standard
            // output instead of the ReloadConfig message.
            if (!(sender instanceof Player)) {
                // reloadConfig discards in-memory edits and reads the file; the saveConfig that
                // follows writes the loaded values back to disk.
                reloadConfig();
                saveConfig();
                System.out.println("[MOTD] Config reloaded!");
                joinmsg = getConfig().getString("messages.JoinMSG");
                quitmsg = getConfig().getString("messages.QuitMSG");
                // Must run after reloadConfig so the flags and message fields take the freshly
                // read values, including joinandquit.
                loadMessages();
                return true;
            }
            // A player without motd.reload gets no reply; control falls through to the final
            // return true.
            if (sender.hasPermission("motd.reload")) {
                reloadConfig();
                saveConfig();
                sender.sendMessage(Prefix + ReloadConfig);
                joinmsg = getConfig().getString("messages.JoinMSG");
                quitmsg = getConfig().getString("messages.QuitMSG");
                loadMessages();
                return true;
            }

        }
        // This block and the ones after it test commandLabel, the alias the sender typed, rather
        // than cmd.getName(), so they match only when the command is typed under that exact label.
        if (commandLabel.equalsIgnoreCase("resetmotd"))
        {//<------------------------------------------------------------------FOR IN-GAME
            if(sender instanceof Player) {
                // The wipe runs only when the configuration object stored in onEnable still
                // contains a motd section; otherwise a permitted player gets no reply.
                if(sender.hasPermission("motd.reset") && config.contains("motd"))
                {
                    // getKeys(true) returns nested paths as well as top-level ones, and setting
                    // each to null removes it, so the saved file ends up with no entries.
                    for (String key : this.getConfig().getKeys(true)) {
                        this.getConfig().set(key, null);
                    }
                    saveConfig();
                    sender.sendMessage(Prefix + ConfigReset);
                }
                if(!sender.hasPermission("motd.reset"))
                {
                    sender.sendMessage(Prefix + NoPermission);
                }
            } else {
                System.out.println(ConsoleCMD);
            }
        }
        // The configuration is read and colour-converted before the sender is checked, so the
        // cache fields change even when a console sender is refused.
        if (commandLabel.equalsIgnoreCase("showmsg")) {
            joinmsg = getConfig().getString("messages.JoinMSG");
            quitmsg = getConfig().getString("messages.QuitMSG");
            quitmsg = quitmsg.replaceAll("&", "§");
            joinmsg = joinmsg.replaceAll("&", "§");
            if (sender instanceof Player) {
                if (sender.hasPermission("motd.showmsg")) {
                    // Arguments are accepted but ignored: both branches send the same two lines.
                    if (args.length == 0) {
                        sender.sendMessage(String.valueOf(ChatColor.GREEN) + "JoinMSG: " + joinmsg);
                        sender.sendMessage("");
                        sender.sendMessage(String.valueOf(ChatColor.GREEN) + "QuitMSG: " + quitmsg);
                    } else {
                        sender.sendMessage(String.valueOf(ChatColor.GREEN) + "JoinMSG: " + joinmsg);
                        sender.sendMessage("");
                        sender.sendMessage(String.valueOf(ChatColor.GREEN) + "QuitMSG: " + quitmsg);
                    }
                } else if (!sender.hasPermission("motd.showmsg")) {
                    sender.sendMessage(Prefix + NoPermission);
                }
            } else {
                System.out.println(ConsoleCMD);
            }
        }

        if (commandLabel.equalsIgnoreCase("setshowmsg")) {
            if (sender instanceof Player) {
                if (sender.hasPermission("motd.setshowmsg")) {
                    if (args.length == 0) {
                        sender.sendMessage(Prefix + String.valueOf(ChatColor.AQUA) + "Usage: " + String.valueOf(ChatColor.GREEN) + "/setshowmsg <(1 - join; 2 - quit)> <message>");
                    } else if (args.length == 1) {
                        // With one argument, only "1" or "2" gets a usage hint; any other value
                        // gets no reply.
                        if (args[0].equalsIgnoreCase("1")) {
                            sender.sendMessage(Prefix + String.valueOf(ChatColor.AQUA) + "Usage: " + String.valueOf(ChatColor.GREEN) + "/setshowmsg 1 <message>");
                        } else if (args[0].equalsIgnoreCase("2")) {
                            sender.sendMessage(Prefix + String.valueOf(ChatColor.AQUA) + "Usage: " + String.valueOf(ChatColor.GREEN) + "/setshowmsg 2 <message>");
                        }
                    } else if (args.length >= 2) {
                        if (args[0].equalsIgnoreCase("1")) {
                            String message = "";
                            // The message starts at args[1] because args[0] selects join or quit;
                            // words are joined with a trailing space, as in /setingamemotd.
                            for (int i = 1; i < args.length; i++) {
                                message = message.concat(args[i] + " ");
                            }
                            getConfig().set("messages.JoinMSG", message);
                            sender.sendMessage(Prefix + "JoinMSG set to: " + message.replaceAll("&", "§"));
                            // The join handler reads messages.JoinMSG from the configuration at
                            // each join, so the new text applies from the next join because the
                            // config is saved just after.
                            joinmsg = message.replaceAll("&", "§");
                            saveConfig();
                        } else if (args[0].equalsIgnoreCase("2")) {
                            String message = "";
                            for (int i = 1; i < args.length; i++) {
                                message = message.concat(args[i] + " ");
                            }
                            getConfig().set("messages.QuitMSG", message);
                            sender.sendMessage(Prefix + "QuitMSG set to: " + message.replaceAll("&", "§"));
                            // Same flow as the join branch, written to messages.QuitMSG.
                            quitmsg = message.replaceAll("&", "§");
                            saveConfig();
                        }
                    }
                }else if (!sender.hasPermission("motd.setshowmsg")) {
                    sender.sendMessage(Prefix + NoPermission);
                }
            }else
            {
                System.out.println(ConsoleCMD);
            }
        }

        // Toggles join/quit rewriting; "0" and "1" are the only values that take effect, and any
        // other single argument or extra arguments get no reply.
        if (commandLabel.equalsIgnoreCase("enableshowmsg")) {
            if (sender instanceof Player) {
                if (sender.hasPermission("motd.enableshowmsg")) {
                    if (args.length == 0) {
                        sender.sendMessage(Prefix + String.valueOf(ChatColor.AQUA) + "Usage: " + String.valueOf(ChatColor.GREEN) + "/enableshowmsg <0 - off; 1 - on)>");
                    } else if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("0")) {
                            getConfig().set("messages.joinANDquitMSG", false);
                            saveConfig();
                            sender.sendMessage(Prefix + "The join and quit messages are now hidden!");
                            // The field is changed together with the saved key so the toggle
                            // applies at once without /rmotd.
                            joinandquit = false;
                        } else if (args[0].equalsIgnoreCase("1")) {
                            getConfig().set("messages.joinANDquitMSG", true);
                            saveConfig();
                            sender.sendMessage(Prefix + "The join and quit messages are now displayed!");
                            joinandquit = true;
                        }
                    }
                } else if (!sender.hasPermission("motd.enableshowmsg")) {
                    sender.sendMessage(Prefix + NoPermission);
                }
            } else {
                System.out.println(ConsoleCMD);
            }
        }

        // Reached by every path that did not return earlier, including permission refusals and
        // console notices, so the command is always reported as handled.
        return true;
    }
}
