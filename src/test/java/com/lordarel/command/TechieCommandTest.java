/*
 * Drives the /tf command through typed lines from the console and two players, then checks the
 * replies, the plug-in's lists and the YAML files it writes. Each test gets a fresh folder and
 * server from start, so nothing carries over between tests. The last test stops the server and
 * starts a second one on the same folder.
 */
package com.lordarel.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lordarel.techiefilter.StandInServer;
import com.lordarel.techiefilter.TechieFilter;

public class TechieCommandTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer tf;

	@Before
	public void start() throws Exception {
		tf = new StandInServer(folder.getRoot());
		// The console line makes admin an op. The two chat lines put admin and bob online so that
		// messages to players reach them, and only admin, as an op, holds the permissions the
		// plug-in checks before telling someone of a change.
		tf.type("op admin", "admin: hi", "bob: hi");
	}

	@Test
	public void swearsAreAddedAndRemoved() throws Exception {
		assertTrue(tf.type("admin: /tf s add Darn").contains("[admin] [TF] admin has added Darn to the swear list."));
		tf.type("tf s add gosh replacement Golly", "admin: /tf s add drat command kick %player now");
		// Darn was added with a capital, so this duplicate answer shows that the list compares
		// words without case.
		assertTrue(tf.type("tf s add darn").contains("[CONSOLE] darn is already in the swear list!"));
		assertTrue(tf.type("tf s add heck replacement").contains("[CONSOLE] [TF] Usage: /tf s add <word> replacement/command"));
		assertTrue(tf.type("tf s remove darn").contains("[admin] [TF] CONSOLE has removed darn from the swear list."));
		assertTrue(tf.type("tf s remove darn").contains("[CONSOLE] darn is not in the swear list!"));
		assertTrue(tf.type("tf s").contains("[CONSOLE] [TF] Error improper usage. proper usage: "));
		String usage = "[CONSOLE] [TF] Error. Proper usage: /tf s add/remove <word>\n";
		// Add and remove with no word each print the same single usage line, so the whole output
		// is that line twice.
		assertEquals(usage + usage, tf.type("tf s add", "tf s remove"));
		// Darn is gone after its removal and Golly is saved lower-cased. A word added with a
		// command gets Random as its replacement, and the words appear in the order they were
		// added.
		assertEquals("gosh:\n  Replacement: golly\ndrat:\n  Replacement: Random\n  Command: kick %player now\n",
				tf.read("TheSwears.yml"));
	}

	@Test
	public void replacementsAreAddedAndRemoved() throws Exception {
		assertTrue(tf.type("admin: /tf r add Hello World").contains("[admin] [TF] admin has added Hello World to the replacement list."));
		assertTrue(tf.type("tf r add").contains("[CONSOLE] [TF] Error! You can't have a blank replacement!"));
		assertTrue(tf.type("tf r add hello world").contains("[CONSOLE] hello world is already in the replacement list!"));
		tf.type("tf r add gosh");
		assertTrue(tf.type("tf r remove hello world").contains("[admin] [TF] CONSOLE has removed hello world from the replacement list."));
		assertTrue(tf.type("tf r remove nope").contains("[CONSOLE] nope is not in the replacement list!"));
		// Hello World was removed by its lower-case form, so only gosh is left.
		assertEquals("Replacements:\n- gosh\n", tf.read("RandomReplacements.yml"));
	}

	@Test
	public void whitelistTogglesAndTellsOnlyItsHolders() {
		// Only admin is told: bob, without the permission, gets nothing, and the console gets no
		// copy.
		assertEquals("[admin] [TF] admin has added Heck to the Whitelist\n", tf.type("admin: /tf whitelist Heck"));
		assertEquals(Arrays.asList("Heck"), tf.plugin.whiteList);
		// The same word a second time removes it instead of reporting a duplicate.
		assertEquals("[admin] [TF] CONSOLE has removed Heck from the Whitelist\n", tf.type("tf whitelist Heck"));
		// bob is not an op, so he lacks the node and the list stays empty.
		assertEquals("[bob] [TF] You do not have permission to use this command.\n[bob] [TF] Required node: techiefilter.whitelist\n",
				tf.type("bob: /tf whitelist Heck"));
		assertTrue(tf.plugin.whiteList.isEmpty());
	}

	@Test
	public void listsShowEachListOrTheUsage() {
		tf.type("tf s add darn", "tf r add heck", "tf whitelist darned");
		assertTrue(tf.type("tf list s").contains("[CONSOLE] [darn]"));
		assertTrue(tf.type("tf list r").contains("[CONSOLE] [heck]"));
		assertTrue(tf.type("tf list w").contains("[CONSOLE] [darned]"));
		assertTrue(tf.type("admin: /tf list").contains("[admin] /tf list s/r/w"));
	}

	@Test
	public void modesToggleAndOtherCommandsAnswer() {
		assertEquals("[CONSOLE] [tf] Debug mode enabled!\n", tf.type("tf debug"));
		assertTrue(tf.plugin.debug);
		assertEquals("[CONSOLE] [tf] Debug mode disabled!\n", tf.type("tf debug"));
		assertEquals("[admin] [tf] aggressivematching mode enabled!\n", tf.type("admin: /tf aggressivematching"));
		assertTrue(tf.plugin.aggressiveMatching);
		assertEquals("[admin] [tf] aggressivematching mode disabled!\n", tf.type("admin: /tf aggressivematching"));
		assertEquals("[CONSOLE] [TF] Configuration reloaded.\n", tf.type("tf reload"));
		assertTrue(tf.type("tf ?").contains("[CONSOLE] [TF] Help Menu"));
		assertEquals("[admin] [TF] For help, type '/tf ?'\n", tf.type("admin: /tf"));
	}

	@Test
	public void stopWritesTheSettingsThatTheNextStartReads() throws Exception {
		tf.type("tf whitelist Heck", "tf debug", "tf aggressivematching");
		// Turned off before stopping, so the saved config holds false and the restarted plug-in
		// must read that false back.
		tf.plugin.checkForUpdate = false;
		tf.server.disable();
		assertEquals("check-for-updates: false\nWhitelist:\n- Heck\naggressive-matching: true\ndebug: true\n", tf.read("config.yml"));

		// A second server on the same folder enables a new plug-in that loads what the first one
		// wrote.
		TechieFilter restarted = new StandInServer(folder.getRoot()).plugin;
		assertEquals(Arrays.asList("Heck"), restarted.whiteList);
		assertTrue(restarted.debug);
		assertTrue(restarted.aggressiveMatching);
		assertFalse(restarted.checkForUpdate);
	}
}
