/*
 * Scans a chat message word by word against the plugin's curse list and builds a rewritten copy.
 * The constructor snapshots the curse list, the replacement words and the aggressive-matching and
 * debug flags. executeDetection splits on whitespace and, for each word and curse, either
 * broadcasts a debug match or, with debug off, runs the curse's command and replaces the word.
 * Aggressive mode matches by Double Metaphone sound; otherwise it matches by case-insensitive
 * substring. Callers read sanitizedChatMessage after executeDetection returns.
 */
package com.lordarel.techiefilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.StringEncoderComparator;
import org.apache.commons.codec.language.DoubleMetaphone;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class SwearIndexer {
	
	/**
	 * Static, so it holds the plugin passed to the most recently built indexer.
	 */
	static TechieFilter plugin;
	
	  Random random = new Random();
	  static DoubleMetaphone doubleMetaphone = new DoubleMetaphone();
	  /**
	   * Returns 0 when two words encode to the same Double Metaphone code; shared by all
	   * instances.
	   */
	  static StringEncoderComparator comparator = new StringEncoderComparator(doubleMetaphone);

	  public List<String> theCurses = new ArrayList<String>();
	  public List<String> theMessage = new ArrayList<String>();
	  /**
	   * A new array taken at construction, so words added later through FilterAPI reach only
	   * indexers built afterwards.
	   */
	  String[] replacements = new String[0];
	  public String sanitizedChatMessage;
	  private boolean aggressivematching;
	  private boolean debug;
	  /**
	   * Entries read for the latest match and reused across loop passes.
	   */
	  private String repWord = null;
	  private String runCom = null;

	public SwearIndexer(TechieFilter instance) {
		plugin = instance;
		theCurses = plugin.theCurses;
		replacements = plugin.replacements.toArray(new String[0]); // pull array for random fillers
		aggressivematching = plugin.aggressiveMatching;
		debug = plugin.debug;
	}

	/**
	 * Broadcasts the raw phonetic comparison of every word against every curse and changes no
	 * text.
	 */
	@Deprecated
	public void hasSwear(String chatMessage) {
		String[] tokenizedChat = chatMessage.split("\\s+");
		for (String tokenizedInput : tokenizedChat) {
			for (String s : theCurses) {
				int similarity = comparator.compare(tokenizedInput, s);
				plugin.getServer().broadcastMessage("Test: " + similarity);
			}
		}
	}

	public void executeDetection(String chatMessage, String thePlayer) {
		// Index of the current word in tokenizedChat, advanced once per word so replacements land
		// in the right slot.
		int i = 0;

		// Breaks the message into pieces.
		String[] tokenizedChat = chatMessage.split("\\s+");

		// for each word in the message
		for (String tokenizedInput : tokenizedChat) {
			for (String s : theCurses) { // for curse word in set of curse words
				double similarity = comparator.compare(tokenizedInput, s);

				// One branch runs per flag pair, and whitelisted words, matched ignoring case,
				// skip them all. With debug on, matches are only broadcast and the text stays
				// unchanged; since the comparison yields integers, the range test here means a
				// similarity of zero.
				if (aggressivematching == true && debug == true && isWhitelisted(tokenizedInput, plugin.whiteList) == false) {
					// advanced indexer matching without replacement and with debug messages
					if (similarity >= -.5 && similarity <= .5) {
						plugin.getServer().broadcastMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + "debug: " + ChatColor.WHITE + "Detected word: " + ChatColor.GRAY + tokenizedInput);
						plugin.getServer().broadcastMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + "debug: " + ChatColor.WHITE + "Matches word: " + ChatColor.GRAY + s);
						plugin.getServer().broadcastMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + "debug: " + ChatColor.WHITE + "Index level: " + ChatColor.GRAY + similarity);
						plugin.getServer().broadcastMessage("----------------------");
					}
				}

				else if (aggressivematching == false && debug == true && isWhitelisted(tokenizedInput, plugin.whiteList) == false) {

					// substring matching without replacement and with debug messages
					if (containsCurse(tokenizedInput, s) == true) {
						plugin.getServer().broadcastMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + "debug: " + ChatColor.WHITE + "Detected word: " + ChatColor.GRAY + tokenizedInput);
						plugin.getServer().broadcastMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + "debug: " + ChatColor.WHITE + "Matches word: " + ChatColor.GRAY + s);
						plugin.getServer().broadcastMessage("----------------------");
					}
				}

				else if (aggressivematching == true && debug == false && isWhitelisted(tokenizedInput, plugin.whiteList) == false) {
					// advanced indexer matching
					if (similarity != 0) {
					} else {

						// Later curses are still tested against the original word, so every
						// matching curse runs its command and the last match decides the
						// replacement. A missing Replacement leaves the word as typed.
						repWord = plugin.theSwears.getString(s + ".Replacement");
						runCom = plugin.theSwears.getString(s + ".Command");
						if (runCom != null) {
							runCom = runCom.replace("%player",  thePlayer);
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), runCom);
						}
						// Random in any case draws from the snapshot; any other value is used as
						// written.
						if (repWord != null && repWord.equalsIgnoreCase("Random")) {
							tokenizedChat[i] = randomWord();
						}
						else if (repWord != null) {
							tokenizedChat[i] = repWord;
						}
					}
				}

				else if (aggressivematching == false && debug == false && isWhitelisted(tokenizedInput, plugin.whiteList) == false) {
					// substring matching
					if (containsCurse(tokenizedInput, s) == false) {
					}
					else {

						// The curse may sit anywhere inside the word, for example 'ab' inside
						// 'crab', and the whole word is replaced, not only that part.
						repWord = plugin.theSwears.getString(s + ".Replacement");
						runCom = plugin.theSwears.getString(s + ".Command");
						if (runCom != null) {
							runCom = runCom.replace("%player",  thePlayer);
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), runCom);
						}
						if (repWord != null && repWord.equalsIgnoreCase("Random")) {
							tokenizedChat[i] = randomWord();
						}
						else if (repWord != null) {
							tokenizedChat[i] = repWord;
						}
					}
				}
			}
			i++;
		}
		// Words are rejoined with single spaces, so the original spacing is lost and the result
		// ends with a space.
		StringBuilder result = new StringBuilder();
		for (int j = 0; j < tokenizedChat.length; j++) {
			result.append(tokenizedChat[j]);
			result.append(" ");
		}
		sanitizedChatMessage = result.toString();
	}

	public String randomWord() {
		int z;
		String word = "TechieFilter";
		int max = replacements.length;

		// With no replacement words loaded the fallback word TechieFilter is returned; otherwise
		// one is picked uniformly.
		if (max >= 1) {
			z = random.nextInt(max);
			word = replacements[z];
		}

		return word;
	}

	public boolean containsCurse(String chatWord, String s) {
		if (chatWord.toLowerCase().contains(s.toLowerCase())) {return true;}
		return false;
	}
	
	public boolean isWhitelisted(String theWord, List<String> whiteList) {
		for(String str: whiteList) {
		   // Only a whole-word match ignoring case counts; a null list throws.
		   if(str.equalsIgnoreCase(theWord)) return true;
		}
		return false;
	}
}
