/*
 * Sets the server-list MOTD on each ping from motd.system-motds while the plugin's
 * SystemMotdActive flag is true. With motd.random an entry is picked at random; otherwise the next
 * counter cycles through the list across pings. The chosen entry gets color, symbol and -newline-
 * codes replaced.
 */
package me.ZalbeTra.MOTD;

import java.util.List;
import java.util.Random;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class MOTDListener implements Listener {
	private final MOTD plugin;
	
	public MOTDListener(MOTD main) {
		this.plugin = main;
	}

	/**
	 * Shared by all pings and advanced before use, so three entries show indexes 1, 2, 0, 1 and so
	 * on.
	 */
	int next = 0;
	
	// System MOTD.
	@EventHandler
	public void onPing(ServerListPingEvent event) {
		if(plugin.SystemMotdActive == true) {
		// getting the string from config file.
		List<String> system = plugin.getConfig().getStringList("motd.system-motds");
		if(plugin.getConfig().getBoolean("motd.random")) {
			// nextInt needs a positive bound, so the list must hold at least one entry.
			int randomIndex = new Random().nextInt(system.size());
			// replacing the color and symbol codes.
			String motd = system.get(randomIndex).replaceAll("&", "§");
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
			event.setMotd(motd);
			return;
		}
		
		if(system.size() > next + 1) {
			next += 1;
		}
		else {
			next = 0;
		}
		// replacing the color and symbol codes.
		String motd = system.get(next).replaceAll("&", "§");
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
		event.setMotd(motd);
	}
	}
}
