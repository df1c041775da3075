/*
 * JUnit tests for a chat filter that each player turns on or off for the lines he reads, while
 * shared filter and replacement lists decide how those lines are rewritten. Each test starts a
 * fresh Server in a temporary folder, loads the plug-in's classes, joins the op Op and the plain
 * player Bob, then plays console lines and checks what a named player receives. State survives a
 * restart through config.yml and players.txt in the same folder, which the tests reach by calling
 * stop and then start again.
 */
package me.will181.plugins.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives ToggleFilter through the stand-in server, loaded from target/classes as the server loads
 * a jar.
 */
public class ToggleFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		server.run("join Op op");
		server.run("join Bob");
	}

	/** Plays the line and returns what the named player received. */
	private List<String> run(String line, String name) {
		server.getOfflinePlayer(name).received.clear();
		server.run(line);
		return server.getOfflinePlayer(name).received;
	}

	/**
	 * Where the plug-in keeps its settings and saved lists; the tests read this file and edit it
	 * directly.
	 */
	private File config() {
		return new File(folder.getRoot(), "plugins/ToggleFilter/config.yml");
	}

	@Test
	public void stopSavesTheListsAndStartLoadsThem() throws Exception {
		// The file exists right after load and holds the default settings.
		String defaults = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		assertTrue(defaults.contains("onByDefault: false") && defaults.contains("printMessagesInConsole: true"));
		server.run("Op: /filter on");
		server.run("Op: /filter add filter bad");
		server.run("Op: /filter add filter worse");
		server.run("Op: /filter add replace good");
		server.stop();
		// The restart must bring back Op's filter setting and both word lists.
		start();
		assertEquals(Arrays.asList("The filter is current enabled!"), run("Op: /filter check", "Op"));
		// With one replacement word, each filtered word becomes good in the line Op reads.
		assertEquals(Arrays.asList("<Bob> good and good"), run("Bob: bad and worse", "Op"));
	}

	@Test
	public void menuShowsTheLinesThePermissionsAllow() {
		// Op sees all 9 menu lines; /filt also reaches the filter command, and Bob, with no
		// permissions, sees only the title and a blank line.
		assertEquals(9, run("Op: /filter", "Op").size());
		assertEquals(Arrays.asList("ToggleFilter", ""), run("Bob: /filt", "Bob"));
		// Rejoining replaces Bob's permissions; the two check permissions share one menu line, so
		// five permissions give four command lines.
		server.run("join Bob togglefilter.on.self togglefilter.off.other togglefilter.check.self togglefilter.check.other togglefilter.remove.replaceword");
		assertEquals(Arrays.asList("ToggleFilter", "", "/filter on Enables the filter for you!",
				"/filter off <player> Disables the filter for the specified player!", "/filter check [player] Check if the filter is on!",
				"/filter remove replace <word> Stop a word acting as a replacement-word!"), run("Bob: /filter", "Bob"));
	}

	@Test
	public void onAndOffForOneselfAndForOthers() {
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter on", "Bob"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter on Op", "Bob"));
		server.run("join Bob togglefilter.on.self togglefilter.off.other");
		assertEquals(Arrays.asList("Op has enabled the filter for you!"), run("Op: /filter on Bob", "Bob"));
		// Target names are matched ignoring case.
		assertEquals(Arrays.asList("The filter is already enabled for that player!"), run("Op: /filter on bob", "Op"));
		assertEquals(Arrays.asList("The filter is already enabled for you!"), run("Bob: /filter on", "Bob"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter off", "Bob"));
		assertEquals(Arrays.asList("The filter has been disabled for Bob!"), run("Op: /filter off Bob", "Op"));
		// enable and disable act as on and off.
		assertEquals(Arrays.asList("The filter has been enabled!"), run("Bob: /filter enable", "Bob"));
		assertEquals(Arrays.asList("The filter is already disabled for that player!"), run("Bob: /filter disable Op", "Bob"));
		assertEquals(Arrays.asList("The filter is already disabled for you!"), run("Op: /filter off", "Op"));
		// Only an online player is a valid target, so both a never-seen name and Bob after
		// quitting are refused.
		assertEquals(Arrays.asList("That is not a valid player!"), run("Op: /filter on Nobody", "Op"));
		server.run("quit Bob");
		assertEquals(Arrays.asList("That is not a valid player!"), run("Op: /filter off Bob", "Op"));
	}

	@Test
	public void checkForOneselfAndForAnotherPlayer() {
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter check", "Bob"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter check Op", "Bob"));
		server.run("join Bob togglefilter.check.self togglefilter.check.other");
		server.run("Op: /filter on");
		// Each player has his own setting: Bob's stays off after Op turns on his own.
		assertEquals(Arrays.asList("The filter is current disabled!"), run("Bob: /filter check", "Bob"));
		assertEquals(Arrays.asList("That player has the filter enabled!"), run("Bob: /filter check Op", "Bob"));
		assertEquals(Arrays.asList("That is not a valid player!"), run("Bob: /filter check Nobody", "Bob"));
	}

	@Test
	public void addAndRemoveWords() {
		// filterWord and filter name the same list, as do replaceWord and replace.
		assertEquals(Arrays.asList("bad has been filtered!"), run("Op: /filter add filterWord bad", "Op"));
		assertEquals(Arrays.asList("That word is already filtered!"), run("Op: /filter add filter bad", "Op"));
		assertEquals(Arrays.asList("bad has been un-filtered!"), run("Op: /filter remove filter bad", "Op"));
		assertEquals(Arrays.asList("That word is not filtered!"), run("Op: /filter remove filterWord bad", "Op"));
		assertEquals(Arrays.asList("good has been added as a replacement-word!"), run("Op: /filter add replace good", "Op"));
		assertEquals(Arrays.asList("That is already a replacement-word!"), run("Op: /filter add replaceWord good", "Op"));
		assertEquals(Arrays.asList("good is no longer a repalacement-word"), run("Op: /filter remove replaceWord good", "Op"));
		assertEquals(Arrays.asList("That word is not a replacement-word"), run("Op: /filter remove replace good", "Op"));
		assertEquals(Arrays.asList("You do not have permission to use this command!"), run("Bob: /filter add filter bad", "Bob"));
		// An unknown list type answers with the 9-line menu.
		assertEquals(9, run("Op: /filter add other bad", "Op").size());
	}

	@Test
	public void recipientsWithTheFilterOnReadTheFilteredLine() {
		server.run("Op: /filter add filter bad");
		server.run("Op: /filter add replace good");
		server.run("Op: /filter on");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures console output to see what is printed; the finally block puts the real stream
		// back even if the line throws.
		System.setOut(new PrintStream(printed, true));
		server.getPlayer("Op").received.clear();
		try {
			server.run("Bob: so bad");
		} finally {
			System.setOut(out);
		}
		// Op, with the filter on, reads the replaced line, while Bob, with it off, reads his words
		// as typed.
		assertEquals(Arrays.asList("<Bob> so good"), server.getPlayer("Op").received);
		assertEquals(Arrays.asList("<Bob> so bad"), server.getPlayer("Bob").received);
		// The console shows the unfiltered text as name: message, since printMessagesInConsole
		// defaults to true.
		assertTrue(printed.toString().contains("Bob: so bad" + System.lineSeparator()));
	}

	@Test
	public void firstJoinTurnsTheFilterOnWhenOnByDefault() throws Exception {
		server.stop();
		String text = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		// Flips the default in the saved config before restarting.
		Files.write(config().toPath(), text.replace("onByDefault: false", "onByDefault: true").getBytes(StandardCharsets.UTF_8));
		start();
		server.run("join Carl");
		// Carl's first join turns his filter on; Bob is in players.txt, so he has played before
		// and stays off.
		assertEquals(Arrays.asList("That player has the filter enabled!"), run("Op: /filter check Carl", "Op"));
		assertEquals(Arrays.asList("That player has the filter disabled!"), run("Op: /filter check Bob", "Op"));
	}
}
