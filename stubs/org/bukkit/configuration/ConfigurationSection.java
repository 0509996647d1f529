// Stand-in for the Bukkit API (not Bukkit itself): only what PowerClaim calls, for the console in standin/.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values by dotted path, for example "claim.blocks.start"; getters fall back to the defaults. */
public interface ConfigurationSection {

	Object get(String path);

	/** A null value removes the path. */
	void set(String path, Object value);

	boolean contains(String path);

	int getInt(String path);

	String getString(String path);

	String getString(String path, String def);

	boolean getBoolean(String path, boolean def);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);

	Set<String> getKeys(boolean deep);

	void addDefault(String path, Object value);
}
