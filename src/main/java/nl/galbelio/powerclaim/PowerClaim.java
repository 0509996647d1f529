/*
 * Plugin entry point that holds the single instance and every shared manager. onEnable builds them
 * in dependency order: the three YAML-backed ConfigManagers first, then PlayerDataManager, whose
 * load reads the player data config through getInstance(), then ClaimManager, the command tree
 * under "powerclaim" and the event listeners, and finally it prints a startup banner. onDisable
 * runs the other way: it settles the claims of online players, has the managers put their state
 * into the configs, saves the three configs and prints a shutdown banner. Other classes reach all
 * of this through the static getInstance() and the getters.
 */
package nl.galbelio.powerclaim;

import java.time.Duration;
import java.time.Instant;

import nl.galbelio.powerclaim.claim.ClaimManager;
import nl.galbelio.powerclaim.claim.commands.ClaimAbandon;
import nl.galbelio.powerclaim.claim.commands.ClaimFlags;
import nl.galbelio.powerclaim.claim.commands.ClaimHelp;
import nl.galbelio.powerclaim.claim.commands.ClaimList;
import nl.galbelio.powerclaim.claim.commands.ClaimTool;
import nl.galbelio.powerclaim.claim.commands.ClaimTrust;
import nl.galbelio.powerclaim.claim.commands.ClaimUntrust;
import nl.galbelio.powerclaim.claim.commands.MainClaimCommand;
import nl.galbelio.powerclaim.claim.commands.admin.ClaimConfig;
import nl.galbelio.powerclaim.claim.commands.admin.ClaimSetPlayerClaimBlocks;
import nl.galbelio.powerclaim.claim.events.ClaimEventHandler;
import nl.galbelio.powerclaim.commandmanager.MainCommandHandler;
import nl.galbelio.powerclaim.commands.PowerClaimStatsCommand;
import nl.galbelio.powerclaim.config.ConfigManager;
import nl.galbelio.powerclaim.util.Chat;
import nl.galbelio.powerclaim.util.PowerLogger;
import nl.galbelio.powerclaim.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PowerClaim extends JavaPlugin {

    /**
     * Set in the constructor rather than in onEnable, so getInstance() already returns this plugin
     * while onEnable is still building managers that call it.
     */
    private static PowerClaim instance;

    /**
     * Null until onEnable runs; it is also the start point for the banner's startup time.
     */
    private Instant startTime;

    private Chat chat;
    private ConfigManager configManager;
    private ConfigManager claimData;
    private ConfigManager playerData;

    private PlayerDataManager playerDataManager;

    private ClaimManager claimManager;

    public PowerClaim() {
        instance = this;
    }

    /**
     * Each %name% token is replaced in onEnable before the line goes to Chat.console.
     */
    private final String[] startup = new String[] {
        ""
        , "&5██████   █████  &a%version%"
        , "&5██   ██ ██   ██ &aRunning on %server%"
        , "&5██████  ██      &aStartup Time: %time%"
        , "&5██      ██   ██ &aLoaded %numclaims% claims and %numplayers% players"
        , "&5██       █████  &c%restarted%"
        , ""
    };

    private final String[] shutdown = new String[] {
        ""
        , "&c██████   █████  &a%version%"
        , "&c██   ██ ██   ██ &aRunning on %server%"
        , "&c██████  ██      &aShutdown Time: %time%"
        , "&c██      ██   ██ &ahttps://author.example &5| &ehttps://ko-fi.com/exampleuser"
        , "&c██       █████  &4Plugin has been disabled!"
        , ""
    };

    @Override
    public void onEnable() {
        PowerLogger.info("Enabling " + getDescription().getName() + " v" + getDescription().getVersion());

        // Taken before any config or manager is built, so the reported startup time covers all of
        // their loading.
        startTime = Instant.now();

        chat = new Chat();

        configManager = new ConfigManager(this, "config.yml", false);
        claimData = new ConfigManager(this, "claimData.yml", false);
        playerData = new ConfigManager(this, "playerData.yml", false);

        playerDataManager = new PlayerDataManager();
        // Must come after the playerData ConfigManager above, because load() fetches that config
        // through PowerClaim.getInstance().
        playerDataManager.load();

        claimManager = new ClaimManager(this);

        MainCommandHandler powerCommandManager = new MainCommandHandler(this);
        // The main command handles the bare command, and each addSubCommand below maps a first
        // argument to a handler along with the permission node it needs.
        powerCommandManager.setMainCommand(new MainClaimCommand(this, "powerclaim.cmd.powerclaim", true));

        powerCommandManager.addSubCommand("help",       new ClaimHelp(this, "powerclaim.cmd.powerclaim", false));
        powerCommandManager.addSubCommand("abandon",    new ClaimAbandon(this, "powerclaim.claim.use", true));
        powerCommandManager.addSubCommand("flags",      new ClaimFlags(this, "powerclaim.claim.use", true));
        powerCommandManager.addSubCommand("list",       new ClaimList(this, "powerclaim.claim.use", true));
        powerCommandManager.addSubCommand("tool",       new ClaimTool(this, "powerclaim.claim.use", true));
        powerCommandManager.addSubCommand("trust",      new ClaimTrust(this, "powerclaim.claim.use", true));
        powerCommandManager.addSubCommand("untrust",    new ClaimUntrust(this, "powerclaim.claim.use", true));

        powerCommandManager.addSubCommand("config",     new ClaimConfig(this, "powerclaim.claim.admin", false));
        powerCommandManager.addSubCommand("claimblocks",new ClaimSetPlayerClaimBlocks(this, "powerclaim.claim.admin", true));
        powerCommandManager.addSubCommand("stats",      new PowerClaimStatsCommand(this, "powerclaim.claim.admin", false));

        // getPluginCommand returns null for a command the plugin description does not declare, so
        // "powerclaim" must be declared there for these two calls to work.
        Bukkit.getServer().getPluginCommand("powerclaim").setExecutor(powerCommandManager);
        Bukkit.getServer().getPluginCommand("powerclaim").setTabCompleter(powerCommandManager);

        Bukkit.getServer().getPluginManager().registerEvents(new ClaimEventHandler(this), this);
        // Registering the same PlayerDataManager that was loaded above keeps join updates and
        // loaded data in one map.
        Bukkit.getServer().getPluginManager().registerEvents(playerDataManager, this);

        for (String line : startup) {
            // Every replacement runs on every line, and a token missing from a line changes
            // nothing. %time% is the milliseconds from startTime to the moment of formatting, for
            // example 412ms if setup took 412 ms.
            line = line.replace("%version%", getDescription().getName() + " v" + getDescription().getVersion())
                    .replace("%server%", Util.getServerType(getServer()) + " v" + Util.getServerVersion(getServer()))
                    .replace("%time%", Duration.between(startTime, Instant.now()).toMillis() + "ms")
                    .replace("%numclaims%", String.valueOf(claimManager.getAllClaims().size()))
                    .replace("%numplayers%", String.valueOf(playerDataManager.getPCPlayers().size()))
                    .replace("%restarted%", System.getProperty("POWCLAIMRUNNING", "").equals("TRUE") ? "Reload detected, why do you hate yourself :C" : "");

            chat.console(line);
        }

        // System properties last as long as the JVM, so after a plugin reload the next onEnable
        // finds TRUE and prints the reload warning. On a fresh server start the property is absent
        // and the %restarted% token becomes empty.
        System.setProperty("POWCLAIMRUNNING", "TRUE");

        PowerLogger.info("Enabled");
    }

    @Override
    public void onDisable() {
        // The shutdown time measures only the saving below, not the plugin's whole run.
        Instant shutdownTime = Instant.now();

        // A claim being resized is put back before it is saved, as when its player leaves.
        for (Player player : getServer().getOnlinePlayers()) {
            claimManager.onPlayerLeave(player);
        }

        // PlayerDataManager.save only sets names in the player data configuration. These manager
        // saves run before the saveConfig calls below, so those calls see the values the managers
        // set.
        playerDataManager.save();
        claimManager.saveClaimData();

        configManager.saveConfig();
        claimData.saveConfig();
        playerData.saveConfig();

        // Here %time% is the time spent saving since shutdownTime.
        for (String line : shutdown) {
            line = line.replace("%version%", getDescription().getName() + " v" + getDescription().getVersion())
                    .replace("%server%", Util.getServerType(getServer()) + " v" + Util.getServerVersion(getServer()))
                    .replace("%time%", Duration.between(shutdownTime, Instant.now()).toMillis() + "ms")
                    .replace("%numclaims%", String.valueOf(claimManager.getAllClaims().size()))
                    .replace("%numplayers%", String.valueOf(playerDataManager.getPCPlayers().size()));

            chat.console(line);
        }
    }

    public Instant getStartTime() {
        return startTime;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Manager for claimData.yml, which ClaimFlagsHandler reads per-claim flags from.
     */
    public ConfigManager getClaimData() {
        return claimData;
    }

    /**
     * Manager for playerData.yml, which PlayerDataManager reads in load() and fills in save().
     */
    public ConfigManager getPlayerDataConfig() {
        return playerData;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public ClaimManager getClaimManager() {
        return claimManager;
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Null until the server constructs the plugin.
     */
    public static PowerClaim getInstance() {
        return instance;
    }

}
