package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the Bukkit YAML configuration loader.
 */
public class YamlConfiguration extends FileConfiguration {

	/**
	 * An absent file gives an empty configuration; an unreadable one is logged and gives one too.
	 */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				Object data = new Yaml().load(reader);
				// Non-map content is dropped silently; Bukkit logs it as an error.
				if (data instanceof Map) {
					config.root = (Map<String, Object>) data;
				}
			} catch (IOException | YAMLException e) {
				Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return config;
	}
}
