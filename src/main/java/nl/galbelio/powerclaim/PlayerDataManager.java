/*
 * Keeps one record per player, keyed by UUID string. The map is filled from the "players" section
 * of the player data config at startup and refreshed each time a player joins. load() reads stored
 * names, onPlayerJoin passes through updatePlayer() to attach the live Player and UUID, and save()
 * writes each name back into the same in-memory configuration. load() needs PowerClaim's player
 * data config to exist already, and save() only sets values, so that config still has to be
 * written afterwards.
 */
package nl.galbelio.powerclaim;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nl.galbelio.powerclaim.structures.PCPlayer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDataManager implements Listener {

    /**
     * Keys are UUID.toString() values, and getPCPlayer and updatePlayer build keys the same way to
     * find an entry.
     */
    private Map<String, PCPlayer> pcPlayers = new HashMap<>();

    public void load() {
        FileConfiguration configFile = PowerClaim.getInstance().getPlayerDataConfig().getConfig();

        ConfigurationSection configSection = configFile.getConfigurationSection("players");
        if (configSection != null) {
            for (String uuidString : configSection.getKeys(false)) {
                PCPlayer pcPlayer = new PCPlayer();

                // A key that is not a valid UUID makes UUID.fromString throw, which stops the load
                // at that entry.
                UUID uuid = UUID.fromString(uuidString);
                // This is null when the player is offline at load time; updatePlayer fills it in
                // when they join.
                Player player = Bukkit.getServer().getPlayer(uuid);
                String name = configFile.getString("players." + uuidString + ".name", "unknown");

                pcPlayer.setPlayer(player);
                pcPlayer.setUuid(uuid);
                pcPlayer.setName(name);

                this.pcPlayers.put(uuidString, pcPlayer);
            }
        }
    }

    public void save() {
        FileConfiguration configFile = PowerClaim.getInstance().getPlayerDataConfig().getConfig();
        for (PCPlayer pcPlayer : pcPlayers.values()) {
            configFile.set("players." + pcPlayer.getUuid().toString() + ".name", pcPlayer.getName());
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        updatePlayer(event.getPlayer());
    }

    public void updatePlayer(Player player) {
        // An existing entry keeps its stored name, and only the Player and UUID are replaced.
        PCPlayer pcPlayer = pcPlayers.get(player.getUniqueId().toString());
        if (pcPlayer == null) {
            pcPlayer = new PCPlayer();
        }
        pcPlayer.setPlayer(player);
        pcPlayer.setUuid(player.getUniqueId());

        pcPlayers.put(player.getUniqueId().toString(), pcPlayer);
    }

    public Collection<PCPlayer> getPCPlayers() {
        // This is a live view of the map's values, not a copy, so later joins show up in it.
        return this.pcPlayers.values();
    }

    public PCPlayer getPCPlayer(UUID uniqueId) {
        return pcPlayers.get(uniqueId.toString());
    }

}
