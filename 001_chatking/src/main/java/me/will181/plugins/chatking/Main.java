/*
 * Plugin entry point that owns the state shared by all commands: the chat and IP-filter flags, the
 * filtered and replacement word lists, and the map of filtered players to minutes left. On enable
 * it publishes itself as the static instance, wires up the command executors, the event listener
 * and the countdown Timer, then loads the lists and map from a SQLite file in the data folder. On
 * disable it overwrites the tables with the in-memory state, so changes reach disk only at that
 * point.
 */
package me.will181.plugins.chatking;

import code.husky.sqlite.SQLite;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	private static Main instance;
	
	private SQLite db;
	
	List<String> filteredWords = new ArrayList<String>();
	
	List<String> replaceWords = new ArrayList<String>();
	
	/**
	 * The value is minutes remaining, or -10000 for a filter with no end; see CommandTempFilter.
	 */
	Map<UUID, Integer> filteredPlayers = new HashMap<UUID, Integer>();
	
	/**
	 * Neither flag is stored in the database; onEnable sets both to true on each start.
	 */
	boolean chatEnabled;
	boolean enableIpFiltering;
	
	/**
	 * OnEnable.
	 */
	public void onEnable()
	{
		// Set first, because the command executors and Timer reach all shared state through
		// getInstance.
		instance = this;
		
		chatEnabled = true;
		enableIpFiltering = true;
		
		// Aliases are registered separately; each executor keeps no state beyond its Functions
		// helper, so all data lives on this instance.
		getCommand("tf").setExecutor(new CommandTempFilter());
		getCommand("tempfilter").setExecutor(new CommandTempFilter());
		
		getCommand("chk").setExecutor(new CommandChatKing());
		getCommand("chatking").setExecutor(new CommandChatKing());
		getCommand("cc").setExecutor(new CommandChatKing());
		getCommand("clearchat").setExecutor(new CommandChatKing());
		
		Bukkit.getPluginManager().registerEvents(new ChatHandler(), this);
		
		Timer timer = new Timer();
		timer.timer();
		
		if (!this.getDataFolder().exists())
			this.getDataFolder().mkdir();
		
		// The file is created up front; a failure to create it is only printed.
		File file = new File(this.getDataFolder() + File.separator + "chatking.db");
		
		if (!file.exists())
		{
			try {
				file.createNewFile();
			}
			catch (IOException e1) {
				e1.printStackTrace();
			}
			System.out.println("chatking.db generated!");
		}
		
		
		try {
			
			db = new SQLite(this, "chatking.db");
			db.openConnection();
			
			Statement statement = db.getConnection().createStatement();
			
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS filteredWords (words varchar (32));");
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS replaceWords (words varchar (32));");
			// Rows hold a UUID in string form and a minute count, matching the filteredPlayers
			// map.
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS filteredPlayers (uuid varchar (32), time integer);");
			ResultSet rs = statement.executeQuery("SELECT * FROM filteredWords;");
			
			while (rs.next())
			{
				filteredWords.add(rs.getString("words"));
			}
			
			rs = statement.executeQuery("SELECT * FROM replaceWords;");
			
			while (rs.next())
			{
				replaceWords.add(rs.getString("words"));
			}
			
			rs = statement.executeQuery("SELECT * FROM filteredPlayers;");
			
			while (rs.next())
			{
				// UUID.fromString parses the text written by uuid.toString in onDisable; a
				// malformed row throws and stops loading of that row and every later one.
				filteredPlayers.put(UUID.fromString(rs.getString("uuid")), rs.getInt("time"));
			}
			
		} catch (Exception e)
		{
			System.out.println("setupDB(): Shit happened");
			e.printStackTrace();
		} finally
		{
			// The connection is closed whether or not loading succeeded.
			db.closeConnection();
		}
	}
	
	/**
	 * OnDisable
	 */
	public void onDisable()
	{
		try {
			db.openConnection();
			
			PreparedStatement stmt = null;
			
			// Each table is emptied and then refilled, so it ends up as a full snapshot of the
			// in-memory collection rather than a merge.
			db.getConnection().createStatement().executeUpdate("DELETE FROM filteredWords;");
			db.getConnection().createStatement().executeUpdate("DELETE FROM replaceWords;");
			db.getConnection().createStatement().executeUpdate("DELETE FROM filteredPlayers;");
			
			// One prepared statement per table is reused, with the parameter rebound for each row.
			stmt = db.getConnection().prepareStatement("INSERT INTO filteredWords (words) VALUES (?);");
			
			for (String word : filteredWords)
			{
				stmt.setString(1, word);
				stmt.executeUpdate();
			}
			
			stmt = db.getConnection().prepareStatement("INSERT INTO replaceWords (words) VALUES (?);");
			
			for (String word : replaceWords)
			{
				stmt.setString(1, word);
				stmt.executeUpdate();
			}
			
			stmt = db.getConnection().prepareStatement("INSERT INTO filteredPlayers (uuid, time) VALUES (?, ?);");
			
			for (UUID uuid : filteredPlayers.keySet())
			{
				stmt.setString(1, uuid.toString());
				stmt.setInt(2, filteredPlayers.get(uuid));
				stmt.executeUpdate();
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.closeConnection();
		}
		
	}
	
	/**
	 * Returns null until onEnable has run.
	 */
	public static Main getInstance()
	{
		return instance;
	}
}
