/*
 * Checks what the plug-in does to chat: swear replacement with its whitelist and random
 * replacements, aggressive matching, debug reports, swear commands, the spam meter with its
 * penalties, and the port probe. Each test writes config.yml and the same three swears before the
 * server starts, so the plug-in finds them when it is enabled.
 */
package com.lordarel.techiefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandInServer start(String config) throws Exception {
		StandInServer.write(folder.getRoot(), "config.yml", config);
		StandInServer.write(folder.getRoot(), "TheSwears.yml",
				"darn:\n  Replacement: heck\ndrat:\n  Replacement: Random\nnight:\n  Replacement: day\n");
		return new StandInServer(folder.getRoot());
	}

	@Test
	public void substringFilteringReplacesSwearsButNotWhitelistedWords() throws Exception {
		StandInServer tf = start("Whitelist: [darned]\n");
		// DARNIT contains darn and becomes heck as a whole word, and darned is spared by the
		// whitelist. Drat, set to Random with no random replacements yet, comes out as
		// TechieFilter, and each word is followed by a space.
		assertTrue(tf.type("bob: DARNIT darned drat").contains("[CONSOLE] <bob> heck darned TechieFilter \n"));
		tf.type("tf r add gosh");
		// With gosh as the only random replacement, Random picks it.
		assertTrue(tf.type("bob: drat").contains("[CONSOLE] <bob> gosh \n"));
		assertTrue(tf.type("bob: nite").contains("[CONSOLE] <bob> nite \n"));
	}

	@Test
	public void aggressiveMatchingReplacesWordsThatSoundAlike() throws Exception {
		StandInServer tf = start("aggressive-matching: true\n");
		// With aggressive matching on, knight is taken for night and replaced by day.
		assertTrue(tf.type("bob: good knight").contains("[CONSOLE] <bob> good day \n"));
	}

	@Test
	public void debugModeOnlyReportsMatches() throws Exception {
		StandInServer tf = start("debug: true\n");
		String out = tf.type("bob: darn it");
		assertTrue(out.contains("[CONSOLE] [TF] debug: Detected word: darn"));
		// The swear is reported, but the message goes out unchanged.
		assertTrue(out.contains("[CONSOLE] <bob> darn it \n"));
	}

	@Test
	public void swearCommandRunsAtConsoleForTheSpeaker() throws Exception {
		StandInServer tf = start("");
		tf.type("tf s add dang command kick %player");
		// The command runs at the console with %player filled in as bob, and a kick with no reason
		// gives the built-in reason.
		assertTrue(tf.type("bob: dang").contains("bob was kicked: Kicked by an operator."));
	}

	@Test
	public void repeatedMessagesRaiseTheMeterThenBan() throws Exception {
		StandInServer tf = start("");
		// admin is made an op and put online so the ban notice has someone to reach.
		tf.type("op admin", "admin: hello");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			out.append(tf.type("bob: buy now"));
		}
		assertTrue(out.toString().contains("[bob] [Warning Meter]  [|||       ]"));
		assertTrue(out.toString().contains("[CONSOLE] Banned player bob"));
		assertTrue(out.toString().contains("[admin] [Notice] bob was banned for a chatWarning of: "));
		// A banned name's lines are refused before any chat event.
		assertEquals("bob is banned from this server.\n", tf.type("bob: sorry"));
	}

	@Test
	public void penaltiesFollowTheWarningBands() throws Exception {
		StandInServer tf = start("");
		tf.type("op admin", "admin: hello");
		FilterAPI api = new FilterAPI(tf.plugin);
		Player bob = new Player(tf.server, "bob");
		String[] expected = {"", "[bob] [Warning Meter]  [|||       ]", "[bob] [Warning Meter]  [|||||||   ]",
				"bob was kicked: SURPRISE!", "[admin] [Notice] bob was banned for a chatWarning of: 53."};
		// Each level is set directly on the map and judged alone: 14 draws nothing, 15 and 30 show
		// the meter at two fill lengths, 52 kicks bob, and 53 bans him with the level in the
		// notice.
		int[] levels = {14, 15, 30, 52, 53};
		for (int i = 0; i < levels.length; i++) {
			tf.plugin.chatWarningLevel.put("bob", levels[i]);
			api.applyWarningPenalties(bob);
			// No lines are typed here; the call only collects what the penalty printed.
			String out = tf.type();
			assertTrue(levels[i] + ": " + out, expected[i].isEmpty() ? out.isEmpty() : out.contains(expected[i]));
		}
		tf.plugin.chatWarningLevel.remove("bob");
		api.applyWarningPenalties(bob);
		// A player with no entry is given level 0.
		assertEquals(Integer.valueOf(0), tf.plugin.chatWarningLevel.get("bob"));
	}

	@Test
	public void checkSpamScoresRepeatsAndTakesPointsOffAfterQuiet() throws Exception {
		StandInServer tf = start("");
		FilterAPI api = new FilterAPI(tf.plugin);
		Player bob = new Player(tf.server, "bob");
		api.checkSpam(bob, "hi");
		// A first message adds no points, so no entry is made.
		assertFalse(tf.plugin.chatWarningLevel.containsKey("bob"));
		// A repeat a second later from the same spot: 4 for the repeat, 1 for the spot, 1 for the pause.
		tf.plugin.lastMessageData.get("bob")[2] = Long.toString(System.currentTimeMillis() - 1000);
		api.checkSpam(bob, "hi");
		assertEquals(Integer.valueOf(6), tf.plugin.chatWarningLevel.get("bob"));
		// A new message 100 ms later: 1 for the spot, 3 for the haste.
		tf.plugin.lastMessageData.get("bob")[2] = Long.toString(System.currentTimeMillis() - 100);
		api.checkSpam(bob, "ho");
		assertEquals(Integer.valueOf(10), tf.plugin.chatWarningLevel.get("bob"));
		// 16 seconds of quiet take 4 points off: 9 + 1 - 4 lands on 6.
		tf.plugin.chatWarningLevel.put("bob", 9);
		tf.plugin.lastMessageData.get("bob")[2] = Long.toString(System.currentTimeMillis() - 16000);
		// Clears the output so that the last assertion sees only what this message prints.
		tf.type();
		api.checkSpam(bob, "yo");
		assertEquals(Integer.valueOf(6), tf.plugin.chatWarningLevel.get("bob"));
		assertEquals("[bob] [ChatSystem] It is now safe to talk again.\n", tf.type());
	}

	@Test
	public void isMCServerTellsWhetherThePortAnswers() throws Exception {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress("127.0.0.1", 25565));
			// Binding the default Minecraft port on loopback makes isMCServer find an answer. The
			// bind throws if another process already holds that port.
			assertTrue(TechiePlayerListener.isMCServer("127.0.0.1"));
		}
		// Once the socket is closed, nothing answers and the probe gives false.
		assertFalse(TechiePlayerListener.isMCServer("127.0.0.1"));
	}
}
