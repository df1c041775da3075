/*
 * JUnit tests of how filtered words are matched inside a chat line, run through a fresh Server in
 * a temporary folder with the op Op and the plain player Bob. Op turns the filter on for himself,
 * so the lines he receives show the replacements. The second test restarts with
 * filterEmbeddedWords set in config.yml to compare matching inside longer words.
 */
package me.will181.plugins.tf;

import static org.junit.Assert.assertEquals;

import java.io.File;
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
 * Drives 003_tf's ToggleFilter through the stand-in server; 002_tf's tests cover the shared
 * CommandHandler.
 */
public class FilterEmbeddedWordsTest {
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

	@Test
	public void wholeWordsAreReplacedWhereverTheyStand() {
		assertEquals(Arrays.asList("The filter has been enabled!"), run("Op: /filter on", "Op"));
		server.run("Op: /filter add filter ass");
		server.run("Op: /filter add replace good");
		assertEquals(Arrays.asList("<Bob> you good"), run("Bob: you ass", "Op"));
		// Whole-word matching replaces ass at the start, at the end and before a comma, but leaves
		// it alone inside class.
		assertEquals(Arrays.asList("<Bob> good, first class good"), run("Bob: ass, first class ass", "Op"));
		assertEquals(Arrays.asList("<Bob> in class"), run("Bob: in class", "Op"));
		server.run("Op: /filter add filter a.m");
		// The dot in a.m is taken literally, so aim stays while a.m is replaced.
		assertEquals(Arrays.asList("<Bob> aim at 9 good"), run("Bob: aim at 9 a.m", "Op"));
	}

	@Test
	public void embeddedWordsAreReplacedWhenTheSettingIsOn() throws Exception {
		server.run("Op: /filter on");
		server.run("Op: /filter add filter ass");
		server.run("Op: /filter add filter a.m");
		server.run("Op: /filter add replace good");
		server.stop();
		File config = new File(folder.getRoot(), "plugins/ToggleFilter/config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// The saved config holds filterEmbeddedWords: false, so replacing that text turns the
		// setting on for the restart.
		Files.write(config.toPath(), text.replace("filterEmbeddedWords: false", "filterEmbeddedWords: true").getBytes(StandardCharsets.UTF_8));
		start();
		// Now the ass inside class is replaced too, and aim still does not match a.m.
		assertEquals(Arrays.asList("<Bob> first clgood good"), run("Bob: first class ass", "Op"));
		assertEquals(Arrays.asList("<Bob> aim at 9 good"), run("Bob: aim at 9 a.m", "Op"));
	}

	@Test
	public void anEmptySavedReplacementListLoadsNoEmptyWord() {
		// The default config.yml holds replaceWords: '', as onDisable saves an empty list.
		server.run("Op: /filter on");
		server.run("Op: /filter add filter bad");
		server.run("Op: /filter add replace good");
		// Each line picks a replacement at random, so twenty runs would very likely show an empty
		// pick if an empty word had been loaded.
		for (int i = 0; i < 20; i++) {
			assertEquals(Arrays.asList("<Bob> good"), run("Bob: bad", "Op"));
		}
	}
}
