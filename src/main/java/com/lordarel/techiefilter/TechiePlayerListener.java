/*
 * Runs each chat message through the swear filter and the spam meter. A fresh SwearIndexer
 * rewrites the text, which replaces the event message, and FilterAPI then scores and penalizes the
 * sender through the plugin's shared per-player maps.
 */
package com.lordarel.techiefilter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Random;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class TechiePlayerListener implements Listener {

	// Initialize Random and TechieFilter
	private final TechieFilter plugin;
	Random random = new Random();
		
	public TechiePlayerListener(TechieFilter instance) {
		plugin = instance;
	}

	 //Listener that hooks into player chat
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		// Built per message so it picks up the current curse list, replacement words and flags.
		SwearIndexer swindex = new SwearIndexer(plugin);
		String message = event.getMessage();
		swindex.executeDetection(message, event.getPlayer().getName());
		event.setMessage(swindex.sanitizedChatMessage);
		// The spam meter scores the message as sent, then warns, kicks or bans.
		FilterAPI filterAPI = new FilterAPI(plugin);
		filterAPI.checkSpam(event.getPlayer(), message);
		filterAPI.applyWarningPenalties(event.getPlayer());
	  }
	
    /**
     * Opens a TCP connection to the host on port 25565 with a 4000 ms timeout, returning true on
     * connect and false on a timeout or other I/O error; the socket is closed either way.
     */
    public static Boolean isMCServer(String host) {
        SocketAddress address = new InetSocketAddress(host, 25565);
        try (Socket s = new Socket()) {
            s.connect(address, 4000);
            return true;
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
        }
        return false;
    }
}
