// Stand-in for a Bukkit server (not a server): plays the world's part for the console in this package.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** A flat world: below y=64 STONE, above AIR, unless a block was set. */
public class StandinWorld implements World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();

	public StandinWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(x + "," + y + "," + z, y < 64 ? Material.STONE : Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	public StandinBlock getBlockAt(int x, int y, int z) {
		return new StandinBlock(this, x, y, z);
	}

	/** A block of this world, or with a null world a lone AIR block. */
	public static class StandinBlock implements Block {

		private final StandinWorld world;
		private final int x;
		private final int y;
		private final int z;

		public StandinBlock(StandinWorld world, int x, int y, int z) {
			this.world = world;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public Material getType() {
			return world == null ? Material.AIR : world.getType(x, y, z);
		}

		public void setType(Material type) {
			world.setType(x, y, z, type);
		}

		public StandinBlock getRelative(BlockFace face, int distance) {
			return new StandinBlock(world, x + face.getModX() * distance, y + face.getModY() * distance, z + face.getModZ() * distance);
		}

		@Override
		public Location getLocation() {
			return new Location(world, x, y, z);
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getZ() {
			return z;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof StandinBlock && ((StandinBlock) other).world == world
					&& ((StandinBlock) other).x == x && ((StandinBlock) other).y == y && ((StandinBlock) other).z == z;
		}

		@Override
		public int hashCode() {
			return (x * 31 + y) * 31 + z;
		}

		@Override
		public String toString() {
			return getType() + " at " + x + " " + y + " " + z;
		}
	}
}
