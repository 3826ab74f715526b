package com.lordarel.util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.lordarel.techiefilter.TechieFilter;

/**
 * Reads the plugin's RSS file feed. The first item is the newest file: its title names the
 * version and its link is where to download it.
 */
public class CheckForUpdate {
	
	private final TechieFilter plugin;
	private final String feedURL;
	private String version;
	private String link;
	
	public CheckForUpdate(TechieFilter instance, String url) {
		plugin = instance;
		feedURL = url;
	}
	
	/**
	 * The version is the first item's title from its first digit on, so "TechieFilter v1.3" gives
	 * "1.3". A feed that can't be read gives true, since there is nothing to announce.
	 */
	public boolean isUpToDate() {
		try {
			URLConnection connection = new URL(feedURL).openConnection();
			// Each wait is capped at 5 seconds, so a feed host that never answers ends in the
			// catch below and gives true.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				// Only the first item counts. A feed with no item gives a null here, and the
				// NullPointerException is caught below as up to date.
				Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item").item(0);
				String title = item.getElementsByTagName("title").item(0).getTextContent();
				link = item.getElementsByTagName("link").item(0).getTextContent();
				version = title.replaceFirst("^\\D*", "");
			}
		} catch (Exception e) {
			return true;
		}
		// An exact string match, so "1.3" and "1.3.0" count as different.
		return version.equals(plugin.getDescription().getVersion());
	}
	
	/**
	 * Both stay null until a call to isUpToDate reads a feed; a later failed read keeps the last
	 * values.
	 */
	public String getVersion() {
		return version;
	}
	
	public String getLink() {
		return link;
	}
}
