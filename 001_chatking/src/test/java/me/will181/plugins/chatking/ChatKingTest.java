/*
 * JUnit tests that start a fresh Server in a temporary folder before each test, load the plug-in's
 * compiled classes, join the op Op and the plain player Bob, then play console lines and compare
 * what a chosen player receives. Every check goes through the run helper, which empties that
 * player's received list before the line is played, so a result holds only the replies to that one
 * line. A restart is done by calling stop and then start again on the same folder, so the database
 * file and players.txt carry state across it.
 */
package me.will181.plugins.chatking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
	/**
	 * A new empty folder for each test, so the database, the plugins folder and players.txt never
	 * pass from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Server server;
	
	/**
	 * Runs before each test and again by hand after stop; a second Server on the same folder reads
	 * players.txt back, and Bukkit calls go to the newest server.
	 */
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
		// getOfflinePlayer finds or creates the record by name, ignoring case, so this also works
		// for offline players; the returned list is the live one, so read it before the next run.
		server.getOfflinePlayer(name).received.clear();
		server.run(line);
		return server.getOfflinePlayer(name).received;
	}
	
	@Test
	public void startCreatesTheDatabaseAndStopKeepsTheLists() throws Exception
	{
		List<String> tables = new ArrayList<String>();
		// Opens the database file directly through the SQLite JDBC driver to see what onEnable
		// created.
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(folder.getRoot(), "plugins/ChatKing/chatking.db")))
		{
			ResultSet rs = db.createStatement().executeQuery("SELECT name FROM sqlite_master ORDER BY name;");
			while (rs.next())
				tables.add(rs.getString(1));
		}
		// The three tables exist right after load, before any command is played; the query orders
		// them by name.
		assertEquals(Arrays.asList("filteredPlayers", "filteredWords", "replaceWords"), tables);
		
		// Carl joins and quits so that he is a known offline player when he is filtered below.
		server.run("join Carl");
		server.run("quit Carl");
		server.run("Op: /tf new filterWord bad");
		server.run("Op: /tf new replaceWord good");
		server.run("Op: /tf add Bob");
		server.run("Op: /tf add Carl 5");
		server.stop();
		
		// After stop, this second start must read the word lists and filtered players back from
		// the database.
		start();
		// With only one replacement word, the random pick is certain, so Bob, still filtered, has
		// bad turned into good.
		assertEquals(Arrays.asList("<Bob> a good day"), run("Bob: a bad day", "Op"));
		List<String> list = run("Op: /tf list", "Op");
		// One header line plus one line per filtered player: Bob is permanent, and offline Carl
		// keeps his 5 minutes.
		assertEquals(3, list.size());
		assertTrue(list.contains("Bob forever!") && list.contains("Carl for 5 minutes!"));
	}
	
	/** The lines that are not blank. */
	private List<String> shown(List<String> received)
	{
		List<String> lines = new ArrayList<String>(received);
		lines.removeAll(Collections.singleton(""));
		return lines;
	}
	
	@Test
	public void menuShowsWhatThePermissionsAllowAndInfoAnswersAll()
	{
		// An op sees 13 non-blank menu lines; Bob, with no permissions, sees only the title and
		// the two lines anyone may use.
		assertEquals(13, shown(run("Op: /chk", "Op")).size());
		assertEquals(Arrays.asList("ChatKing", "/chk Returns this file", "/chk info Returns basic information about ChatKing"), shown(run("Bob: /chatking", "Bob")));
		// Joining again replaces Bob's permissions with just this one, which adds exactly the list
		// line to his menu.
		server.run("join Bob chatking.tf.list");
		List<String> menu = shown(run("Bob: /chk", "Bob"));
		assertEquals(4, menu.size());
		assertEquals("/tf list Lists all currently filtered players", menu.get(3));
		assertTrue(run("Bob: /chk info", "Bob").contains("This plugin was developed by devuser."));
	}
	
	@Test
	public void disabledChatIsBlockedUntilEnabled()
	{
		// Bob lacks permission; Op's disable is broadcast, so Bob sees the notice.
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /chk disable", "Bob"));
		assertEquals(Arrays.asList("Chat has been disabled by Op!"), run("Op: /chk disable", "Bob"));
		assertEquals(Arrays.asList("The chat is already disabled!"), run("Op: /chk disable", "Op"));
		// A cancelled chat reaches nobody: Bob gets only the refusal, and Op gets nothing.
		assertEquals(Arrays.asList("The chat is disabled!"), run("Bob: hello", "Bob"));
		assertEquals(Collections.emptyList(), run("Bob: hello", "Op"));
		assertEquals(Arrays.asList("Chat has been enabled by Op!"), run("Op: /chk enable", "Bob"));
		assertEquals(Arrays.asList("<Bob> hello"), run("Bob: hello", "Op"));
	}
	
	@Test
	public void clearChatSendsFiftyBlankLinesThenTheNotice()
	{
		// Fifty blank lines come first and then the notice, so Bob receives 51 lines even though
		// he may not clear the chat himself.
		List<String> received = run("Op: /cc", "Bob");
		assertEquals(51, received.size());
		assertEquals(Collections.nCopies(50, ""), received.subList(0, 50));
		assertEquals("Chat cleared by Op", received.get(50));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /clearchat", "Bob"));
	}
	
	@Test
	public void ipFilterBlocksAddressesOnlyWhileOn()
	{
		assertEquals(Arrays.asList("You may not send IP addresses!"), run("Bob: join 127.0.0.1 now", "Bob"));
		assertEquals(Arrays.asList("<Bob> version 1.2.3"), run("Bob: version 1.2.3", "Op"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /chk ipFilter disable", "Bob"));
		assertEquals(Arrays.asList("IP-Filtering has been disabled!"), run("Op: /chk ipFilter disable", "Op"));
		assertEquals(Arrays.asList("<Bob> join 127.0.0.1 now"), run("Bob: join 127.0.0.1 now", "Op"));
		assertEquals(Arrays.asList("IP-Filtering has been enabled!"), run("Op: /chk ipFilter enable", "Op"));
		// Once the filter is back on, Op receives nothing, because the refusal goes only to Bob.
		assertEquals(Collections.emptyList(), run("Bob: join 127.0.0.1 now", "Op"));
	}
	
	@Test
	public void addGivesTimedOrPermanentFiltersAndRefusesTheRest()
	{
		// 3 h is read as hours, so the check reports 3 × 60 = 180 minutes.
		assertEquals(Arrays.asList("You have been temporarily filtered by Op! Use '/tf check' to see how long you have left!"), run("Op: /tf add Bob 3 h", "Bob"));
		assertEquals(Arrays.asList("Bob is filtered for 180 minutes!"), run("Op: /tf check Bob", "Op"));
		assertEquals(Arrays.asList("That player is already filtered!"), run("Op: /tf add Bob", "Op"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /tf add Carl", "Bob"));
		assertEquals(Arrays.asList("That player can not have a filter applied to them!"), run("Op: /tf add Op", "Op"));
		server.run("join Carl chatking.tf.check");
		// A time that is not a number is refused; with no time at all, the filter is permanent.
		assertEquals(Arrays.asList("That is not a valid time!"), run("Op: /tf add Carl soon", "Op"));
		assertEquals(Arrays.asList("Carl has been filtered permanantly!"), run("Op: /tf add Carl", "Op"));
		assertEquals(Arrays.asList("You are filtered until a member of server staff removes it!"), run("Carl: /tf check", "Carl"));
	}
	
	@Test
	public void removeListAndCheck()
	{
		assertEquals(Arrays.asList("There are no filtered players at the moment!"), run("Op: /tf list", "Op"));
		server.run("Op: /tf add Bob 10");
		assertEquals(Arrays.asList("Filtered Players: ", "Bob for 10 minutes!"), run("Op: /tf list", "Op"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /tf check", "Bob"));
		server.run("join Bob chatking.tf.check");
		assertEquals(Arrays.asList("You are filtered for 10 minutes!"), run("Bob: /tf check", "Bob"));
		// A name that has never joined is refused.
		assertEquals(Arrays.asList("That player does not exist!"), run("Op: /tf check Nobody", "Op"));
		assertEquals(Arrays.asList("Your filter has been removed by Op!"), run("Op: /tf remove Bob", "Bob"));
		assertEquals(Arrays.asList("That player is not filtered!"), run("Op: /tf remove Bob", "Op"));
		assertEquals(Arrays.asList("You are not filtered!"), run("Bob: /tf check", "Bob"));
		// The lowercase name still finds Bob, because the server's name lookup ignores case.
		assertEquals(Arrays.asList("Bob is not filtered!"), run("Op: /tf check bob", "Op"));
	}
	
	@Test
	public void newAndTakeChangeTheWordLists()
	{
		assertEquals(Arrays.asList("bad was added as a filtered-word!"), run("Op: /tf new filterWord bad", "Op"));
		assertEquals(Arrays.asList("That word is already filtered!"), run("Op: /tf new filterWord bad", "Op"));
		assertEquals(Arrays.asList("good was added as a replacement word!"), run("Op: /tf new replaceWord good", "Op"));
		assertEquals(Arrays.asList("bad was removed from being a filtered-word!"), run("Op: /tf take filterWord bad", "Op"));
		assertEquals(Arrays.asList("That word is not filtered!"), run("Op: /tf take filterWord bad", "Op"));
		assertEquals(Arrays.asList("good was removed from being a replacement word!"), run("Op: /tf take replaceWord good", "Op"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /tf new filterWord bad", "Bob"));
		// An unknown word type falls back to the menu, whose first line is the title.
		assertEquals("ChatKing", run("Op: /tf new otherWord bad", "Op").get(0));
	}
	
	@Test
	public void filteredPlayersWordsAreReplacedUntilTheFilterRunsDown()
	{
		server.run("Op: /tf new filterWord bad");
		// Filter words touch only filtered players, so Bob's chat passes unchanged before he is
		// added.
		assertEquals(Arrays.asList("<Bob> so bad"), run("Bob: so bad", "Op"));
		server.run("Op: /tf add Bob 1");
		// With no replacement word, each bad becomes an empty string, which leaves the spaces that
		// stood around it.
		assertEquals(Arrays.asList("<Bob> so  and "), run("Bob: so bad and bad", "Op"));
		server.run("Op: /tf new replaceWord good");
		assertEquals(Arrays.asList("<Bob> so good"), run("Bob: so bad", "Op"));
		// One minute is 1200 ticks, so the 1-minute timer runs out; the next chat then removes
		// Bob's entry and passes as typed.
		server.run("wait 1");
		assertEquals(Arrays.asList("<Bob> so bad"), run("Bob: so bad", "Op"));
		assertEquals(Arrays.asList("Bob is not filtered!"), run("Op: /tf check Bob", "Op"));
	}
	
	@Test
	public void timerCountsDownOnlyOnlinePlayers()
	{
		server.run("Op: /tf add Bob 5");
		server.run("wait 1");
		assertEquals(Arrays.asList("Bob is filtered for 4 minutes!"), run("Op: /tf check Bob", "Op"));
		server.run("join Carl");
		server.run("quit Carl");
		server.run("Op: /tf add Carl 5");
		server.run("wait 2");
		List<String> list = run("Op: /tf list", "Op");
		// Over two more minutes, online Bob drops from 4 to 2 while offline Carl keeps all 5.
		assertTrue(list.contains("Bob for 2 minutes!") && list.contains("Carl for 5 minutes!"));
	}
}
