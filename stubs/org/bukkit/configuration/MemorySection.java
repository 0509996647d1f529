// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Nested maps, one per section; a section got from getConfigurationSection is a live view. */
public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map;
	private final MemorySection root;
	private final String prefix;
	protected MemorySection defaults;

	protected MemorySection() {
		this.map = new LinkedHashMap<>();
		this.root = this;
		this.prefix = "";
	}

	private MemorySection(Map<String, Object> map, MemorySection root, String prefix) {
		this.map = map;
		this.root = root;
		this.prefix = prefix;
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> map, String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	@Override
	public Object get(String path) {
		Object value = find(map, path);
		if (value == null && root.defaults != null) {
			value = root.defaults.get(prefix + path);
		}
		return value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	@Override
	public boolean contains(String path) {
		// Checks only values set here, while Bukkit's one-argument contains also counts a default.
		return find(map, path) != null;
	}

	@Override
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	public String getString(String path) {
		return getString(path, null);
	}

	@Override
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object item : (List<?>) get(path)) {
				// Every item, even null or a map, becomes text. Bukkit keeps only strings and
				// primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new MemorySection((Map<String, Object>) value, root, prefix + path + ".") : null;
	}

	/** The keys of this level only; deep listing is not part of the stand-in. */
	@Override
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	@Override
	public void addDefault(String path, Object value) {
		if (root.defaults == null) {
			root.defaults = new MemorySection();
		}
		root.defaults.set(prefix + path, value);
	}
}
