package me.will181.plugins.chatking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives ChatKing through the stand-in server, loaded from target/classes as the server loads a
 * jar.
 */
public class ChatKingTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Server server;
	
	@Before
	public void start() throws Exception
	{
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		server.run("join Op op");
		server.run("join Bob");
	}
	
	/** Plays the line and returns what the named player received. */
	private List<String> run(String line, String name)
	{
		server.getOfflinePlayer(name).received.clear();
		server.run(line);
		return server.getOfflinePlayer(name).received;
	}
	
	@Test
	public void startCreatesTheDatabaseAndStopKeepsTheLists() throws Exception
	{
		List<String> tables = new ArrayList<String>();
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(folder.getRoot(), "plugins/ChatKing/chatking.db")))
		{
			ResultSet rs = db.createStatement().executeQuery("SELECT name FROM sqlite_master ORDER BY name;");
			while (rs.next())
				tables.add(rs.getString(1));
		}
		assertEquals(Arrays.asList("filteredPlayers", "filteredWords", "replaceWords"), tables);
		
		server.run("join Carl");
		server.run("quit Carl");
		server.run("Op: /tf new filterWord bad");
		server.run("Op: /tf new replaceWord good");
		server.run("Op: /tf add Bob");
		server.run("Op: /tf add Carl 5");
		server.stop();
		
		start();
		assertEquals(Arrays.asList("<Bob> a good day"), run("Bob: a bad day", "Op"));
		List<String> list = run("Op: /tf list", "Op");
		assertEquals(3, list.size());
		assertTrue(list.contains("Bob forever!") && list.contains("Carl for 5 minutes!"));
	}
}
