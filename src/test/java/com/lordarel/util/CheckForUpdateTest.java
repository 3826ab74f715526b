/*
 * Runs CheckForUpdate against a loopback HTTP server whose RSS feed puts the version held in
 * newest in its first item and an older item second. Each test sets newest before the request,
 * since the handler reads the field when it answers.
 */
package com.lordarel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lordarel.techiefilter.StandInServer;
import com.lordarel.techiefilter.TechieFilter;
import com.sun.net.httpserver.HttpServer;

public class CheckForUpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer feed;
	private String newest;
	private TechieFilter plugin;

	@Before
	public void serveFeed() throws Exception {
		plugin = new StandInServer(folder.getRoot()).plugin;
		// Port 0 lets the system pick a free port, and checker reads the real port back.
		feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/files.rss", exchange -> {
			// Only the first item counts, so the older v0.9 item after it must not change the
			// result.
			byte[] body = ("<rss><channel><title>Files</title><item><title>TechieFilter v" + newest
					+ "</title><link>http://127.0.0.1/files/" + newest + "</link></item>"
					+ "<item><title>TechieFilter v0.9</title><link>old</link></item></channel></rss>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		feed.start();
	}

	@After
	public void stopFeed() {
		feed.stop(0);
	}

	private CheckForUpdate checker() {
		return new CheckForUpdate(plugin, "http://127.0.0.1:" + feed.getAddress().getPort() + "/files.rss");
	}

	@Test
	public void newerVersionInFeedIsNotUpToDate() {
		newest = "1.3";
		CheckForUpdate checker = checker();
		assertFalse(checker.isUpToDate());
		assertEquals("1.3", checker.getVersion());
		assertEquals("http://127.0.0.1/files/1.3", checker.getLink());
	}

	@Test
	public void sameVersionIsUpToDate() {
		// The feed then names the plug-in's own version, so the strings match.
		newest = plugin.getDescription().getVersion();
		assertTrue(checker().isUpToDate());
	}

	@Test
	public void unreadableFeedIsUpToDate() {
		CheckForUpdate checker = checker();
		// The checker is made before the feed stops, so its request fails and the check reports up
		// to date.
		feed.stop(0);
		assertTrue(checker.isUpToDate());
	}
}
