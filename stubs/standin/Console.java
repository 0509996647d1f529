// Stand-in for a Bukkit server's console (not a server): loads the plugin of plugin.yml and plays the players' and the world's part.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import standin.StandinWorld.StandinBlock;

/**
 * Reads one line at a time; see the README for the verbs. The plugin's data folder is
 * plugins/NAME under the working directory.
 */
public class Console {

	private final File pluginsFolder;
	private final StandinServer server;
	private final StandinWorld world = new StandinWorld("world");
	private JavaPlugin plugin;

	public Console(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.server = new StandinServer(out);
	}

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		Console console = new Console(new File("plugins"), out);
		console.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && console.run(line)) {
			out.flush();
		}
		console.stop();
	}

	public StandinServer getServer() {
		return server;
	}

	public StandinWorld getWorld() {
		return world;
	}

	/** Reads plugin.yml, creates the plugin's main class and enables it. */
	@SuppressWarnings("unchecked")
	public void start() {
		Map<String, Object> yml;
		try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
			yml = new Yaml().load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read plugin.yml", e);
		}
		PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"),
				String.valueOf(yml.get("version")), (String) yml.get("main"));

		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
			PluginCommand pluginCommand = new PluginCommand(command.getKey(), aliases instanceof List
					? (List<String>) aliases : aliases == null ? List.of() : List.of(aliases.toString()));
			if (command.getValue() != null && command.getValue().get("usage") != null) {
				pluginCommand.setUsage(command.getValue().get("usage").toString());
			}
			server.addCommand(pluginCommand);
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of());
		for (Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
			server.setPermissionDefault(permission.getKey(), String.valueOf(permission.getValue().get("default")));
		}

		Bukkit.setServer(server);
		try {
			plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + description.getMain(), e);
		}
		plugin.init(description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line; false after "stop". */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		if (line.isBlank() || words[0].startsWith("#")) {
			return true;
		}
		try {
			return runWords(line.stripLeading(), words);
		} catch (RuntimeException e) {
			server.print("? " + e);
			return true;
		}
	}

	private boolean runWords(String line, String[] words) {
		switch (words[0]) {
			case "stop":
				return false;
			case "tick":
				server.tick(words.length > 1 ? Long.parseLong(words[1]) : 1);
				return true;
			case "join":
				join(words[1], words.length > 2 && words[2].equals("op"));
				return true;
			case "leave":
				StandinPlayer leaving = player(words[1]);
				server.callEvent(new PlayerQuitEvent(leaving));
				server.removePlayer(leaving);
				server.print(leaving.getName() + " left");
				return true;
			case "console":
				command(server.getConsoleSender(), line.substring(line.indexOf(' ') + 1).trim(), false);
				return true;
			case "set":
				block(words, 1).setType(Material.valueOf(words[4]));
				return true;
			case "ignite":
				ignite(block(words, 1), null);
				return true;
			case "explode":
				explode(block(words, 1));
				return true;
			case "piston":
				piston(block(words, 1), BlockFace.valueOf(words[4]), words.length > 5 && words[5].equals("retract"));
				return true;
			case "flow":
				StandinBlock from = block(words, 1);
				StandinBlock to = from.getRelative(BlockFace.valueOf(words[4]), 1);
				// Flow copies the source block's whole type into the next block, with none of the
				// fluid levels a server tracks.
				if (!call(new BlockFromToEvent(from, to))) {
					to.setType(from.getType());
				}
				return true;
			default:
				playerVerb(player(words[0]), line.substring(words[0].length()).stripLeading(), words);
				return true;
		}
	}

	private void playerVerb(StandinPlayer player, String rest, String[] words) {
		switch (words[1]) {
			case "move":
				Location to = new Location(world, Integer.parseInt(words[2]) + 0.5, Integer.parseInt(words[3]), Integer.parseInt(words[4]) + 0.5);
				if (!call(new PlayerMoveEvent(player, player.getLocation(), to))) {
					player.moveTo(to);
				}
				break;
			case "look":
				player.setTarget(block(words, 2));
				break;
			case "click":
				StandinBlock clicked = block(words, 2);
				player.setTarget(clicked);
				Action action = words.length > 5 && words[5].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				// Every click reports the top face and the main hand, where a server reports the
				// face and hand actually used.
				call(new PlayerInteractEvent(player, action, clicked, BlockFace.UP, EquipmentSlot.HAND));
				break;
			case "break":
				StandinBlock broken = block(words, 2);
				if (!call(new BlockDamageEvent(broken, player)) && !call(new BlockBreakEvent(broken, player))) {
					// A broken block simply turns to AIR, and no items drop here.
					broken.setType(Material.AIR);
				}
				break;
			case "place":
				StandinBlock placed = block(words, 2);
				Material before = placed.getType();
				placed.setType(Material.valueOf(words[5]));
				if (call(new BlockPlaceEvent(placed, player))) {
					placed.setType(before);
				}
				break;
			case "ignite":
				ignite(block(words, 2), player);
				break;
			case "hit":
				// Each hit targets a new mob with a random id at the block's centre, so no entity
				// carries over between hits.
				call(new EntityDamageByEntityEvent(player, new StandinEntity("mob", UUID.randomUUID(), centre(block(words, 2)))));
				break;
			case "fish":
				PlayerFishEvent.State state = words.length > 5 ? PlayerFishEvent.State.valueOf(words[5]) : PlayerFishEvent.State.CAUGHT_FISH;
				call(new PlayerFishEvent(player, new StandinEntity.Hook(centre(block(words, 2))), state));
				break;
			case "beacon":
				call(new EntityPotionEffectEvent(player, EntityPotionEffectEvent.Cause.BEACON));
				break;
			case "particles":
				server.print("[" + player.getName() + " particles] " + player.takeParticles());
				break;
			case "tab":
				command(player, rest.substring(3).stripLeading(), true);
				break;
			default:
				if (!words[1].startsWith("/")) {
					throw new IllegalArgumentException("unknown verb " + words[1]);
				}
				command(player, rest.trim(), false);
		}
	}

	private void join(String name, boolean op) {
		if (server.getPlayer(name) != null) {
			server.print(name + " is already online");
			return;
		}
		Location spawn = new Location(world, 0.5, 64, 0.5);
		// A server puts a returning player back where they left, but a known player here always
		// comes back at spawn, and the op flag of the join line replaces the old one.
		StandinPlayer player = server.getKnownPlayer(name);
		if (player == null) {
			player = new StandinPlayer(server, name, op, spawn);
		}
		player.setOp(op);
		player.moveTo(spawn);
		server.addPlayer(player);
		server.print(name + " joined" + (op ? " as operator" : ""));
		server.callEvent(new PlayerJoinEvent(player));
	}

	private StandinPlayer player(String name) {
		StandinPlayer player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/**
	 * "/label args..." runs the command; with complete, prints the completions of its last word,
	 * so a line ending in a space completes a new argument.
	 */
	private void command(CommandSender sender, String text, boolean complete) {
		String[] parts = text.substring(1).split(" ", -1);
		PluginCommand command = server.getCommand(parts[0]);
		if (command == null) {
			server.print("Unknown command: " + parts[0]);
			return;
		}
		String[] args = parts.length > 1 ? Arrays.copyOfRange(parts, 1, parts.length) : new String[] { "" };
		if (complete) {
			server.print("[" + sender.getName() + " tab] " + command.getTabCompleter().onTabComplete(sender, command, parts[0], args));
		} else if (!command.getExecutor().onCommand(sender, command, parts[0], parts.length > 1 ? args : new String[0])
				&& !command.getUsage().isEmpty()) {
			// As a server does when the executor returns false.
			sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
		}
	}

	private StandinBlock block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private Location centre(Block block) {
		return new Location(world, block.getX() + 0.5, block.getY(), block.getZ() + 0.5);
	}

	/** Fires the event and prints whether it was cancelled; returns that. */
	private boolean call(Event event) {
		server.callEvent(event);
		boolean cancelled = ((Cancellable) event).isCancelled();
		server.print("-> " + event.getEventName() + (cancelled ? " cancelled" : " not cancelled"));
		return cancelled;
	}

	private void ignite(StandinBlock block, StandinPlayer player) {
		if (!call(new BlockIgniteEvent(block, player))) {
			block.setType(Material.FIRE);
		}
	}

	private void explode(StandinBlock centre) {
		List<Block> blocks = new ArrayList<>();
		// The blast is a fixed 3x3x3 cube of non-AIR blocks around the centre, with no radius or
		// block resistance as in a server; blocks that listeners remove from the list are spared,
		// as the printed count shows, e.g. "exploded 20 of 26 blocks".
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					StandinBlock block = world.getBlockAt(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
					if (block.getType() != Material.AIR) {
						blocks.add(block);
					}
				}
			}
		}
		int total = blocks.size();
		if (!call(new EntityExplodeEvent(new StandinEntity("tnt", UUID.randomUUID(), centre(centre)), blocks))) {
			for (Block block : blocks) {
				((StandinBlock) block).setType(Material.AIR);
			}
			server.print("exploded " + blocks.size() + " of " + total + " blocks");
		}
	}

	/** Extends, pushing the run of blocks in front, or retracts, pulling the block two steps away. */
	private void piston(StandinBlock piston, BlockFace face, boolean retract) {
		List<Block> blocks = new ArrayList<>();
		BlockFace direction = retract ? face.getOppositeFace() : face;
		// Retraction always pulls the block two steps out, as only a sticky piston would, and
		// extension pushes at most the first 12 blocks up to the first AIR, where a server would
		// not extend against a longer run at all.
		if (retract) {
			StandinBlock pulled = piston.getRelative(face, 2);
			if (pulled.getType() != Material.AIR) {
				blocks.add(pulled);
			}
		} else {
			for (int i = 1; i <= 12 && piston.getRelative(face, i).getType() != Material.AIR; i++) {
				blocks.add(piston.getRelative(face, i));
			}
		}
		boolean cancelled = call(retract ? new BlockPistonRetractEvent(piston, blocks, direction)
				: new BlockPistonExtendEvent(piston, blocks, direction));
		if (!cancelled) {
			List<Material> types = new ArrayList<>();
			for (Block block : blocks) {
				types.add(block.getType());
				((StandinBlock) block).setType(Material.AIR);
			}
			for (int i = 0; i < blocks.size(); i++) {
				((StandinBlock) blocks.get(i)).getRelative(direction, 1).setType(types.get(i));
			}
		}
	}
}
