/*
 * Holds the plugin's shared state in static fields and moves it between config.yml and memory.
 * onEnable writes the default config if none exists, registers the command executors and
 * listeners, then loads the flags and three colon-separated lists. onDisable joins the lists back
 * with colons and saves them. ChatHandler and Func read these fields while the plugin runs.
 */
package me.will181.plugins.tf;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * UUIDs of players whose chat is shown filtered; ChatHandler checks membership for each
	 * recipient.
	 */
	public static ArrayList<UUID>	filterFor			= new ArrayList<UUID>();
	public static ArrayList<String>	filteredWords		= new ArrayList<String>();
	public static ArrayList<String>	replaceWords		= new ArrayList<String>();

	public static boolean			onByDefault;
	public static boolean			printToConsole;
	public static boolean			filterEmbeddedWords;

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
			saveDefaultConfig();
			Bukkit.getLogger().log(Level.INFO, "Config.yml generated!");
		}
		this.getCommand("filter").setExecutor(new CommandHandler());
		this.getCommand("filt").setExecutor(new CommandHandler());
		Bukkit.getPluginManager().registerEvents(new ChatHandler(), this);
		Bukkit.getPluginManager().registerEvents(new FirstTimeJoin(), this);

		// getBoolean gives false for a missing or non-boolean key, so the catch only covers a
		// failure of the lookup itself.
		try {
			filterEmbeddedWords = getConfig().getBoolean("filterEmbeddedWords");
		} catch (Exception e) {
			getConfig().set("filterEmbeddedWords", false);
			filterEmbeddedWords = false;
		}

		try {
			// Load filter requirements
			onByDefault = getConfig().getBoolean("onByDefault");
			printToConsole = getConfig().getBoolean("printMessagesInConsole");
		} catch (Exception e) {
			System.out.println("Invalid value in config.yml!");
		}

		try {

			// For personalised filter choices
			String[] data = getConfig().getString("filterFor").split(":");
			// If the key is missing, getString gives null and split throws into the catch; a
			// malformed UUID stops the loop there, keeping only the entries before it.
			for (String uuid : data) {
				filterFor.add(UUID.fromString(uuid));
			}
		} catch (Exception e) {
			System.out.println("No players have the filter enabled!");
		}

		try {

			// Load list of words to filter
			String[] data = getConfig().getString("filteredWords").split(":");
			for (String word : data) {
				// Empty entries are dropped here, as in replaceWords.
				if (!word.isEmpty())
					filteredWords.add(word);
			}
		} catch (Exception e) {
			System.out.println("No words have been filtered!");
		}

		try {

			// Load list of replacements
			String[] data = getConfig().getString("replaceWords").split(":");
			for (String word : data) {
				if (!word.isEmpty())
					replaceWords.add(word);
			}
		} catch (Exception e) {
			System.out.println("No replacement words have been set!");
		}

		System.out.println("Data loaded!");
	}

	@Override
	public void onDisable() {
		String saved = "";

		// Appends a colon after every entry, so [a, b] becomes "a:b:"; the cut below leaves "a:b",
		// which onEnable splits back into the same list.
		for (UUID uuid : filterFor) {
			saved += uuid.toString() + ":";
		}
		if (saved.length() > 0)
			saved = saved.substring(0, saved.length() - 1);
		// When the first entry is empty the joined text starts with a colon, and one leading colon
		// is dropped.
		if (saved.startsWith(":"))
			saved = saved.substring(1, saved.length());
		getConfig().set("filterFor", saved);

		saved = "";
		for (String word : filteredWords) {
			saved += word + ":";
		}
		if (saved.length() > 0)
			saved = saved.substring(0, saved.length() - 1);
		if (saved.startsWith(":"))
			saved = saved.substring(1, saved.length());
		getConfig().set("filteredWords", saved);

		saved = "";
		for (String word : replaceWords) {
			saved += word + ":";
		}
		if (saved.length() > 0)
			saved = saved.substring(0, saved.length() - 1);
		if (saved.startsWith(":"))
			saved = saved.substring(1, saved.length());
		getConfig().set("replaceWords", saved);

		// Writes the three keys back to config.yml; until this call they are held only in memory.
		saveConfig();
	}
}
