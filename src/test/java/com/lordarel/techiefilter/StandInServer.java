package com.lordarel.techiefilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;

/**
 * Starts the plug-in on the stand-in server in a folder, as Server.main does, and gives what the
 * typed lines print.
 */
public class StandInServer {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final File folder;
	public final Server server;
	public final TechieFilter plugin;

	public StandInServer(File folder) throws ReflectiveOperationException {
		this.folder = folder;
		// Everything the server and the plug-in print goes to output, which type reads.
		server = new Server(folder, new PrintStream(output, true));
		// enable runs onEnable, which reads the data files, so write must be called before this
		// constructor.
		plugin = (TechieFilter) server.enable();
	}

	/**
	 * Writes a data file before the server starts.
	 */
	public static void write(File folder, String name, String text) throws IOException {
		// The server puts the data folder at plugins/NAME with NAME from plugin.yml, so this path
		// only matches while that name is TechieFilter.
		File file = new File(folder, "plugins/TechieFilter/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	public String read(String name) throws IOException {
		return Files.readString(new File(folder, "plugins/TechieFilter/" + name).toPath());
	}

	/**
	 * Handles the lines and gives what was printed since the last call.
	 */
	public String type(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
		String printed = output.toString();
		// Reset so the next call gives only its own lines.
		output.reset();
		return printed;
	}
}
