/*
 * Keeps every land claim and each player's claim-block balance in memory, writes both to the claim
 * data file, and runs the claim tool. A player holding the tool clicks a block to open a preview
 * rectangle, or clicks a corner of their own claim to resize it. The repeating particle task then
 * moves the preview's second corner to the block being looked at and draws outlines, and a second
 * click checks size, overlap and balance before the claim is created. Maps keyed by player UUID
 * hold this in-progress state: preview, resize source, removed original and a balance snapshot.
 * Dropping the tool or leaving puts back a claim taken for resizing, and a second repeating task
 * grants blocks to online players.
 */
package nl.galbelio.powerclaim.claim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import nl.galbelio.powerclaim.PowerClaim;
import nl.galbelio.powerclaim.structures.PCClaim;
import nl.galbelio.powerclaim.util.Util;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ClaimManager {

    /**
     * Built in the constructor with a reference back to this manager. loadClaimData reads each
     * stored claim's flags through it, and new claims copy its default flags.
     */
    private ClaimFlagsHandler claimFlagsHandler;

    /**
     * Remaining claim blocks per player UUID. Creating a claim subtracts its size, removing one
     * adds it back, and the playtime task adds to it. There is no lower bound. Stored under
     * players.<uuid>.claimquota.
     */
    private Map<UUID, Integer> claimQuota;
    /**
     * A key here means the player is in the middle of creating or resizing a claim. The rect's
     * first corner stays put while the particle task moves its second corner to the block the
     * player looks at.
     */
    private Map<UUID, Rect> claimPreviews;
    /**
     * Stops the periodic action-bar status from overwriting a message that was just sent. A click
     * stores true, and the next particle tick flips it to false and schedules removal of all false
     * entries after TASK_TPS * 2 ticks. While any entry exists for a player, the periodic status
     * is not sent.
     */
    private Map<UUID, Boolean> showOtherMessageFirstBuffer;
    /**
     * The claim's rect as reoriented at resize start. While it is present, a preview counts as a
     * resize in the messages. It is cleared when the claim is finished or restored.
     */
    private Map<UUID, Rect> claimsResizeBuffer;
    /**
     * Holds the claim taken away when a resize starts. The resized claim keeps its flags and
     * trusted players, and the claim is put back when the resize is dropped unfinished.
     */
    private Map<UUID, PCClaim> claimsResizeOriginal;
    /**
     * Balance recorded when a claim or resize starts, taken after the refund for a resized claim.
     * When the claim is finished, the balance is set to this value minus the new size.
     */
    private Map<UUID, Integer> claimQuotaStartBuffer;

    /**
     * Every claim in every world, in load and creation order. getClaim returns the first match in
     * this order, and saveClaimData writes exactly this list.
     */
    private List<PCClaim> claims;

    /**
     * Balance given to a player who has no stored entry. setupRunnables sets it from
     * claim.blocks.start.
     */
    private int defaultClaimQuota;

    /**
     * Kept so that a repeated setupRunnables call can cancel the running timers before scheduling
     * new ones.
     */
    private BukkitRunnable playtimeAddBlocksTask;
    private BukkitRunnable particleUpdateTask;

    /**
     * Order matters here. The flags handler must exist before loadClaimData, which asks it for
     * each claim's flags. The config defaults must be written before setupRunnables reads them.
     */
    public ClaimManager(PowerClaim plugin) {
        claimQuota = new HashMap<UUID, Integer>();
        claimPreviews = new HashMap<UUID, Rect>();
        showOtherMessageFirstBuffer = new HashMap<UUID, Boolean>();
        claimsResizeBuffer = new HashMap<UUID, Rect>();
        claimsResizeOriginal = new HashMap<UUID, PCClaim>();
        claimQuotaStartBuffer = new HashMap<UUID, Integer>();
        claims = new ArrayList<PCClaim>();
        defaultClaimQuota = 0;

        claimFlagsHandler = new ClaimFlagsHandler(this);

        // Each default is written only when its key is missing, so values already in the config
        // are kept. addinterval is in ticks, TASK_TPS * 60 * 60 by default.
        if (!plugin.getConfigManager().getConfig().contains("claim.blocks.start")) {
            plugin.getConfigManager().getConfig().set("claim.blocks.start", 100);
        }

        if (!plugin.getConfigManager().getConfig().contains("claim.blocks.addamount")) {
            plugin.getConfigManager().getConfig().set("claim.blocks.addamount", 100);
        }

        if (!plugin.getConfigManager().getConfig().contains("claim.blocks.minsize")) {
            plugin.getConfigManager().getConfig().set("claim.blocks.minsize", 25);
        }

        if (!plugin.getConfigManager().getConfig().contains("claim.blocks.addinterval")) {
            plugin.getConfigManager().getConfig().set("claim.blocks.addinterval", Util.TASK_TPS * 60 * 60);
        }

        if (!plugin.getConfigManager().getConfig().contains("claim.tool.name")) {
            plugin.getConfigManager().getConfig().set("claim.tool.name", "GOLD_NUGGET");
        }

        if (!plugin.getConfigManager().getConfig().contains("claim.tool.custom-model-id")) {
            plugin.getConfigManager().getConfig().set("claim.tool.custom-model-id", 0);
        }

        // Writes any defaults just added, so they appear in the config file.
        saveClaimConfig();
        // Stored balances are read straight from the file, so defaultClaimQuota, still 0 at this
        // point, plays no part in loading.
        loadClaimData();

        setupRunnables(plugin);
    }

    /**
     * Can be called again, for example after a config reload. The old timers are cancelled first
     * so no task runs twice, and the new interval and start amount take effect.
     */
    public void setupRunnables(PowerClaim plugin) {
        if (playtimeAddBlocksTask != null)
            playtimeAddBlocksTask.cancel();

        if (particleUpdateTask != null)
            particleUpdateTask.cancel();

        // Read here, after the constructor has filled in the defaults, so a changed start amount
        // applies to new players.
        defaultClaimQuota = plugin.getConfigManager().getConfig().getInt("claim.blocks.start");

        // Every addinterval ticks, each online player gets claim.blocks.addamount added.
        // getClaimQuota runs first, so a player without an entry is seeded with the default before
        // the addition; for example, start 100 and addamount 100 give 200.
        playtimeAddBlocksTask = new BukkitRunnable() {
            public void run() {
                ItemStack claimTool = PowerClaim.getInstance().getClaimManager().getClaimTool();
                for (Player player : plugin.getServer().getOnlinePlayers()) {
                    int oldClaimQuota = getClaimQuota(player.getUniqueId());
                    updateClaimQuota(player.getUniqueId(), plugin.getConfigManager().getConfig().getInt("claim.blocks.addamount"));

                    // The message goes out only when the balance actually changed, so an addamount
                    // of 0 sends nothing. It goes only to players whose inventory contains the
                    // claim tool.
                    if (oldClaimQuota != getClaimQuota(player.getUniqueId()) && player.getInventory().contains(claimTool)) {
                        sendMessage(player, ChatColor.GREEN + "Claimblocks added! " + ChatColor.BLACK + "["
                                + ChatColor.RED + oldClaimQuota + ChatColor.YELLOW + " > " + ChatColor.GREEN
                                + getClaimQuota(player.getUniqueId()) + ChatColor.BLACK + "]");
                    }
                }
                saveClaimData();
            }
        };

        // Each run outlines nearby claims for tool holders, then draws every open preview.
        particleUpdateTask = new BukkitRunnable() {
            public void run() {
                updateToolClaimParticles();
                updatePreviewClaimParticles();
            }
        };

        // The interval is both the first delay and the period, so the first grant comes one full
        // interval after setup.
        playtimeAddBlocksTask.runTaskTimer(plugin,
                plugin.getConfigManager().getConfig().getInt("claim.blocks.addinterval"),
                plugin.getConfigManager().getConfig().getInt("claim.blocks.addinterval"));

        // Starts after TASK_TPS ticks and repeats every TASK_TPS / 5 ticks. This is integer
        // division, so a value of 20 would give 4 ticks.
        particleUpdateTask.runTaskTimer(plugin, Util.TASK_TPS, Util.TASK_TPS / 5);
    }

    /**
     * A player without an entry is seeded with defaultClaimQuota through updateClaimQuota, which
     * also saves the file. The recursive call then finds the key, so it recurses at most once.
     */
    public int getClaimQuota(UUID uuid) {
        if (claimQuota.containsKey(uuid)) {
            return claimQuota.get(uuid);
        } else {
            updateClaimQuota(uuid, defaultClaimQuota);
            return getClaimQuota(uuid);
        }
    }

    /**
     * Only seeds a missing player with the default. An existing balance is left alone and nothing
     * is saved.
     */
    public void updateClaimQuota(UUID uuid) {
        if (!claimQuota.containsKey(uuid)) {
            claimQuota.put(uuid, defaultClaimQuota);
            saveClaimData();
        }
    }

    /**
     * Adds amount to the balance (a negative amount charges it) and saves. For a missing player
     * the amount itself is stored, not the default plus the amount: a new player given 100 ends at
     * 100.
     */
    public void updateClaimQuota(UUID uuid, int amount) {
        if (claimQuota.containsKey(uuid)) {
            claimQuota.put(uuid, claimQuota.get(uuid) + amount);

        } else {
            claimQuota.put(uuid, amount);
        }

        saveClaimData();
    }

    /**
     * Overwrites the balance whatever it was before, and saves.
     */
    public void setClaimQuota(UUID uuid, int amount) {
        claimQuota.put(uuid, amount);

        saveClaimData();
    }

    /**
     * Rebuilds claimQuota and claims from the data file. Player keys and trusted entries go
     * through UUID.fromString, which throws IllegalArgumentException on a malformed string.
     * Integer.parseInt throws NumberFormatException on a bad coordinate.
     */
    private void loadClaimData() {

        if (PowerClaim.getInstance().getClaimData().getConfig().getConfigurationSection("players") != null) {
            for (String uuid : PowerClaim.getInstance().getClaimData().getConfig()
                    .getConfigurationSection("players").getKeys(false)) {

                // A player with no claimquota value reads as 0, the getInt default.
                claimQuota.put(UUID.fromString(uuid),
                        PowerClaim.getInstance().getClaimData().getConfig().getInt("players." + uuid + ".claimquota"));

                if (PowerClaim.getInstance().getClaimData().getConfig()
                        .getConfigurationSection("players." + uuid + ".claims") != null) {
                    for (String claim : PowerClaim.getInstance().getClaimData().getConfig()
                            .getConfigurationSection("players." + uuid + ".claims").getKeys(false)) {
                        // The claim key holds six coordinates in the order x1,x2,y1,y2,z1,z2, the
                        // same order as the Rect constructor. For example, key 10,20,64,64,-5,5
                        // gives x 10..20, y 64 and z -5..5. saveClaimData writes these keys with
                        // Rect.toString(), so both must use this layout.
                        int x1 = Integer.parseInt(claim.split(",")[0]);
                        int x2 = Integer.parseInt(claim.split(",")[1]);
                        int y1 = Integer.parseInt(claim.split(",")[2]);
                        int y2 = Integer.parseInt(claim.split(",")[3]);
                        int z1 = Integer.parseInt(claim.split(",")[4]);
                        int z2 = Integer.parseInt(claim.split(",")[5]);

                        Rect newRect = new Rect(x1, x2, y1, y2, z1, z2);

                        // A claim saved without a world entry is placed in the world named world.
                        String worldName = PowerClaim.getInstance().getClaimData().getConfig()
                                .getString("players." + uuid + ".claims." + claim + ".world", "world");

                        List<UUID> trustedPlayers = new ArrayList<UUID>();
                        for (String trustedPlayerUUIDString : PowerClaim.getInstance().getClaimData().getConfig()
                                .getStringList("players." + uuid + ".claims." + claim + ".trusted")) {
                            trustedPlayers.add(UUID.fromString(trustedPlayerUUIDString));
                        }

                        // Flags come from the flags handler, given the owner and the raw claim
                        // key.
                        PCClaim claimObj = new PCClaim(UUID.fromString(uuid), worldName, newRect,
                                getClaimFlagsHandler().getFlags(UUID.fromString(uuid), claim), trustedPlayers);
                        claims.add(claimObj);
                    }
                }
            }
        }
    }

    /**
     * Writes the plugin config, including the defaults filled in by the constructor.
     */
    public void saveClaimConfig() {
        PowerClaim.getInstance().getConfigManager().saveConfig();
    }

    /**
     * Clears the whole players section and writes it again from memory, so anything under players
     * that is not held here is dropped. A claim whose owner has no balance entry is still written,
     * and it loads back with a balance of 0.
     */
    public void saveClaimData() {
        PowerClaim.getInstance().getClaimData().getConfig().set("players", null);

        for (Map.Entry<UUID, Integer> entry : claimQuota.entrySet()) {
            PowerClaim.getInstance().getClaimData().getConfig()
                    .set("players." + entry.getKey().toString() + ".claimquota", entry.getValue());
        }

        // Each claim is stored under players.<owner>.claims.<Rect.toString()>, with its flags,
        // trusted list and world beneath that key.
        for (PCClaim claim : claims) {
            for (Map.Entry<String, Boolean> flagData : claim.getFlags().entrySet()) {
                PowerClaim.getInstance().getClaimData().getConfig()
                        .set("players." + claim.getOwner().toString() + ".claims." + claim.getRect().toString()
                                + ".flags." + flagData.getKey(), flagData.getValue());
            }

            PowerClaim.getInstance().getClaimData().getConfig()
                    .set("players." + claim.getOwner().toString() + ".claims." + claim.getRect().toString()
                            + ".trusted", claim.getTrustedPlayersAsStrings());

            PowerClaim.getInstance().getClaimData().getConfig()
                    .set("players." + claim.getOwner().toString() + ".claims." + claim.getRect().toString() + ".world",
                            claim.getWorld());
        }

        PowerClaim.getInstance().getClaimData().saveConfig();
    }

    /**
     * Builds a fresh one-item tool from claim.tool.name and claim.tool.custom-model-id on each
     * call, so config changes apply without a restart. Held items are matched against it with
     * isSimilar, which ignores stack size.
     */
    public ItemStack getClaimTool() {
        String itemName = PowerClaim.getInstance().getConfigManager().getConfig().getString("claim.tool.name");
        int modelID = PowerClaim.getInstance().getConfigManager().getConfig().getInt("claim.tool.custom-model-id");

        return Util.createCustomItem(itemName, modelID, 1);
    }

    /**
     * Runs on every particle tick. For tool holders it marks the targeted block and moves an open
     * preview's second corner. When no preview is open, it outlines the claims near the player.
     */
    private void updateToolClaimParticles() {
        ItemStack claimTool = getClaimTool();

        for (Player player : PowerClaim.getInstance().getServer().getOnlinePlayers()) {
            // Switching away from the tool drops the preview and puts back a claim being resized.
            if (player.getInventory().getItemInMainHand() == null
                    || !player.getInventory().getItemInMainHand().isSimilar(claimTool)) {
                if (claimPreviews.containsKey(player.getUniqueId())) {
                    claimPreviews.remove(player.getUniqueId());
                    // restoreResizedClaim also clears the resize entry, so the next click starts
                    // fresh instead of finishing the old resize.
                    restoreResizedClaim(player.getUniqueId());
                }

                continue;
            }

            // The click-to-start status is shown only while no preview is open, and only when the
            // message buffer allows it.
            if (!claimPreviews.containsKey(player.getUniqueId())) {
                if (showOtherMessageFirstBuffer.containsKey(player.getUniqueId())) {
                    // This is the first tick after a click. The entry is marked false and a
                    // cleanup is scheduled, which lets the status message come back about TASK_TPS
                    // * 2 ticks later.
                    if (showOtherMessageFirstBuffer.get(player.getUniqueId())) {
                        showOtherMessageFirstBuffer.put(player.getUniqueId(), false);

                        // The cleanup removes every false entry, not only this player's. It
                        // collects the keys first so the map is not changed while it is being
                        // iterated.
                        new BukkitRunnable() {
                            public void run() {
                                List<UUID> toRemove = new ArrayList<UUID>();
                                for (Map.Entry<UUID, Boolean> entry : showOtherMessageFirstBuffer
                                        .entrySet()) {
                                    if (!entry.getValue()) {
                                        toRemove.add(entry.getKey());
                                    }
                                }

                                for (UUID uuid : toRemove) {
                                    showOtherMessageFirstBuffer.remove(uuid);
                                }
                            }
                        }.runTaskLater(PowerClaim.getInstance(), Util.TASK_TPS * 2);

                    }
                } else {
                    sendMessage(player,
                            ChatColor.GREEN + "Click to start claiming [" + getClaimQuota(player.getUniqueId()) + "]"
                                    + ChatColor.GREEN + " blocks available");
                }
            }

            // Looks for a target block up to 10 blocks away. With a null set only air counts as
            // see-through. When nothing is hit within range the result is air, which the next
            // check skips.
            Block block = player.getTargetBlock(null, 10);

            if (block.getType() != Material.AIR) {
                // The particle sits 1.5 above the block's corner coordinate and at the block's
                // centre horizontally, so the preview corner taken from it is the block above the
                // target. Target (5,64,7) gives (5.5,65.5,7.5) and corner (5,65,7).
                Location loc = block.getLocation();
                loc.setY(loc.getY() + 1.5);
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                player.spawnParticle(Particle.VILLAGER_HAPPY, loc, 1);
                if (claimPreviews.containsKey(player.getUniqueId())) {
                    // Only the second corner moves. The first corner stays at the block first
                    // clicked, or at the opposite corner of a claim being resized.
                    claimPreviews.get(player.getUniqueId()).setX2(loc.getBlockX());
                    claimPreviews.get(player.getUniqueId()).setY2(loc.getBlockY());
                    claimPreviews.get(player.getUniqueId()).setZ2(loc.getBlockZ());
                }
            }

            // With no preview open, every claim within 50 blocks of the player is outlined at the
            // layers near the player's height.
            if (!claimPreviews.containsKey(player.getUniqueId())) {
                for (PCClaim claim : claims) {

                    // The player's block is turned into a one-block rect so that
                    // Rect.minDistanceTo can measure its distance to the claim.
                    int minDistance = new Rect(player.getLocation().getBlockX(), player.getLocation().getBlockX(),
                            player.getLocation().getBlockY(), player.getLocation().getBlockY(),
                            player.getLocation().getBlockZ(), player.getLocation().getBlockZ())
                            .minDistanceTo(claim.getRect());
                    if (minDistance < 50) {

                        // Layers are taken every 5 blocks from -63 up to 317, and only those
                        // within 10 of the player's Y are drawn. At Y 70 that is 62, 67, 72 and
                        // 77.
                        for (int y = -63; y < 320; y += 5) {
                            y = y < -63 ? -63 : y;
                            y = y > 320 ? 320 : y;
                            if (Math.abs(player.getLocation().getY() - y) < 10.0) {
                                Rect fixedYRect = claim.getRect().copy();
                                fixedYRect.setY1(y);
                                fixedYRect.setY2(y);

                                // Claims owned by the viewing player are drawn in hearts, and
                                // other players' claims in obsidian tears.
                                renderParticleRect(player, claim.getOwner().compareTo(player.getUniqueId()) == 0 ? Particle.HEART : Particle.FALLING_OBSIDIAN_TEAR, fixedYRect, null);

                                // Each matching layer also draws a post at every corner, from 10
                                // blocks below the player to 10 above. The posts do not depend on
                                // the layer, so they are redrawn once per matching layer.
                                renderParticleRect(player, Particle.VILLAGER_HAPPY, new Rect(fixedYRect.getX1(),
                                        fixedYRect.getX1(), player.getLocation().getBlockY() - 10, player.getLocation().getBlockY() + 10, fixedYRect.getZ1(), fixedYRect.getZ1()), null);
                                renderParticleRect(player, Particle.VILLAGER_HAPPY, new Rect(fixedYRect.getX2(),
                                        fixedYRect.getX2(), player.getLocation().getBlockY() - 10, player.getLocation().getBlockY() + 10, fixedYRect.getZ2(), fixedYRect.getZ2()), null);
                                renderParticleRect(player, Particle.VILLAGER_HAPPY, new Rect(fixedYRect.getX1(),
                                        fixedYRect.getX1(), player.getLocation().getBlockY() - 10, player.getLocation().getBlockY() + 10, fixedYRect.getZ2(), fixedYRect.getZ2()), null);
                                renderParticleRect(player, Particle.VILLAGER_HAPPY, new Rect(fixedYRect.getX2(),
                                        fixedYRect.getX2(), player.getLocation().getBlockY() - 10, player.getLocation().getBlockY() + 10, fixedYRect.getZ1(), fixedYRect.getZ1()), null);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Draws each open preview and the claims within 50 blocks of it, and shows the preview's size
     * against the balance. Claims that overlap the preview are drawn in red dust and the others in
     * falling lava. The preview itself is water unless an overlap turned it red.
     */
    private void updatePreviewClaimParticles() {
        Particle particle = Particle.FALLING_WATER;
        // REDSTONE particles need DustOptions as their data, and the other particles here get
        // null.
        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(255, 0, 0), 1.0F);

        for (Player player : PowerClaim.getInstance().getServer().getOnlinePlayers()) {
            if (claimPreviews.containsKey(player.getUniqueId())) {
                Rect rect = claimPreviews.get(player.getUniqueId());
                // Red stays once any nearby claim intersects, and each player starts from water.
                particle = Particle.FALLING_WATER;

                for (PCClaim claim : claims) {
                    int minDistance = rect.minDistanceTo(claim.getRect());
                    if (minDistance < 50) {
                        if (rect.intersects(claim.getRect())) {
                            particle = Particle.REDSTONE;

                            renderParticleRect(player, particle, claim.getRect(), dustOptions);

                        } else {
                            renderParticleRect(player, Particle.FALLING_LAVA, claim.getRect(), null);
                        }

                    }
                }

                renderParticleRect(player, particle, rect, particle == Particle.REDSTONE ? dustOptions : null);

                // When the BungeeCord chat class is missing, the status line is skipped entirely,
                // but the particles above are still drawn.
                try {
                    Class.forName("net.md_5.bungee.api.ChatMessageType");

                    int claimSize = rect.getSize();

                    // Same buffer handling as in updateToolClaimParticles: a fresh true entry is
                    // flipped and cleanup is scheduled, and any entry blocks the status.
                    if (showOtherMessageFirstBuffer.containsKey(player.getUniqueId())) {
                        if (showOtherMessageFirstBuffer.get(player.getUniqueId())) {
                            showOtherMessageFirstBuffer.put(player.getUniqueId(), false);

                            new BukkitRunnable() {
                                public void run() {
                                    List<UUID> toRemove = new ArrayList<UUID>();
                                    for (Map.Entry<UUID, Boolean> entry : showOtherMessageFirstBuffer
                                            .entrySet()) {
                                        if (!entry.getValue()) {
                                            toRemove.add(entry.getKey());
                                        }
                                    }

                                    for (UUID uuid : toRemove) {
                                        showOtherMessageFirstBuffer.remove(uuid);
                                    }
                                }
                            }.runTaskLater(PowerClaim.getInstance(), Util.TASK_TPS * 2);
                        }
                    } else {
                        // The numbers are green while the preview's size fits the balance and red
                        // once it exceeds it; for example, 120/100 shows red.
                        sendMessage(player,
                                ChatColor.GREEN + (claimsResizeBuffer.containsKey(player.getUniqueId()) ? "Resize "
                                        : "Create ")
                                        + " claim preview "
                                        + (claimSize <= getClaimQuota(player.getUniqueId()) ? ChatColor.GREEN
                                                : ChatColor.RED) + "[" + claimSize + "/"
                                        + getClaimQuota(player.getUniqueId()) + "]"
                                        + ChatColor.GREEN + " blocks");
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        }
    }

    /**
     * Outlines a rect layer by layer. For each Y between the two Y values it draws the X edges at
     * z1 and z2 and the Z edges at x1 and x2, one particle per block at the block centre. A rect
     * with equal X and equal Z becomes a vertical line, and a 10 by 10 footprint draws 40
     * particles per layer, with the corners drawn twice. Particles go to the player's current
     * world, and only that player sees them.
     */
    private void renderParticleRect(Player player, Particle particle, Rect rect, Particle.DustOptions dustOptions) {
        int minX = Math.min(rect.getX1(), rect.getX2());
        int maxX = Math.max(rect.getX1(), rect.getX2());
        int minZ = Math.min(rect.getZ1(), rect.getZ2());
        int maxZ = Math.max(rect.getZ1(), rect.getZ2());

        for (int y = Math.min(rect.getY1(), rect.getY2()); y <= Math.max(rect.getY1(), rect.getY2()); y++) {
            for (int x = minX; x <= maxX; x++) {
                Location loc = new Location(player.getWorld(), x, y, rect.getZ1());
                loc.setY(loc.getY() + 0.5);
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                player.spawnParticle(particle, loc, 1, dustOptions);
            }

            for (int x = minX; x <= maxX; x++) {
                Location loc = new Location(player.getWorld(), x, y, rect.getZ2());
                loc.setY(loc.getY() + 0.5);
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                player.spawnParticle(particle, loc, 1, dustOptions);
            }

            for (int z = minZ; z <= maxZ; z++) {
                Location loc = new Location(player.getWorld(), rect.getX1(), y, z);
                loc.setY(loc.getY() + 0.5);
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                player.spawnParticle(particle, loc, 1, dustOptions);
            }

            for (int z = minZ; z <= maxZ; z++) {
                Location loc = new Location(player.getWorld(), rect.getX2(), y, z);
                loc.setY(loc.getY() + 0.5);
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                player.spawnParticle(particle, loc, 1, dustOptions);
            }
        }
    }

    /**
     * Handles a block click with the claim tool. It returns true when it used the click, and false
     * when the player holds no tool or did not click a block. With no preview open, the click
     * starts a claim or a resize; with one open, it tries to finish it.
     */
    public boolean onPlayerInteract(Player player, Action action, Block clickedBlock, BlockFace blockFace) {
        ItemStack claimTool = getClaimTool();

        boolean isHoldingClaimTool = player.getInventory().getItemInMainHand() != null
                && player.getInventory().getItemInMainHand().isSimilar(claimTool);
        boolean isClaiming = claimPreviews.containsKey(player.getUniqueId());

        if (!isHoldingClaimTool) {
            return false;
        }

        if (!(action == Action.RIGHT_CLICK_BLOCK || action == Action.LEFT_CLICK_BLOCK)) {
            return false;
        }

        if (isClaiming) {
            boolean successCreateClaim = false;
            boolean intersects = false;

            Rect previewRect = claimPreviews.get(player.getUniqueId());

            // A failed check keeps the preview open, so the player can keep adjusting and click
            // again. The message buffer is set so the reason stays on screen.
            int newClaimSize = previewRect.getSize();
            if (newClaimSize < PowerClaim.getInstance().getConfigManager().getConfig()
                    .getInt("claim.blocks.minsize")) {
                showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                sendMessage(player, ChatColor.RED + "Claim too small");
                return true;
            }

            // Only claims within 50 blocks are tested. An intersection is ignored when
            // hasSamePoint reports true for the pair.
            for (PCClaim claim : claims) {
                int minDistance = previewRect.minDistanceTo(claim.getRect());
                if (minDistance < 50) {
                    if (previewRect.intersects(claim.getRect()) && !previewRect.hasSamePoint(claim.getRect())) {
                        intersects = true;
                        break;
                    }
                }
            }

            if (intersects) {
                showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                sendMessage(player, ChatColor.RED + "Claim intersects with another claim");
                return true;
            }

            // Players with powerclaim.claim.admin may exceed their balance, and createClaim does
            // not charge them.
            if (newClaimSize > getClaimQuota(player.getUniqueId()) && !player.hasPermission("powerclaim.claim.admin")) {
                showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                sendMessage(player, ChatColor.RED + "Claim too big "
                        + (newClaimSize <= getClaimQuota(player.getUniqueId()) ? ChatColor.GREEN : ChatColor.RED) + "["
                        + newClaimSize + "/" + getClaimQuota(player.getUniqueId()) + "]");
                return true;
            }

            successCreateClaim = true;

            // createClaim charges the balance first. The snapshot step then sets the balance to
            // the snapshot minus the new size, replacing what createClaim left. Resize example: a
            // balance of 100 with a 50-block claim is refunded to 150 at resize start and recorded
            // as 150, and a new size of 80 ends at 70.
            createClaim(player, previewRect);
            if (claimQuotaStartBuffer.containsKey(player.getUniqueId())) {
                claimQuotaStartBuffer.put(player.getUniqueId(),
                        claimQuotaStartBuffer.get(player.getUniqueId()) - newClaimSize);

                setClaimQuota(player.getUniqueId(), claimQuotaStartBuffer.get(player.getUniqueId()));
                claimQuotaStartBuffer.remove(player.getUniqueId());
            }
            showOtherMessageFirstBuffer.put(player.getUniqueId(), true);

            // claimsResizeBuffer is still set at this point, so this can tell whether a resize was
            // finished. It is cleared just below.
            sendMessage(player,
                    ChatColor.GREEN
                            + (claimsResizeBuffer.containsKey(player.getUniqueId()) ? "Existing claim resized!"
                                    : "New claim created!"));

            if (!successCreateClaim && claimsResizeBuffer.containsKey(player.getUniqueId())) {
                if (claimQuotaStartBuffer.containsKey(player.getUniqueId())) {
                    setClaimQuota(player.getUniqueId(), claimQuotaStartBuffer.get(player.getUniqueId()));
                    claimQuotaStartBuffer.remove(player.getUniqueId());
                }

                Rect resizeClaimRect = claimsResizeBuffer.get(player.getUniqueId());
                PCClaim claim = new PCClaim(player.getUniqueId(), player.getWorld().getName(), resizeClaimRect,
                        getClaimFlagsHandler().getDefaultFlags(), new ArrayList<UUID>());

                claims.add(claim);

                claimsResizeBuffer.remove(player.getUniqueId());
            }

            // Removing the preview ends the claiming state, so the next click starts over.
            if (claimPreviews.containsKey(player.getUniqueId()))
                claimPreviews.remove(player.getUniqueId());
            if (claimsResizeBuffer.containsKey(player.getUniqueId()))
                claimsResizeBuffer.remove(player.getUniqueId());
        } else {
            Rect resizeClaimRect = null;
            Rect origClaimRect = null;
            UUID targetRectUUID = null;

            // Only claims in the player's world are tested. The first claim with a corner at the
            // clicked X and Z wins, at any height.
            for (PCClaim claim : claims) {
                resizeClaimRect = claim.getWorld().equals(player.getWorld().getName()) ? tryGetResizeClaimRect(claim, clickedBlock) : null;
                if (resizeClaimRect != null) {
                    origClaimRect = claim.getRect();
                    targetRectUUID = claim.getOwner();
                    break;
                }
            }

            if (resizeClaimRect != null) {
                // Owners are compared by their string form.
                if (!targetRectUUID.toString().equals(player.getUniqueId().toString())) {
                    showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                    sendMessage(player, ChatColor.RED + "You can't resize other player's claims");
                    return true;
                }

                // removeClaim refunds the claim's size to the owner before the snapshot below is
                // taken, so the snapshot includes those blocks.
                for (PCClaim claim : claims) {
                    if (claim.getRect().like(origClaimRect)) {
                        claimsResizeOriginal.put(player.getUniqueId(), claim);
                        removeClaim(claim);
                        break;
                    }
                }

                // The buffer and the preview are separate objects, so moving the preview's corner
                // leaves the buffered rect unchanged.
                claimsResizeBuffer.put(player.getUniqueId(), resizeClaimRect);
                claimPreviews.put(player.getUniqueId(), resizeClaimRect.copy());
                claimQuotaStartBuffer.put(player.getUniqueId(), getClaimQuota(player.getUniqueId()));

                showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                sendMessage(player, ChatColor.GREEN + "Resizing existing claim");
            } else {
                // Starting inside any claim is refused. The check uses the clicked block itself,
                // not the face that was clicked.
                boolean isInsideClaim = isInAnyClaim(clickedBlock.getLocation());
                if (isInsideClaim) {
                    showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                    sendMessage(player, ChatColor.RED + "You can't claim inside another claim");
                    return true;
                }
                // A new preview starts as the single clicked block, and the particle task then
                // stretches its second corner.
                claimPreviews.put(player.getUniqueId(), new Rect(clickedBlock.getX(), clickedBlock.getX(),
                        clickedBlock.getY(), clickedBlock.getY(), clickedBlock.getZ(), clickedBlock.getZ()));

                claimQuotaStartBuffer.put(player.getUniqueId(), getClaimQuota(player.getUniqueId()));

                showOtherMessageFirstBuffer.put(player.getUniqueId(), true);
                sendMessage(player, ChatColor.GREEN + "New claim started");
            }
        }

        return true;
    }

    // Returns a copy of the claim's rect with the clicked corner as the second (moving) corner,
    // or null when the clicked block is not a corner of the claim
    private Rect tryGetResizeClaimRect(PCClaim claim, Block clickedBlock) {
        // Each branch tests one corner in X and Z only, and orders the copy so the clicked corner
        // becomes x2/z2 and the opposite corner x1/z1. For example, a claim with x 10..20 and z
        // 0..5 clicked at (10, 0) gives x1 20, x2 10, z1 5 and z2 0.
        Rect resizeClaimRect = null;

        if (claim.getRect().getX1() == clickedBlock.getX() && claim.getRect().getZ1() == clickedBlock.getZ()) {
            resizeClaimRect = new Rect(0, 0, 0, 0, 0, 0);
            resizeClaimRect.setX1(claim.getRect().getX2());
            resizeClaimRect.setX2(claim.getRect().getX1());
            // Only this branch swaps Y. The particle task soon replaces y2 with the targeted
            // height anyway.
            resizeClaimRect.setY1(claim.getRect().getY2());
            resizeClaimRect.setY2(claim.getRect().getY1());
            resizeClaimRect.setZ1(claim.getRect().getZ2());
            resizeClaimRect.setZ2(claim.getRect().getZ1());
        }

        // Later branches override earlier ones. This matters when a claim is one block wide and
        // one block counts as several corners at once.
        if (claim.getRect().getX2() == clickedBlock.getX() && claim.getRect().getZ2() == clickedBlock.getZ()) {
            resizeClaimRect = new Rect(0, 0, 0, 0, 0, 0);
            resizeClaimRect.setX1(claim.getRect().getX1());
            resizeClaimRect.setX2(claim.getRect().getX2());
            resizeClaimRect.setY1(claim.getRect().getY1());
            resizeClaimRect.setY2(claim.getRect().getY2());
            resizeClaimRect.setZ1(claim.getRect().getZ1());
            resizeClaimRect.setZ2(claim.getRect().getZ2());
        }

        if (claim.getRect().getX1() == clickedBlock.getX() && claim.getRect().getZ2() == clickedBlock.getZ()) {
            resizeClaimRect = new Rect(0, 0, 0, 0, 0, 0);
            resizeClaimRect.setX1(claim.getRect().getX2());
            resizeClaimRect.setX2(claim.getRect().getX1());
            resizeClaimRect.setY1(claim.getRect().getY1());
            resizeClaimRect.setY2(claim.getRect().getY2());
            resizeClaimRect.setZ1(claim.getRect().getZ1());
            resizeClaimRect.setZ2(claim.getRect().getZ2());
        }

        if (claim.getRect().getX2() == clickedBlock.getX() && claim.getRect().getZ1() == clickedBlock.getZ()) {
            resizeClaimRect = new Rect(0, 0, 0, 0, 0, 0);
            resizeClaimRect.setX1(claim.getRect().getX1());
            resizeClaimRect.setX2(claim.getRect().getX2());
            resizeClaimRect.setY1(claim.getRect().getY1());
            resizeClaimRect.setY2(claim.getRect().getY2());
            resizeClaimRect.setZ1(claim.getRect().getZ2());
            resizeClaimRect.setZ2(claim.getRect().getZ1());
        }

        return resizeClaimRect;
    }

    /**
     * Claims stored here are normalized so that x1<=x2, y1<=y2 and z1<=z2. Admins are not charged,
     * and the world is the player's current world. A resized claim keeps its flags and trusted
     * players.
     */
    private void createClaim(Player player, Rect rect) {
        int minX = Math.min(rect.getX1(), rect.getX2());
        int maxX = Math.max(rect.getX1(), rect.getX2());
        int minY = Math.min(rect.getY1(), rect.getY2());
        int maxY = Math.max(rect.getY1(), rect.getY2());
        int minZ = Math.min(rect.getZ1(), rect.getZ2());
        int maxZ = Math.max(rect.getZ1(), rect.getZ2());

        if (!player.hasPermission("powerclaim.claim.admin")) {
            updateClaimQuota(player.getUniqueId(), -rect.getSize());
        }

        Rect newRect = new Rect(minX, maxX, minY, maxY, minZ, maxZ);
        // Removing the stored original here uses it up, so a later tool switch or leave has
        // nothing to restore.
        PCClaim original = claimsResizeOriginal.remove(player.getUniqueId());
        // New claims get their own HashMap copy of the default flags, so changing one claim's
        // flags does not touch the defaults or other claims.
        PCClaim claim = new PCClaim(player.getUniqueId(), player.getWorld().getName(), newRect,
                original != null ? original.getFlags() : new HashMap<String, Boolean>(getClaimFlagsHandler().getDefaultFlags()),
                original != null ? original.getTrustedPlayers() : new ArrayList<UUID>());
        claims.add(claim);
    }

    /**
     * The preview is dropped and a claim being resized is put back. The quota snapshot for this
     * player remains.
     */
    public void onPlayerLeave(Player player) {
        if (claimPreviews.containsKey(player.getUniqueId())) {
            claimPreviews.remove(player.getUniqueId());
            restoreResizedClaim(player.getUniqueId());
        }
    }

    /**
     * Puts back the claim taken away when this player's unfinished resize started, and charges its
     * blocks again, as removeClaim refunded them.
     */
    private void restoreResizedClaim(UUID uuid) {
        // Example: a 50-block claim refunded 50 when the resize began, and putting it back takes
        // those 50 again.
        PCClaim original = claimsResizeOriginal.remove(uuid);
        if (original != null) {
            claims.add(original);
            updateClaimQuota(original.getOwner(), -original.getRect().getSize());
        }
        // The resize buffer is cleared even when no original was stored.
        claimsResizeBuffer.remove(uuid);
    }

    /**
     * Finds the first claim whose rect is like the given claim's, whatever its owner or world,
     * refunds its size to that claim's owner and removes it. Returning right after the remove
     * means the loop never moves on over the changed list, which would throw
     * ConcurrentModificationException.
     */
    public boolean removeClaim(PCClaim claim) {
        for (PCClaim existingClaim : claims) {
            if (existingClaim.getRect().like(claim.getRect())) {
                updateClaimQuota(existingClaim.getOwner(), existingClaim.getRect().getSize());
                claims.remove(existingClaim);
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the method above but matches by rect, and the refund is the size of the rect
     * passed in.
     */
    public boolean removeClaim(Rect claimRect) {
        for (PCClaim claim : claims) {
            if (claim.getRect().like(claimRect)) {
                updateClaimQuota(claim.getOwner(), claimRect.getSize());
                claims.remove(claim);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call. For UUIDs, compareTo returning 0 is the same test as equals.
     */
    public List<PCClaim> getPlayerClaims(UUID uuid) {
        List<PCClaim> playerClaims = new ArrayList<PCClaim>();

        for (PCClaim claim : claims) {
            if (claim.getOwner().compareTo(uuid) == 0) {
                playerClaims.add(claim);
            }
        }

        return playerClaims;
    }

    /**
     * Matches on world and block coordinates and returns the first claim in list order, or null.
     */
    public PCClaim getClaim(Location location) {
        for (PCClaim claim : claims) {
            if (claim.getWorld().equals(location.getWorld().getName())
                    && claim.getRect().isInside(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
                return claim;
            }
        }

        return null;
    }

    public ClaimFlagsHandler getClaimFlagsHandler() {
        return claimFlagsHandler;
    }

    /**
     * Shows the message with a [PC] prefix in the action bar when the BungeeCord chat classes are
     * present, and in normal chat otherwise.
     */
    public void sendMessage(Player player, String message) {
        try {
            Class.forName("net.md_5.bungee.api.ChatMessageType");
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.BLACK + "["
                    + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + message));
        } catch (ClassNotFoundException e) {
            player.sendMessage(
                    ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE + "PC" + ChatColor.BLACK + "] " + message);
        }
    }

    public boolean isInAnyClaim(Location location) {
        PCClaim claim = getClaim(location);
        return claim != null;
    }

    /**
     * Sets the player's velocity to the unit vector pointing from to toward from.
     * Location.subtract changes from in place, so the caller's from no longer holds its old value.
     */
    public void wallThrow(Player player, Rect rect, Location from, Location to) {
        Vector v = from.subtract(to).toVector().normalize().multiply(1);
        player.setVelocity(v);
    }

    /**
     * The player moves 1.5 blocks outward from the nearest wall coordinate. For example, in a claim
     * from X1=10 to X2=20, X1 gives 8.5 and X2 gives 21.5. If distances tie, more than one axis is
     * moved.
     */
    public void wallThrow(Player player, Rect rect) {
        // Distances use block coordinates and ignore Y.
        double distanceX1 = Math.abs(player.getLocation().getBlockX() - rect.getX1());
        double distanceX2 = Math.abs(player.getLocation().getBlockX() - rect.getX2());
        double distanceZ1 = Math.abs(player.getLocation().getBlockZ() - rect.getZ1());
        double distanceZ2 = Math.abs(player.getLocation().getBlockZ() - rect.getZ2());

        // getLocation returns a copy, so the player does not move until the teleport below, which
        // keeps the same Y, yaw and pitch.
        Location newLoc = player.getLocation();
        if (getSmallestXZ(distanceX1, distanceX2, distanceZ1, distanceZ2) == distanceX1) {
            newLoc.setX(rect.getX1() > rect.getX2() ? rect.getX1() + 1.5 : rect.getX1() - 1.5);
        }
        if (getSmallestXZ(distanceX1, distanceX2, distanceZ1, distanceZ2) == distanceX2) {
            newLoc.setX(rect.getX2() > rect.getX1() ? rect.getX2() + 1.5 : rect.getX2() - 1.5);
        }
        if (getSmallestXZ(distanceX1, distanceX2, distanceZ1, distanceZ2) == distanceZ1) {
            newLoc.setZ(rect.getZ1() > rect.getZ2() ? rect.getZ1() + 1.5 : rect.getZ1() - 1.5);
        }
        if (getSmallestXZ(distanceX1, distanceX2, distanceZ1, distanceZ2) == distanceZ2) {
            newLoc.setZ(rect.getZ2() > rect.getZ1() ? rect.getZ2() + 1.5 : rect.getZ2() - 1.5);
        }
        player.teleport(newLoc);
    }

    /**
     * Smallest of the four wall distances. wallThrow compares each distance against it with ==,
     * which holds exactly because the values are the same doubles.
     */
    private double getSmallestXZ(double distanceX1, double distanceX2, double distanceZ1, double distanceZ2) {
        return Math.min(Math.min(distanceX1, distanceX2), Math.min(distanceZ1, distanceZ2));
    }

    /**
     * Returns the manager's own list, not a copy. Changes made by a caller affect getClaim, the
     * particle drawing and what saveClaimData writes.
     */
    public List<PCClaim> getAllClaims() {
        return claims;
    }
}
