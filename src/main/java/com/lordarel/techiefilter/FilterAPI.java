/*
 * Edits the filter's word lists and scores chat for spam. The list methods change the plugin's
 * shared lists, copy them into its in-memory YAML configurations, then write both files through
 * saveTheFlatFiles. checkSpam and applyWarningPenalties share two per-player maps on the plugin,
 * keyed by player name. checkSpam must run first so the level reflects the newest message;
 * applyWarningPenalties then turns that level into a meter message, a kick or a ban.
 */
package com.lordarel.techiefilter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FilterAPI {
	
	/**
	 * Plugin whose lists, YAML configurations and spam maps these methods read and write; set once
	 * by the constructor.
	 */
	private TechieFilter plugin;
    
    public FilterAPI(TechieFilter instance) {
    	plugin = instance;
    }
    
    //Adds a new word to replacements list
    public void AddRandomReplacement(String RandomReplacement) {
    	

    	plugin.replacements.add(RandomReplacement);
    	// The list and the Replacements key are kept in step so the saved file matches what
    	// randomWord later draws from.
    	plugin.randomReplacements.set("Replacements", plugin.replacements);
    	plugin.saveTheFlatFiles();
        
    }
    
    //Removes a word from the replacement list
    public void RemoveRandomReplacement(String RandomReplacement) {
    	
    	
    	// List.remove drops only the first equal entry before the Replacements key is rewritten.
    	plugin.replacements.remove(RandomReplacement);
    	plugin.randomReplacements.set("Replacements", plugin.replacements);
    	plugin.saveTheFlatFiles();
        
    }
    
    //Adds a new curse to the list of curses with a default random replacement
    public void AddCurse(String Curse) {
    	

    	plugin.theCurses.add(Curse);
    	// The curse becomes a section whose Replacement is Random, which SwearIndexer reads as a
    	// request for a word from randomWord.
    	plugin.theSwears.set(Curse + ".Replacement", "Random");
    	plugin.saveTheFlatFiles();
        
    }
    //Removes a curse from the list of curses
    public void RemoveCurse(String Curse) {
    	

    	plugin.theCurses.remove(Curse);
    	// Setting the key to null removes the whole section, including any Replacement and Command
    	// under it.
    	plugin.theSwears.set(Curse, null);
    	plugin.saveTheFlatFiles();
        
    }
    //Adds a curse word with a specific replacement for it
    public void AddSpecReplacement(String Curse, String Replacement) {
    	

    	plugin.theCurses.add(Curse);
    	// The replacement is stored lowercased. A null Replacement throws here, after the curse is
    	// already in theCurses but before the swear configuration or files change.
    	plugin.theSwears.set(Curse + ".Replacement", Replacement.toLowerCase());
    	plugin.saveTheFlatFiles();
        
    }
    //Adds a command to run whenever that curse word is used
    public void AddSpecCommand(String Curse, String SpecCommand) {
    	

    	plugin.theCurses.add(Curse);
    	plugin.theSwears.set(Curse + ".Replacement", "Random");
    	// The command is stored as given; SwearIndexer later swaps %player for the sender's name
    	// and runs it as the console. Replacement is reset to Random, overwriting any specific
    	// one.
    	plugin.theSwears.set(Curse + ".Command", SpecCommand);
    	plugin.saveTheFlatFiles();
    	
        
    }
    
    //Spam checker for chat stuff
    public void checkSpam(Player player, String message) {
    	
		if (player == null || message == null) {
			return; 
		}
		
		// generate warning points based on time, position and repetition
		// compared to the last message
			if (plugin.lastMessageData.containsKey(player.getName())) {
				// Starts the level at zero so the additions below always find a value to add to.
				if (!plugin.chatWarningLevel.containsKey(player.getName())) {
					plugin.chatWarningLevel.put(player.getName(), 0);
				}
				
				String lastMessage = plugin.lastMessageData.get(player.getName())[0];
				// Each record holds the last message, Location.toString() and the send time in
				// milliseconds. The location string is split on commas and then on '=' to read x,
				// y and z from fields 1 to 3, so this depends on that string's layout.
				String[] locString = plugin.lastMessageData.get(player.getName())[1].split(",");
				Location loc = new Location(player.getWorld(), Double.parseDouble(locString[1].split("=")[1]), Double.parseDouble(locString[2].split("=")[1]), Double.parseDouble(locString[3].split("=")[1]));
				Long timeBetween = (System.currentTimeMillis() - Long.parseLong(plugin.lastMessageData.get(player.getName())[2]));
				
				// An identical repeat adds 4, the largest single penalty.
				if (message.equals(lastMessage)) {
					plugin.chatWarningLevel.put(player.getName(), 
							plugin.chatWarningLevel.get(player.getName()) + 4);
				}
				// Staying within one block of the last message's spot adds 1; the stored point is
				// rebuilt in the player's current world, so both points share a world.
				if (loc.distance(player.getLocation()) < 1) {
					plugin.chatWarningLevel.put(player.getName(), 
							plugin.chatWarningLevel.get(player.getName()) + 1);
				}
				
				// Faster replies score more: under 450 ms adds 3, 450 to 749 ms adds 2, 750 to
				// 1499 ms adds 1, and a gap of zero or less adds nothing. A repeat sent 300 ms
				// later from the same spot scores 4 + 1 + 3 = 8.
				if (timeBetween > 0 && timeBetween < 450) {
					plugin.chatWarningLevel.put(player.getName(), 
							plugin.chatWarningLevel.get(player.getName()) + 3);
				}
				else if (timeBetween >= 450 && timeBetween < 750) {
					plugin.chatWarningLevel.put(player.getName(), 
							plugin.chatWarningLevel.get(player.getName()) + 2);
				}
				else if (timeBetween >= 750 && timeBetween < 1500) {
					plugin.chatWarningLevel.put(player.getName(), 
							plugin.chatWarningLevel.get(player.getName()) + 1);
				}
				
				// Quiet gaps of 7500 ms or more decay the level by 2 per whole 7500 ms, clamped at
				// zero. A level of 20 with a 16000 ms gap loses 2 * 2 = 4 and becomes 16.
				if (timeBetween >= 7500 && plugin.chatWarningLevel.get(player.getName()) >= 0) {
					plugin.chatWarningLevel.put(player.getName(), 
							(int) (plugin.chatWarningLevel.get(player.getName()) - (2 * (timeBetween / 7500))));
					if (plugin.chatWarningLevel.get(player.getName()) < 0) {
						plugin.chatWarningLevel.put(player.getName(), 0 );
					}
					// The notice is sent only when decay leaves the level at exactly 6 or 7.
					if (plugin.chatWarningLevel.get(player.getName()) == 7 || plugin.chatWarningLevel.get(player.getName()) == 6) {
						player.sendMessage(ChatColor.GREEN + "[ChatSystem] " + ChatColor.WHITE + "It is now safe to talk again.");
					}
				}
				
				// This message, position and time replace the record so the next call compares
				// against them.
				plugin.lastMessageData.put(player.getName(), new String[]{message, player.getLocation().toString(), Long.toString(System.currentTimeMillis())});
			}
			
			else {
					// A player's first message is only recorded; nothing is scored.
					plugin.lastMessageData.put(player.getName(), new String[]{message, player.getLocation().toString(), Long.toString(System.currentTimeMillis())});
			}
		}
    
    // helper method that applies the penalties for excessive spam
    public void applyWarningPenalties(Player player) {
    	// A player with no level yet is given 0 and gets no penalty this time.
    	if (plugin.chatWarningLevel.containsKey(player.getName())) {
    		
    		int warningLevel = plugin.chatWarningLevel.get(player.getName());
    		
		// Below 15 nothing happens; 15 to 29 and 30 to 49 show a partly filled meter; 50 to 52
		// kick; 53 or more kicks, bans and broadcasts. One message that jumps past 52 goes
		// straight to the ban.
		if (warningLevel >= 15 && warningLevel < 30) {
			player.sendMessage(ChatColor.RED + "[Warning Meter] " + " [|||       ]");
		}
		else if (warningLevel >= 30 && warningLevel < 50) {
			player.sendMessage(ChatColor.RED + "[Warning Meter] " + " [|||||||   ]");
		}
		else if (warningLevel >= 50 && warningLevel < 53) {
			player.sendMessage(ChatColor.RED + "[Warning Meter] " + " [||||||||||]"); 
			player.kickPlayer("SURPRISE! We're doing it now. Kicked for chatbox spam.");
			// Players holding either staff permission are told who was kicked and at what level.
			for (Player p : plugin.getServer().getOnlinePlayers()) {
		if (p.hasPermission("techiestaff.mod") || p.hasPermission("techiestaff.admin")) {
	 		 p.sendMessage(ChatColor.GOLD + "[Notice] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " was kicked for a chatWarning of: " + ChatColor.RED + warningLevel + ChatColor.WHITE + ".");
				     }
			 }
			return;
		}
		else if (warningLevel >= 53) {
			player.sendMessage(ChatColor.RED + "[ChatSystem] " + "Part Five! Booby Trapped the Chatbox! What your still alive? Banned for chatbox spam.");
			player.kickPlayer("Part Five! Booby Trapped the Chatbox! What your still alive? Banned for chatbox spam.");
			// The ban is issued through the console sender as the ban command with the player's
			// name.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + player.getName() + " Banned for spam");
			plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + "[Server] " + ChatColor.WHITE + player.getName() + ", I am banning you for spam.");
			for (Player p : plugin.getServer().getOnlinePlayers()) {
				if (p.hasPermission("techiestaff.mod") || p.hasPermission("techiestaff.admin")) {
				p.sendMessage(ChatColor.GOLD + "[Notice] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " was banned for a chatWarning of: " + ChatColor.RED + warningLevel + ChatColor.WHITE + ".");
				}
			 }
			return;
			
				}
				    }  
    	else {
    		plugin.chatWarningLevel.put(player.getName(), 0);
    	}
    }
}
