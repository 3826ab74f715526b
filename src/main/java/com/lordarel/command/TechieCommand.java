/*
 * Runs the /tf command that manages a word filter's swear list, random replacement list and
 * whitelist, and toggles its debug and aggressive-matching flags. It splits up to five positional
 * arguments, matches the first to a subcommand and gates most subcommands behind permCheck. Curse
 * and replacement changes go through a FilterAPI built fresh on each call. Whitelist and flag
 * changes are made directly on the shared plugin instance. After a successful change, online
 * players holding the admin node (or, for the whitelist, the whitelist node) are told who changed
 * what.
 */
package com.lordarel.command;

import com.lordarel.techiefilter.FilterAPI;
import com.lordarel.techiefilter.TechieFilter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class TechieCommand implements CommandExecutor {
	/**
	 * Shared plugin instance; every list and flag this command reads or changes is a field on it.
	 */
	private final TechieFilter plugin;

	public TechieCommand(TechieFilter instance) {
		plugin = instance;
	}
	/**
	 * Grants access if the sender has permNode or is op, otherwise if it has groupNode, otherwise
	 * if it has secondaryGroup; null group nodes are skipped. On refusal it sends two messages
	 * naming only permNode. Callers put it last in an && condition, so it runs only once the
	 * subcommand has matched, and a refusal lets the else-if chain carry on.
	 */
	public boolean permCheck(CommandSender player, String permNode, String groupNode, String secondaryGroup)
	{
		if(player.hasPermission(permNode) || player.isOp())
		{
			return true;
		}
		else if(groupNode != null && player.hasPermission(groupNode))
		{
			return true;
		}
		else if(secondaryGroup != null && player.hasPermission(secondaryGroup))
		{
			return true;
		}
		else
		{
			player.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "You do not have permission to use this command.");
			player.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "Required node: " + permNode);
			return false;
		}
	}
	/**
	 * Every path returns false. Bukkit would then also send the usage text declared for this
	 * command, but plugin.yml declares none, so only the messages sent here reach the sender.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		FilterAPI filterAPI = new FilterAPI(plugin);
		// Only the label "tf" is handled; any other label that reaches this executor goes straight
		// to the final return.
		if (commandLabel.equalsIgnoreCase("tf")) {
			CommandSender player = sender;
			// Optional positional arguments: /tf <sub> <action> <word> <setting> <value>
			String value = null;
			String setting = null;
			String word = null;
			String action = null;
			// Example: "/tf s add foo replacement bar" gives action "add", word "foo", setting
			// "replacement" and value "bar". Any argument not typed stays null, and later branches
			// test for that null.
			if(args.length >= 5)
			{
				value = args[4];
			}
			if(args.length >= 4)
			{
				setting = args[3];
			}
			if(args.length >= 3)
			{
				word = args[2];
			}
			if(args.length >= 2)
			{
				action = args[1];
			}
			// With no arguments, a sender who passes the check gets a help hint; a sender who
			// fails gets only permCheck's refusal messages and then leaves through the next
			// branch.
			if(args.length == 0 && permCheck(player,"techiefilter.use","techiefilter.admin",null))
			{
				sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE +  "For help, type '/tf ?'");
				return false;
			}
			else if(args.length == 0)
			{
				return false;
			}
			// This is a plain if, not part of the else-if chain below, and needs no permission
			// node. After it runs, the later tests still execute but none match "version".
			if(args[0].equalsIgnoreCase("version"))
			{
				PluginDescriptionFile pdfFile = plugin.getDescription();
				System.out.println(pdfFile.getName() + " version " + pdfFile.getVersion()+ " is now running.");
				sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "TechieFilter version " + ChatColor.GRAY + pdfFile.getVersion() + ChatColor.WHITE + " by " + ChatColor.GRAY + pdfFile.getAuthors());
			}
			if(args[0].equalsIgnoreCase("s"))
			{
				// Set when an unknown setting is given, so that no admin notice is sent for a
				// change that was never made.
				Boolean usageShown = false;
				if(action == null)
				{
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED + "Error improper usage. proper usage: ");
					sender.sendMessage(ChatColor.AQUA + "/tf s add/remove <curse> replacement/command <replacement/command> ");
					sender.sendMessage(ChatColor.GRAY + "Adds/removes curses. The replacement/command part is optional. (Using it will add a specific/replacement tied to that specific curse");
				}
				else if(action.equalsIgnoreCase("add") && word != null && permCheck(player,"techiefilter.swears.add","techiefilter.admin",null))
				{
					// Words are lowercased before every check and add, so "Foo" and "foo" count as
					// the same curse.
					if(plugin.theCurses != null && plugin.theCurses.contains(word.toLowerCase()))
					{
						sender.sendMessage(ChatColor.RED + word + " is already in the swear list!");
					}
					else
					{
						if(setting != null)
						{
							if(setting.equalsIgnoreCase("replacement") && (value != null))
							{
								// A specific replacement goes through AddSpecReplacement instead
								// of AddCurse; this method makes no AddCurse call on this path.
								filterAPI.AddSpecReplacement(word.toLowerCase(),value);
							}
							else if(setting.equalsIgnoreCase("command") && (value != null))
							{
								String msg = "";
								// Joins every argument from the fifth one on with single spaces.
								// Example: "/tf s add foo command kick %p now" gives "kick %p
								// now".
								for(int i = 4; i < (args.length -1); i++)
									msg += args[i] + " ";
								if(args.length>2)
									msg += args[args.length -1];
								filterAPI.AddSpecCommand(word.toLowerCase(),msg);
							}
							else
							{
								sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE +  "Usage: /tf s add <word> replacement/command <specific replacement/command>");
								usageShown = true;
							}
						}
						else
						{
							filterAPI.AddCurse(word.toLowerCase());
						}
						// The notice says "swear list" even when a replacement or command setting
						// was used.
						if(usageShown == false)
						{
							for(Player p : plugin.getServer().getOnlinePlayers())
							{
								if(p.hasPermission("techiefilter.admin"))
								{
									p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY +player.getName() + ChatColor.WHITE + " has added " + ChatColor.GRAY + word + ChatColor.WHITE + " to the " + ChatColor.GRAY + "swear" + ChatColor.WHITE + " list.");
								}
							}
						return false;
						}
					}
				}
				else if(action.equalsIgnoreCase("remove") && word != null && permCheck(player,"techiefilter.swears.remove","techiefilter.admin",null))
				{
					if(plugin.theCurses.contains(word.toLowerCase()))
					{
						filterAPI.RemoveCurse(word.toLowerCase());
						for(Player p : plugin.getServer().getOnlinePlayers())
						{
							if(p.hasPermission("techiefilter.admin"))
							{
								p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " has removed " + ChatColor.GRAY + word + ChatColor.WHITE + " from the " + ChatColor.GRAY + "swear" + ChatColor.WHITE + " list.");
							}
						}
						return false;
					}
					else
					{
						sender.sendMessage(ChatColor.RED + word + " is not in the swear list!");
					}
				}
				else
				{
					// Also reached when add or remove was typed but permCheck refused it, so a
					// refused sender sees the refusal and then this usage line.
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE +  "Error. Proper usage: /tf s add/remove <word>");
				}
			}
			else if(args[0].equalsIgnoreCase("reload") && permCheck(player,"techiefilter.reload","techiefilter.admin",null))
			{
				// Reloads only Bukkit's configuration object; nothing in this method reads the
				// lists back from it.
				plugin.reloadConfig();
				sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE +  "Configuration reloaded.");
			}
			else if(args[0].equalsIgnoreCase("debug") && permCheck(player, "techiefilter.debug", "techiefilter.admin", null))
			{
				// Flips the plugin field in place and reports the new state to the sender.
				if(plugin.debug)
				{
					plugin.debug = false;
					sender.sendMessage(ChatColor.BLUE + "[tf]" + " Debug mode disabled!");
				}
				else
				{
					plugin.debug = true;
					sender.sendMessage(ChatColor.BLUE + "[tf]" + " Debug mode enabled!");
				}
			}
			else if(args[0].equalsIgnoreCase("aggressivematching") && permCheck(player, "techiefilter.aggressivematching", "techiefilter.admin", null))
			{
				if(plugin.aggressiveMatching)
				{
					plugin.aggressiveMatching = false;
					sender.sendMessage(ChatColor.BLUE + "[tf]" + " aggressivematching mode disabled!");
				}
				else
				{
					plugin.aggressiveMatching = true;
					sender.sendMessage(ChatColor.BLUE + "[tf]" + " aggressivematching mode enabled!");
				}
			}
			else if(args[0].equalsIgnoreCase("r") && permCheck(player,"techiefilter.replacements.add","techiefilter.admin",null))
			{
				// The replacement text is every argument from the third one on
				String msg = "";
				// Example: "/tf r add Big Dog" gives args [r, add, Big, Dog], so the loop appends
				// "Big " and the last argument makes "Big Dog". With only two arguments, msg stays
				// empty.
				for(int i = 2; i < (args.length -1); i++)
					msg += args[i] + " ";
				if(args.length>2)
					msg += args[args.length -1];
				if(action == null)
				{
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED + "Error improper usage. proper usage: ");
					sender.sendMessage(ChatColor.AQUA + "/tf r add/remove <Random Replacement>");
					sender.sendMessage(ChatColor.GRAY + "What it does: Adds/removes words from the random replacement list");
					return false;
				}
				else if(action.equalsIgnoreCase("add"))
					{
						// Add needs no node beyond techiefilter.replacements.add from the outer
						// check. An empty or whitespace-only phrase is refused before any change.
						if(msg.trim().isEmpty())
						{
							sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED + "Error! You can't have a blank replacement!");
							return false;
						}
					
						// The phrase is compared and stored in lower case, while the notice below
						// shows it as typed.
						if(plugin.replacements.contains(msg.toLowerCase()))
						{
							sender.sendMessage(ChatColor.RED + msg + " is already in the replacement list!");
							return false;
						}
						else
						{
							filterAPI.AddRandomReplacement(msg.toLowerCase());
							for(Player p : plugin.getServer().getOnlinePlayers())
							{
								if(p.hasPermission("techiefilter.admin"))
								{
									p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " has added " + ChatColor.GRAY + msg + ChatColor.WHITE + " to the " + ChatColor.GRAY + "replacement" + ChatColor.WHITE + " list.");
								}
							}
						}
						return false;
					}
					else if(action.equalsIgnoreCase("remove") && permCheck(player,"techiefilter.replacements.remove","techiefilter.admin",null))
					{
						if(msg.trim().isEmpty())
						{
							sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED + "Error! You can't remove nothing from something!");
							return false;
						}
						if(plugin.replacements.contains(msg.toLowerCase()))
						{
							filterAPI.RemoveRandomReplacement(msg.toLowerCase());
							for(Player p : plugin.getServer().getOnlinePlayers())
							{
								if(p.hasPermission("techiefilter.admin"))
								{
									p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " has removed " + ChatColor.GRAY + msg + ChatColor.WHITE + " from the " + "replacement" + ChatColor.WHITE + " list.");
								}
							}
							return false;
						}
						else
						{
							sender.sendMessage(ChatColor.RED + msg + " is not in the replacement list!");
							return false;
						}
					}
					else
					{
						sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED +  "Error. Proper usage: /tf r add/remove <Replacement Word>");
						return false;
					}
			}
			else if(args[0].equalsIgnoreCase("whitelist") && permCheck(player,"techiefilter.whitelist","techiefilter.admin",null))
			{
				if(action != null)
				{
					// Toggles the word: it is removed if present and added if absent. The word is
					// compared as typed with no lowercasing, so "Foo" and "foo" are separate
					// entries.
					if(plugin.whiteList.contains(action))
					{
						plugin.whiteList.remove(action);
						for(Player p : plugin.getServer().getOnlinePlayers())
						{
							if(p.hasPermission("techiefilter.whitelist") || p.hasPermission("techiefilter.admin"))
							{
								p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " has removed " + ChatColor.GRAY + action + ChatColor.WHITE + " from the " + "Whitelist");
							}
						}
						return false;
					}
					else
					{
						plugin.whiteList.add(action);
						for(Player p : plugin.getServer().getOnlinePlayers())
						{
							if(p.hasPermission("techiefilter.whitelist") || p.hasPermission("techiefilter.admin"))
							{
								p.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.GRAY + player.getName() + ChatColor.WHITE + " has added " + ChatColor.GRAY + action + ChatColor.WHITE + " to the " + "Whitelist");
							}
						}
						return false;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.RED +  "Error improper usage. proper usage: /tf whitelist <word>");
				}
			}
			else if(args[0].equalsIgnoreCase("list") && permCheck(player,"techiefilter.swears.list","techiefilter.admin",null))
			{
				// An action other than s, r or w sends nothing.
				if(action == null)
				{
					sender.sendMessage(ChatColor.BLACK + "******************");
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "Command usage:");
					sender.sendMessage(ChatColor.AQUA + "/tf list s/r/w" );
					sender.sendMessage(ChatColor.AQUA + "(Swears, Replacements, Whitelist)");
					sender.sendMessage(ChatColor.BLACK + "******************");
				}
				else if(action.equalsIgnoreCase("s"))
				{
					sender.sendMessage(ChatColor.BLACK + "******************");
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "Swears:");
					// Prints the collection's toString form, such as "[a, b]".
					sender.sendMessage(ChatColor.AQUA + plugin.theCurses.toString());
					sender.sendMessage(ChatColor.BLACK + "******************");
				}
				else if(action.equalsIgnoreCase("r"))
				{
					sender.sendMessage(ChatColor.BLACK + "******************");
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "replacements:");
					sender.sendMessage(ChatColor.AQUA + plugin.replacements.toString());
					sender.sendMessage(ChatColor.BLACK + "******************");
				}
				else if(action.equalsIgnoreCase("w"))
				{
					sender.sendMessage(ChatColor.BLACK + "******************");
					sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "Whitelist:");
					sender.sendMessage(ChatColor.AQUA + plugin.whiteList.toString());
					sender.sendMessage(ChatColor.BLACK + "******************");
				}
			}
			else if((args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) && permCheck(player,"techiefilter.help","techiefilter.admin",null))
			{
				sender.sendMessage(ChatColor.BLACK + "******************");
				sender.sendMessage(ChatColor.GOLD + "[TF] " + ChatColor.WHITE + "Help Menu");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf s add/remove <curse> replacement/command <replacement/command> ");
				sender.sendMessage(ChatColor.GRAY + "Adds/removes curses. The replacement/command part is optional. (Using it will add a specific/replacement tied to that specific curse)");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf list s/r");
				sender.sendMessage(ChatColor.GRAY + "Displays the swear/random replacement list");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf r add/remove <Random Replacement>");
				sender.sendMessage(ChatColor.GRAY + "Adds/removes words from the random replacement list");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf debug");
				sender.sendMessage(ChatColor.GRAY + "Enables/Disables debug mode");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf aggressivematching");
				sender.sendMessage(ChatColor.GRAY + "Enables/disables aggressivematching mode");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf version");
				sender.sendMessage(ChatColor.GRAY + "Displays the current version of Techie Filter");
				sender.sendMessage(ChatColor.WHITE + "Command: " + ChatColor.AQUA + "/tf whitelist <word>");
				sender.sendMessage(ChatColor.GRAY + "Make the filter ignore a word");
				sender.sendMessage(ChatColor.BLACK + "******************");
			}
		}
		return false;
	}
}
