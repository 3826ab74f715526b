/*
 * A class here, where Bukkit's Server is an interface. It loads one plug-in itself, and enable
 * must run before handle or dispatchCommand, since both use the plug-in it sets.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server, not a game server: it loads the plug-in named by plugin.yml and
 * reads typed lines. "NAME: text" is player NAME chatting, or running a command when the text
 * starts with "/"; any other line is a console command (op, kick, ban, stop or a plug-in command).
 * Every message a player or the console receives is printed as "[NAME] text", colours removed.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final CommandSender console = new CommandSender(this, "CONSOLE");
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Set<String> banned = new HashSet<String>();
	private JavaPlugin plugin;

	/**
	 * The plug-in's data folder is plugins/NAME under folder.
	 */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line);
		}
		server.disable();
	}

	public JavaPlugin enable() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
	}

	public void handle(String line) {
		String first = line.trim().split("\\s+")[0];
		if (!first.endsWith(":")) {
			dispatchCommand(console, line);
			return;
		}
		String name = first.substring(0, first.length() - 1);
		String text = line.trim().substring(first.length()).trim();
		if (banned.contains(name)) {
			print(name + " is banned from this server.");
			return;
		}
		Player player = players.computeIfAbsent(name, n -> new Player(this, n));
		if (text.startsWith("/")) {
			dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		broadcastMessage("<" + name + "> " + event.getMessage());
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		Command command = plugin.getCommand(words[0]);
		if (command != null) {
			try {
				return command.execute(sender, words[0], args);
			} catch (RuntimeException e) {
				e.printStackTrace();
				sender.sendMessage("An internal error occurred while attempting to perform this command");
				return false;
			}
		}
		if (!Arrays.asList("op", "kick", "ban").contains(words[0])) {
			sender.sendMessage("Unknown command");
			return false;
		}
		if (!sender.isOp()) {
			sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
			return false;
		}
		if (args.length == 0) {
			sender.sendMessage("Usage: " + words[0] + " <player>");
			return false;
		}
		String reason = args.length > 1 ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : null;
		Player target = players.get(args[0]);
		if (words[0].equals("op")) {
			ops.add(args[0]);
			sender.sendMessage("Made " + args[0] + " a server operator");
		} else if (words[0].equals("ban")) {
			banned.add(args[0]);
			if (target != null) {
				kick(target, reason == null ? "Banned by an operator." : reason);
			}
			sender.sendMessage("Banned player " + args[0]);
		} else if (target != null) {
			kick(target, reason == null ? "Kicked by an operator." : reason);
		} else {
			sender.sendMessage("No player named " + args[0] + " is online");
		}
		return true;
	}

	public void kick(Player player, String reason) {
		players.remove(player.getName());
		print(player.getName() + " was kicked: " + reason);
	}

	public boolean isOp(CommandSender sender) {
		return sender == console || ops.contains(sender.getName());
	}

	public void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	/**
	 * Returns nothing, while Bukkit's broadcastMessage returns the number of recipients.
	 */
	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Bukkit's Server has no getWorld without arguments; it looks worlds up by name or UUID, while
	 * here there is one fixed world.
	 */
	public World getWorld() {
		return world;
	}
}
