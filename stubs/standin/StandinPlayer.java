// Stand-in for a Bukkit server (not a server): plays the player's part for the console in this package.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/** An online player; what it is told is printed by the server as "[NAME] text". */
public class StandinPlayer extends StandinEntity implements Player {

	private final StandinServer server;
	private boolean op;
	private Block target;
	private final ItemStack[] slots = new ItemStack[36];
	private final Map<Particle, Integer> particles = new TreeMap<>();

	public StandinPlayer(StandinServer server, String name, boolean op, Location location) {
		super(name, offlineUuid(name), location);
		this.server = server;
		this.op = op;
	}

	/** The same UUID for the same name at every start, as a server in offline mode gives. */
	public static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void setTarget(Block target) {
		this.target = target;
	}

	/** The particles spawned for this player since the last call, by type; clears them. */
	public Map<Particle, Integer> takeParticles() {
		Map<Particle, Integer> taken = new TreeMap<>(particles);
		particles.clear();
		return taken;
	}

	/** A move the console makes, printing nothing. */
	public void moveTo(Location newLocation) {
		super.teleport(newLocation);
	}

	@Override
	public boolean teleport(Location newLocation) {
		server.print("[" + getName() + " teleported] " + newLocation);
		return super.teleport(newLocation);
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + getName() + "] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		return server.hasPermission(this, permission);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The blocks and distance given are ignored: this returns the block set with setTarget, or
		// else a world-less AIR block at 0 0 0, where Bukkit traces the player's line of sight.
		return target != null ? target : new StandinWorld.StandinBlock(null, 0, 0, 0);
	}

	@Override
	public void spawnParticle(Particle particle, Location particleLocation, int count) {
		// Only counts the particles for takeParticles, with no location kept, where Bukkit sends
		// them to the client.
		particles.merge(particle, count, Integer::sum);
	}

	@Override
	public <T> void spawnParticle(Particle particle, Location particleLocation, int count, T data) {
		// The data is ignored, so a wrong data type is not rejected here.
		spawnParticle(particle, particleLocation, count);
	}

	@Override
	public void setVelocity(Vector velocity) {
		if (!Double.isFinite(velocity.getX()) || !Double.isFinite(velocity.getY()) || !Double.isFinite(velocity.getZ())) {
			throw new IllegalArgumentException("velocity not finite: " + velocity);
		}
		// Only prints the push; the player's velocity is not changed.
		server.print("[" + getName() + " pushed] " + velocity);
	}

	@Override
	public Spigot spigot() {
		return spigot;
	}

	private final Spigot spigot = new Spigot() {
		@Override
		public void sendMessage(ChatMessageType position, BaseComponent component) {
			String text = ChatColor.stripColor(component.toPlainText());
			server.print("[" + getName() + (position == ChatMessageType.ACTION_BAR ? " action bar] " : "] ") + text);
		}
	};

	/** 36 slots; the main hand holds slot 0. */
	private final PlayerInventory inventory = new PlayerInventory() {
		@Override
		public ItemStack getItemInMainHand() {
			return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0);
		}

		@Override
		public boolean contains(ItemStack item) {
			for (ItemStack slot : slots) {
				if (item.equals(slot)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<>();
			for (int i = 0; i < items.length; i++) {
				int free = 0;
				// Bukkit tops up every partial stack up to the stack limit first; here the whole
				// amount goes to the first similar stack or empty slot met from slot 0, with no
				// limit.
				while (free < slots.length && slots[free] != null && !slots[free].isSimilar(items[i])) {
					free++;
				}
				if (free == slots.length) {
					left.put(i, items[i]);
				} else if (slots[free] == null) {
					slots[free] = items[i];
				} else {
					slots[free].setAmount(slots[free].getAmount() + items[i].getAmount());
				}
			}
			return left;
		}
	};
}
