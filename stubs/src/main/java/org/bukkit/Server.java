// Stand-in of the Bukkit host (see README.md): a console server that loads plug-in jars and plays
// players' joins, commands and chat typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	/** Who has played here: one line "uuid name op" each. */
	private final File playersFile;
	private final Map<UUID, Player> players = new LinkedHashMap<UUID, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	/** Each task with the tick it runs next and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long tick;

	/** Starts a server in the folder, with its plugins/ folder, reading who has played there before. */
	public Server(File folder) throws IOException {
		this.folder = folder;
		new File(folder, "plugins").mkdirs();
		playersFile = new File(folder, "players.txt");
		if (playersFile.exists()) {
			for (String line : Files.readAllLines(playersFile.toPath())) {
				String[] field = line.split(" ");
				Player player = new Player(UUID.fromString(field[0]), field[1]);
				player.op = Boolean.parseBoolean(field[2]);
				player.played = true;
				players.put(player.getUniqueId(), player);
			}
		}
		Bukkit.server = this;
	}

	/** java -jar stubs.jar <plug-in jar>...: loads the jars, then plays the lines of standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Loads a plug-in jar, or a folder of its classes, and enables it. */
	public void load(File jar) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(jar);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Disables each plug-in. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * Plays one line: "join <name> [op] [permission ...]", "quit <name>", "wait <minutes>",
	 * "<name>: /<command> [arguments]" or "<name>: <chat>".
	 */
	public void run(String line) {
		String[] word = line.trim().split(" +");
		int colon = line.indexOf(": ");
		if (word[0].equals("join") && word.length > 1) {
			boolean op = word.length > 2 && word[2].equals("op");
			join(word[1], op, Arrays.asList(word).subList(op ? 3 : 2, word.length));
		} else if (word[0].equals("wait") && word.length == 2) {
			for (long end = tick + Long.parseLong(word[1]) * 1200; tick < end;) {
				tick();
			}
		} else if ((word[0].equals("quit") && word.length == 2) || colon > 0) {
			Player player = getPlayer(colon > 0 ? line.substring(0, colon).trim() : word[1]);
			String text = line.substring(colon + 2);
			if (player == null) {
				System.out.println("That player is not online.");
			} else if (colon < 0) {
				player.online = false;
			} else if (text.startsWith("/")) {
				command(player, text.substring(1).split(" +"));
			} else {
				chat(player, text);
			}
		} else {
			System.out.println("Unknown line: " + line);
		}
	}

	private void join(String name, boolean op, List<String> permissions) {
		Player player = getOfflinePlayer(name);
		player.op = op;
		player.permissions.clear();
		player.permissions.addAll(permissions);
		player.online = true;
		pluginManager.callEvent(new PlayerJoinEvent(player));
		player.played = true;
		List<String> lines = new ArrayList<String>();
		for (Player known : players.values()) {
			if (known.played)
				lines.add(known.getUniqueId() + " " + known.getName() + " " + known.op);
		}
		try {
			Files.write(playersFile.toPath(), lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Hands the command to the executor of the plug-in command of that name. */
	private void command(Player player, String[] word) {
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(word[0].toLowerCase());
			if (command != null) {
				command.getExecutor().onCommand(player, command, word[0], Arrays.copyOfRange(word, 1, word.length));
				return;
			}
		}
		player.sendMessage("Unknown command.");
	}

	/** Every online player is a recipient; unless a handler cancels it, each receives the line. */
	private void chat(Player player, String text) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, new LinkedHashSet<Player>(Arrays.asList(getOnlinePlayers())));
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			String formatted = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
			for (Player recipient : event.getRecipients()) {
				recipient.sendMessage(formatted);
			}
			System.out.println(ChatColor.stripColor(formatted));
		}
	}

	/** One tick of the scheduler: runs each task that is due. */
	private void tick() {
		tick++;
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
			if (task.getValue()[0] == tick) {
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + Math.max(1, delay), period });
	}

	public File getFolder() {
		return folder;
	}

	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		System.out.println(ChatColor.stripColor(message));
	}

	/** The online player of that name, whatever its case, else null. */
	public Player getPlayer(String name) {
		for (Player player : getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name))
				return player;
		}
		return null;
	}

	public Player getPlayer(UUID uuid) {
		Player player = players.get(uuid);
		return player != null && player.online ? player : null;
	}

	/** The known player of that name, else a new one whose UUID is derived from the name. */
	public Player getOfflinePlayer(String name) {
		for (Player player : players.values()) {
			if (name.equalsIgnoreCase(player.getName()))
				return player;
		}
		Player player = new Player(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name.toLowerCase()).getBytes(StandardCharsets.UTF_8)), name);
		players.put(player.getUniqueId(), player);
		return player;
	}

	public Player getOfflinePlayer(UUID uuid) {
		Player player = players.get(uuid);
		return player != null ? player : new Player(uuid, null);
	}

	public Player[] getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.online)
				online.add(player);
		}
		return online.toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}
}
