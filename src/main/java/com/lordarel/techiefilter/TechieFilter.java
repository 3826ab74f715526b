/*
 * Plugin entry point that registers the chat listener and the tf command, then loads settings.
 * onEnable reads flags and the whitelist from config.yml, loads RandomReplacements.yml and
 * TheSwears.yml into FileConfiguration fields, and builds theCurses from the swear file's
 * top-level keys. These public fields are the state FilterAPI, SwearIndexer and the listener
 * share. saveTheFlatFiles writes both YAML files back, and onDisable stores the flags and
 * whitelist into config.yml.
 */
package com.lordarel.techiefilter;

import com.lordarel.command.TechieCommand;
import com.lordarel.util.CheckForUpdate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class TechieFilter extends JavaPlugin {
	
	/**
	 * Static reference that GetCurses reads theSwears through, so it must be set before GetCurses
	 * runs.
	 */
	static TechieFilter plugin; 
	
	/**
	 * Spam score per player name, raised and lowered by FilterAPI.
	 */
	public HashMap<String, Integer> chatWarningLevel = new HashMap<String, Integer>();
	/**
	 * Per player name: last message, Location.toString() and send time in milliseconds, all as
	 * strings.
	 */
	public HashMap<String, String[]> lastMessageData = new HashMap<String, String[]>();
	
	public List<String> swears;
	public List<String> replacements = new ArrayList<String>();
	public String filterMode;
	public String command;

	private File randomReplacementFile;
	private File theSwearsFile;
	/**
	 * In-memory copies of the two YAML files; edits reach disk only through saveTheFlatFiles.
	 */
	public FileConfiguration randomReplacements;
	public FileConfiguration theSwears;

	/**
	 * Top-level keys of TheSwears.yml; each is one curse whose section may hold Replacement and
	 * Command.
	 */
	public List<String> theCurses = new ArrayList<String>();
	public List<String> whiteList = new ArrayList<String>();
	public Boolean debug;
	public Boolean aggressiveMatching;
	public Boolean checkForUpdate;
	
    protected CheckForUpdate updateChecker;
    

	//Runs when the plugin first enables
	public void onEnable() {
			//Metrics
			 try {
				    Metrics metrics = new Metrics(this);
				    metrics.start();
				} catch (IOException e) {
				}
		
		// Set before the listener and GetCurses use it.
		plugin = this;

		//Get listeners
		getServer().getPluginManager().registerEvents(new TechiePlayerListener(plugin), plugin);

		//Get command
		getCommand("tf").setExecutor(new TechieCommand(this));

		//On start info
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println(pdfFile.getName() + " version " + pdfFile.getVersion() + " is now running.");

		// Collect config data
		filterMode = getConfig().getString("filterMode");
		command = getConfig().getString("command");
		swears = getConfig().getStringList("swears");
		
		if (swears == null) {
			swears.add("bleep");
		}
		
		if (filterMode == null) {
			filterMode = "replace";
		}
		
		// get debug and aggressive matching if they exist in the config yml file
		if ((getConfig().getBoolean("aggressive-matching") == false && getConfig().getBoolean("aggressive-matching") == true) || (getConfig().getBoolean("debug") == false && getConfig().getBoolean("debug") == true)) {
			getConfig().set("aggressive-matching", false);
			getConfig().set("debug", false);
		}
		else {
			// getBoolean gives false for a missing key, so both flags then default to off.
			aggressiveMatching = getConfig().getBoolean("aggressive-matching");
			debug = getConfig().getBoolean("debug");
		}
		
		// A missing or non-boolean entry is written back as true.
		if (getConfig().isBoolean("check-for-updates") == false) {
			getConfig().set("check-for-updates", true);
			checkForUpdate = true;
		}
		else {
			checkForUpdate = getConfig().getBoolean("check-for-updates");
		}
		
		if (getConfig().getStringList("Whitelist") == null) {
			whiteList.add("bleep");
			getConfig().set("Whitelist", whiteList);
		}
		else {
		whiteList = getConfig().getStringList("Whitelist");
		}
		
		//collects RandomReplacements.yml
		randomReplacementFile = new File(getDataFolder(), "RandomReplacements.yml");
		// Loads RandomReplacements.yml on first access; a missing file gives an empty
		// configuration, so randomWord falls back to its default word.
		randomReplacements = getRandomReplacements();
		replacements = randomReplacements.getStringList("Replacements");
		
		//collects TheSwears.yml
		theSwearsFile = new File(getDataFolder(), "TheSwears.yml");
		theSwears = getTheSwears();
		swears = theSwears.getStringList("Swears");
		// GetCurses refills and returns the same list object, so the curse list keeps its
		// identity.
		theCurses = GetCurses();
		
		//initiate version checker
		String updateCheckURL = "http://dev.bukkit.org/server-mods/techiefilter/files.rss";
   	    updateChecker = new CheckForUpdate(this, updateCheckURL);
		
   	    // check for updates to plugin
		if (!updateChecker.isUpToDate() && getConfig().getBoolean("check-for-updates") == true) {
	    	 System.out.println((ChatColor.WHITE + "[TechieFilter]" + ChatColor.RED + " A new Version of TechieFilter is available: " + ChatColor.AQUA + "Version " + updateChecker.getVersion()));
	    	 System.out.println((ChatColor.WHITE + "[TechieFilter]" + ChatColor.RED + " Download it from BukkitDev at: " + ChatColor.AQUA + updateChecker.getLink()));
	   }
	}
	
	public List<String> GetCurses() {
		// Clears and refills in place; getKeys(false) yields only top-level keys, one per curse.
		theCurses.clear();
		for(String key: plugin.theSwears.getKeys(false) ) {
  		theCurses.add(key);
  		}
		return theCurses;
	}

	//When the plugin ends
	public void onDisable() {
		// Only config.yml is saved here; the two YAML files are written by saveTheFlatFiles.
		getConfig().set("Whitelist", whiteList);
		getConfig().set("aggressive-matching", aggressiveMatching);
		getConfig().set("debug", debug);
		getConfig().set("check-for-updates", checkForUpdate);
		saveConfig();
	}
	 
	//Save the flat files
	public void saveTheFlatFiles() {
		// Does nothing until both files and both paths are set.
		if (randomReplacements == null || randomReplacementFile == null || theSwearsFile == null || theSwears == null) {
	        return;
	    }
	    // Both saves share one try, so if the first fails the second is skipped and a single error
	    // naming both files is logged.
	    try {
	        randomReplacements.save(randomReplacementFile);
	        theSwears.save(theSwearsFile);
	    } catch (IOException ex) {
	        this.getLogger().log(Level.SEVERE, "Could not save " + randomReplacementFile + " " + theSwearsFile, ex);
	    }
	}
	
	//Get the flat files, loading them if needed
	protected FileConfiguration getRandomReplacements() {
	    // Loads once; later calls return the same object.
	    if (randomReplacements == null) {
	        loadRandomReplacements();
	    }
	    return randomReplacements;
	}
	
	protected FileConfiguration getTheSwears() {
	    if (theSwears == null) {
	        loadTheSwears();
	    }
	    return theSwears;
	}
	
	//Load the flat file RandomReplacements.yml
	protected void loadRandomReplacements() {
	    if (randomReplacementFile == null) {
	    	randomReplacementFile = new File(getDataFolder(), "RandomReplacements.yml");
	    }
	    randomReplacements = YamlConfiguration.loadConfiguration(randomReplacementFile);
	}
	
	//Load the flat file TheSwears.yml
	protected void loadTheSwears() {
	    if (theSwearsFile == null) {
	    	theSwearsFile = new File(getDataFolder(), "TheSwears.yml");
	    }
	    theSwears = YamlConfiguration.loadConfiguration(theSwearsFile);
	}
}
