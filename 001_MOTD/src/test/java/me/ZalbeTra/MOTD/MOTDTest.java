/*
 * These tests drive the plug-in end to end: each one feeds scripted console lines to a Server,
 * captures everything printed, and checks the printed lines and the saved config.yml. Before each
 * test, every file from earlier runs is deleted, so each run starts from the bundled defaults.
 * console() is the single entry point: it swaps System.out for a buffer, runs the server to the
 * end of the typed input, then restores the real stream. Every path is relative to the working
 * directory.
 */
package me.ZalbeTra.MOTD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

// each test starts the stand-in server in target/ with the plug-in of target/classes and types console lines.
class MOTDTest {

	private static final Path PLUGINS = Paths.get("plugins");
	/**
	 * The file the plug-in writes on enable and rewrites on set, reset and enable commands; tests
	 * read it back as plain text.
	 */
	private static final Path CONFIG = Paths.get("plugins", "InGameMOTD", "config.yml");
	/**
	 * Section-sign colour codes, as ChatColor.toString builds them, that come before the plug-in's
	 * replies to players.
	 */
	private static final String PREFIX = "§8[§bInGameMOTD§8] ";

	/**
	 * Without this cleanup a file from one test would leak into the next, for example the random:
	 * true MOTD setting or the Version '2' file.
	 */
	@BeforeEach
	void noPluginsFolder() throws IOException {
		if (Files.exists(PLUGINS)) {
			try (Stream<Path> files = Files.walk(PLUGINS)) {
				// Reverse order visits children before their parent directory, because File.delete
				// cannot remove a non-empty directory and would just return false.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		// The stop command saves a copy here, outside plugins, so it must be cleared as well.
		Files.deleteIfExists(Paths.get("config.yml"));
	}

	private static String console(String... lines) throws Exception {
		// With no arguments the joined text is empty, so the server reads end of input at once and
		// only the enable output is printed.
		return console(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	private static String console(BufferedReader typed) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush and UTF-8 keep characters such as § and ★ intact when the buffer is decoded
		// below.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			new Server().run(new String[] { "classes" }, typed);
		}
		finally {
			// Restoring in finally keeps later tests printing to the real console even if run
			// throws.
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private static List<String> lines(String printed) {
		return printed.lines().toList();
	}

	@Test
	void enableWritesDefaultsAndRefusesAnotherVersion() throws Exception {
		assertTrue(console().startsWith("§a[InGameMOTD] Plugin developed by ExampleDev"));
		try (InputStream resource = getClass().getResourceAsStream("/config.yml"); Reader saved = Files.newBufferedReader(CONFIG)) {
			// Parsed maps are compared rather than text, so quoting or layout differences in the
			// saved file do not fail the test.
			assertEquals((Object) new Yaml().load(resource), new Yaml().load(saved));
		}

		// A Version other than the bundled one keeps the plug-in from enabling, so neither command
		// is known to the server.
		Files.writeString(CONFIG, "Version: '2'\n");
		String printed = console("motd", "/showmsg");
		assertFalse(printed.contains("Plugin developed by"));
		assertEquals(List.of("Unknown command", "Unknown command"), lines(printed));
	}

	@Test
	void joinAndQuitMessages() throws Exception {
		List<String> lines = lines(console("join Steve", "quit Steve", "op Steve", "join Steve", "Steve /enableshowmsg 0", "join Alex"));
		assertTrue(lines.contains("§eSteve §ajoined the server!"));
		assertTrue(lines.contains("§eSteve §cleft the server!"));
		assertTrue(lines.contains("§eAlex joined the game"));
	}

	@Test
	void inGameMotdOnJoin() throws Exception {
		assertTrue(console("join Steve").contains("\n[Steve] §aWelcome §eSteve§a to §bworld§a! ★ \n§7Gamemode: SURVIVAL, in hand: AIR ❤\n"));
	}

	@Test
	void serverListMotdGoesRoundOrIsRandom() throws Exception {
		String first = "[ping] §aA Minecraft Server ✔";
		String second = "[ping] §bWelcome! \n§eHave fun ❤";
		// endsWith skips the enable banner; the first ping already gets the second message, so
		// three pings print second, first, second.
		assertTrue(console("ping", "ping", "ping").endsWith(second + "\n" + first + "\n" + second + "\n"));

		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "motd:\n  random: true\n");
		List<String> pings = lines(console("ping", "ping", "ping", "ping")).stream().filter(line -> line.startsWith("[ping]")).toList();
		assertEquals(4, pings.size());
		// lines() splits the two-line message, so only its first line, "[ping] §bWelcome! ",
		// starts with [ping]; it passes as a prefix of second, so four pings give exactly four
		// matching lines.
		assertTrue(pings.stream().allMatch(ping -> first.equals(ping) || second.startsWith(ping)), pings.toString());
	}

	@Test
	void motdCommand() throws Exception {
		String printed = console("join Alex", "Alex /motd", "op Steve", "join Steve", "Steve /motd", "motd");
		// Alex is not an operator, so the permission check fails.
		assertTrue(lines(printed).contains("[Alex] " + PREFIX + "§cYou do not have permission to do that!"));
		assertTrue(printed.contains("[Steve] §aIn-Game MOTD: §aWelcome §eSteve§a to §bworld§a! ★ \n"));
		// The saved text keeps the -check- and <3 markers, while pings show ✔ and ❤, so the
		// markers are replaced only when shown.
		assertTrue(printed.contains("[Steve] §aSystem MOTD: \n[\n§aA Minecraft Server -check-\n, \n§bWelcome! \n§eHave fun <3\n]\n"));
		assertTrue(lines(printed).contains("Command not working for console !"));
	}

	@Test
	void setInGameMotd() throws Exception {
		List<String> lines = lines(console("op Steve", "join Steve", "Steve /setingamemotd", "Steve /setingamemotd &cHi -star-", "join Alex"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "§cPlease specify a message!"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "§aIn-game MOTD set to: §cHi ★ "));
		assertTrue(lines.contains("[Alex] §cHi ★ "));
		// The saved text ends in a space and keeps & and -star- unchanged; the colour code and the
		// star appear only in the message shown.
		assertTrue(Files.readString(CONFIG).contains("ingame-text: '&cHi -star- '"));
	}

	@Test
	void reloadTakesTheFileOnDisk() throws Exception {
		// The edit happens at the moment rmotd is read, after enable has written the defaults and
		// before the command reloads them.
		BufferedReader typed = new BufferedReader(new StringReader("rmotd\njoin Steve")) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if ("rmotd".equals(line)) {
					// the owner edits the file, then reloads it.
					Files.writeString(CONFIG, Files.readString(CONFIG).replace("&ajoined the server!", "&dis here!").replace("InGameMotdActive: true", "InGameMotdActive: false"));
				}
				return line;
			}
		};
		List<String> lines = lines(console(typed));
		assertTrue(lines.contains("[MOTD] Config reloaded!"));
		assertTrue(lines.contains("§eSteve §dis here!"));
		// With InGameMotdActive false, Steve's join sends him no private message at all.
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("[Steve]")), lines.toString());
	}

	@Test
	void resetBringsTheDefaultMotdBack() throws Exception {
		String printed = console("op Steve", "join Steve", "Steve /setingamemotd Hi", "Steve /resetmotd", "join Alex");
		assertTrue(lines(printed).contains("[Steve] " + PREFIX + "§aConfig reset!"));
		assertTrue(printed.contains("[Alex] §aWelcome §eAlex§a to §bworld"));
		// Reset rewrites the defaults over the MOTD that was set before it.
		assertFalse(Files.readString(CONFIG).contains("Hi"));
	}

	@Test
	void showMessages() throws Exception {
		List<String> lines = lines(console("op Steve", "join Steve", "Steve /showmsg"));
		assertTrue(lines.contains("[Steve] §aJoinMSG: §e-name- §ajoined the server!"));
		assertTrue(lines.contains("[Steve] §aQuitMSG: §e-name- §cleft the server!"));
	}

	@Test
	void setMessages() throws Exception {
		List<String> lines = lines(console("op Steve", "join Steve", "Steve /setshowmsg", "Steve /setshowmsg 1", "Steve /setshowmsg 1 &bHi -name-", "Steve /setshowmsg 2 &cBye -name-", "quit Steve"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "§bUsage: §a/setshowmsg <(1 - join; 2 - quit)> <message>"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "§bUsage: §a/setshowmsg 1 <message>"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "QuitMSG set to: §cBye -name- "));
		// On quit, -name- becomes the player's name and & becomes §, while the trailing space
		// stays.
		assertTrue(lines.contains("§cBye Steve "));
		assertTrue(lines.contains("[Steve] " + PREFIX + "JoinMSG set to: §bHi -name- "));
		assertTrue(Files.readString(CONFIG).contains("JoinMSG: '&bHi -name- '"));
		assertTrue(Files.readString(CONFIG).contains("QuitMSG: '&cBye -name- '"));
	}

	@Test
	void enableMessages() throws Exception {
		List<String> lines = lines(console("op Steve", "join Steve", "Steve /enableshowmsg", "Steve /enableshowmsg 0", "Steve /enableshowmsg 1", "join Alex", "Steve /enableshowmsg 0"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "§bUsage: §a/enableshowmsg <0 - off; 1 - on)>"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "The join and quit messages are now hidden!"));
		assertTrue(lines.contains("[Steve] " + PREFIX + "The join and quit messages are now displayed!"));
		assertTrue(lines.contains("§eAlex §ajoined the server!"));
		// The final /enableshowmsg 0 is the last write, so the file ends with messages off.
		assertTrue(Files.readString(CONFIG).contains("joinANDquitMSG: false"));
	}

	@Test
	void stopWritesConfigToWorkingDirectory() throws Exception {
		console("op Steve", "join Steve", "Steve /setingamemotd Bye", "stop");
		assertTrue(Files.readString(Paths.get("config.yml")).contains("ingame-text: 'Bye '"));
	}
}
