/*
 * Starts the plug-in once over a swear file written beforehand, then checks that the swear was
 * loaded, that tf version answers from the plug-in's description, and that a player's chat has
 * darn replaced by heck.
 */
package com.lordarel.techiefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TechieFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startLoadsSwearsRunsCommandsAndFiltersChat() throws Exception {
		StandInServer.write(folder.getRoot(), "TheSwears.yml", "darn:\n  Replacement: heck\n");
		StandInServer tf = new StandInServer(folder.getRoot());

		assertEquals(Arrays.asList("darn"), tf.plugin.theCurses);
		assertTrue(tf.type("tf version").contains("[CONSOLE] [TF] TechieFilter version 1.0 by [LordArel]"));
		assertTrue(tf.type("bob: what a darn day").contains("[CONSOLE] <bob> what a heck day"));
	}
}
