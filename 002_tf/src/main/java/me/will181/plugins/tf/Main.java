/*
 * Owns the static state every other class reads: the players who see filtered chat, the filtered
 * words, the replacement words and two config flags. onEnable writes the default config if absent,
 * registers both command names and both listeners, then loads the flags and the three lists from
 * config.yml; onDisable writes the lists back and saves.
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
	 * Players are stored by UUID, so the setting follows a player across name changes.
	 */
	public static ArrayList<UUID>filterFor = new ArrayList<UUID>();
	public static ArrayList<String>filteredWords = new ArrayList<String>();
	public static ArrayList<String>replaceWords = new ArrayList<String>();
	
	public static boolean onByDefault;
	public static boolean printToConsole;
	
	@SuppressWarnings("deprecation")
	public void onEnable(){
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()){
			saveDefaultConfig();
			Bukkit.getLogger().log(Level.INFO, "Config.yml generated!");
		}
		// Each alias gets its own CommandHandler, but they share state because every field here is
		// static.
		getCommand("filter").setExecutor(new CommandHandler());
		getCommand("filt").setExecutor(new CommandHandler());
		Bukkit.getPluginManager().registerEvents(new ChatHandler(), this);
		Bukkit.getPluginManager().registerEvents(new FirstTimeJoin(), this);
		try {
			onByDefault = getConfig().getBoolean("onByDefault");
			printToConsole = getConfig().getBoolean("printMessagesInConsole");
		} catch (Exception e){
			System.out.println("Invalid value in config.yml!");
		}
		// Lists are stored in the config as colon-separated strings
		try {
			// Each list is one colon-joined string. An empty filterFor value gives a single empty
			// piece that UUID.fromString rejects, landing in the catch; a null from getString also
			// ends there through the split.
			String[] data = getConfig().getString("filterFor").split(":");
			for (String uuid: data){
				filterFor.add(UUID.fromString(uuid));
			}
		} catch(Exception e) {
			System.out.println("No players have the filter enabled!");
		}
		try {
			String[] data = getConfig().getString("filteredWords").split(":");
			for(String word: data){
				if(!word.isEmpty()){
					filteredWords.add(word);
				}
			}
		} catch(Exception e) {
			System.out.println("No words have been filtered!");
		}
		try {
			String[] data = getConfig().getString("replaceWords").split(":");
			for(String word: data){
				if(!word.isEmpty()){
					replaceWords.add(word);
				}
			}
		} catch(Exception e) {
			System.out.println("No replacement words have been set!");
		}
		System.out.println("Data loaded!");

	}
	
	public void onDisable(){
		String str = "";
		// Joins each list with a trailing colon, then drops the last character, e.g. [a, b] gives
		// 'a:b:' then 'a:b'; an empty list stays empty.
		for(UUID uuid: filterFor){
			str += uuid.toString() + ":";
		}
		if(str.length() > 0) str = str.substring(0, str.length() - 1);
		if(str.startsWith(":")) str = str.substring(1, str.length());
		getConfig().set("filterFor", str);
		str = "";
		for(String word: filteredWords){
			str += word + ":";
		}
		if(str.length() > 0) str = str.substring(0, str.length() - 1);
		if(str.startsWith(":")) str = str.substring(1, str.length());
		getConfig().set("filteredWords", str);
		str = "";
		for(String word: replaceWords){
			str += word + ":";
		}
		if(str.length() > 0) str = str.substring(0, str.length() - 1);
		if(str.startsWith(":")) str = str.substring(1, str.length());
		getConfig().set("replaceWords", str);
		saveConfig();
	}
}
