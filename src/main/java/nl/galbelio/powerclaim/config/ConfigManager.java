/*
 * Binds one YAML file in the plugin's data folder to a Bukkit FileConfiguration. The constructor
 * gets the file through PowerFile.touch and loads it, getConfig exposes the values held in memory,
 * and saveConfig writes them back to the same file.
 */
package nl.galbelio.powerclaim.config;

import java.io.File;
import java.io.IOException;

import nl.galbelio.powerclaim.util.PowerFile;
import nl.galbelio.powerclaim.util.PowerLogger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One YAML file in the plugin's data folder, created when missing.
 */
public class ConfigManager {

	private File file;
	private FileConfiguration config;

	public ConfigManager(Plugin plugin, String fileName, boolean copyDefaults) {
		this.file = PowerFile.touch(new File(plugin.getDataFolder(), fileName).getPath());
		this.config = YamlConfiguration.loadConfiguration(this.file);
		// copyDefaults only has an effect once defaults are registered on the configuration; it
		// then makes those defaults part of the values that are saved.
		this.config.options().copyDefaults(copyDefaults);
	}

	public FileConfiguration getConfig() {
		return this.config;
	}

	public void saveConfig() {
		try {
			this.config.save(this.file);
		} catch (IOException e) {
			PowerLogger.error("Failed to save file: " + this.file.getPath());
			e.printStackTrace();
		}
	}

}
