// Stand-in for a Bukkit server (not a server): the server's part for the console in this package.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Players, commands, permission defaults, event dispatch and the tick scheduler. */
public class StandinServer implements Server, PluginManager, BukkitScheduler {

	private final PrintStream out;
	private final Map<String, StandinPlayer> online = new LinkedHashMap<>();
	private final Map<String, StandinPlayer> known = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public StandinServer(PrintStream out) {
		this.out = out;
	}

	public void print(String line) {
		out.println(line);
	}

	/** A command of plugin.yml, under its name and each alias. */
	public void addCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.put(alias.toLowerCase(), command);
		}
	}

	public PluginCommand getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	/** The "default" of a permission in plugin.yml: true, false or op. */
	public void setPermissionDefault(String permission, String value) {
		permissionDefaults.put(permission, value);
	}

	/** True for an operator, else when plugin.yml gives the permission "default: true". */
	public boolean hasPermission(StandinPlayer player, String permission) {
		// An operator passes even a permission with default false, which Bukkit denies operators
		// too; "not op" is not understood, and permissions given to a player are not looked at.
		return player.isOp() || "true".equals(permissionDefaults.get(permission));
	}

	/** A player who joined before in this run, with the inventory they left with, or null. */
	public StandinPlayer getKnownPlayer(String name) {
		return known.get(name.toLowerCase());
	}

	public void addPlayer(StandinPlayer player) {
		online.put(player.getName().toLowerCase(), player);
		known.put(player.getName().toLowerCase(), player);
	}

	public void removePlayer(StandinPlayer player) {
		online.remove(player.getName().toLowerCase());
	}

	@Override
	public String getName() {
		return "StandIn";
	}

	@Override
	public String getBukkitVersion() {
		return "1.20.4-R0.1-SNAPSHOT";
	}

	@Override
	public Collection<StandinPlayer> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	@Override
	public StandinPlayer getPlayer(UUID uuid) {
		return find(online.values(), uuid);
	}

	private static StandinPlayer find(Collection<StandinPlayer> players, UUID uuid) {
		for (StandinPlayer player : players) {
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	/** An online player of exactly that name, ignoring case. */
	@Override
	public StandinPlayer getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		StandinPlayer player = find(known.values(), uuid);
		// An unknown UUID gives a lambda answering null, where Bukkit gives an offline player
		// carrying that UUID.
		return player != null ? player : () -> null;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, and handlers run in registration order with the
		// annotation's priority and ignoreCancelled unused, where Bukkit also finds non-public
		// handlers and orders them by priority.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					print("Could not pass event " + event.getEventName() + ": " + e.getCause());
					e.getCause().printStackTrace();
				}
			}
		}
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period));
	}

	private Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	/** Runs the tasks due in each of the next ticks; a task may schedule others while it runs. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (!task.cancelled && task.nextTick <= currentTick) {
					if (task.period > 0) {
						task.nextTick += task.period;
					} else {
						task.cancelled = true;
					}
					// An exception from a task leaves tick at once, skipping the rest of that
					// tick, unlike Bukkit, which logs it and carries on.
					task.runnable.run();
				}
			}
			tasks.removeIf(task -> task.cancelled);
		}
	}

	private record Handler(Listener listener, Method method) {
	}

	private static class Task implements BukkitTask {

		private final Runnable runnable;
		private final long period;
		private long nextTick;
		private boolean cancelled;

		Task(Runnable runnable, long nextTick, long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}
