// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.block.data.Orientable;

// A copy of a block's data, written into the world by update.
public class BlockState {

    final Block block;

    Orientable blockData;

    BlockState(Block block, Orientable blockData) {
        this.block = block;
        this.blockData = blockData;
    }

    public void setBlockData(Orientable blockData) {
        this.blockData = blockData;
    }

    /**
     * Ignores force and always writes.
     */
    public void update(boolean force) {
        block.getWorld().blocks.put(block, blockData);
    }
}
