// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing, empty or not YAML. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			// A top level that is not a map silently gives an empty configuration here, whereas
			// Bukkit logs it as a load failure.
			if (data instanceof Map) {
				config.map.putAll(withStringKeys((Map<?, ?>) data));
			}
		} catch (Exception e) {
			// Bukkit logs this failure through its server logger at severe level rather than
			// printing to standard error.
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return result;
	}

	@Override
	public void save(File file) throws IOException {
		if (options().copyDefaults() && defaults != null) {
			copyMissing(defaults, "");
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(dumperOptions).dump(map, writer);
		}
	}

	private void copyMissing(MemorySection section, String prefix) {
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			if (value instanceof Map) {
				copyMissing((MemorySection) section.getConfigurationSection(key), prefix + key + ".");
			} else if (!contains(prefix + key)) {
				set(prefix + key, value);
			}
		}
	}
}
