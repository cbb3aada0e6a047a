// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.Orientable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

    public enum Environment {
        NORMAL, THE_END
    }

    // A position with no block data is air.
    public final Map<Block, Orientable> blocks = new HashMap<>();

    final Environment environment;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * Checks only points a whole direction length apart and ignores the fluid mode, unlike Bukkit,
     * which tests every block crossed.
     */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode) {
        for(int step = 0; step <= maxDistance; step++) {
            Block block = getBlockAt((int) Math.floor(start.getX() + direction.getX() * step),
                    (int) Math.floor(start.getY() + direction.getY() * step),
                    (int) Math.floor(start.getZ() + direction.getZ() * step));
            if(!block.getType().isAir()) {
                return new RayTraceResult(block);
            }
        }
        return null;
    }
}
