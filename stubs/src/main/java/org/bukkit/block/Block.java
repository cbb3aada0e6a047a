// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Orientable;

// A position in a world. The components are named after the getters that callers use.
public record Block(World getWorld, int getX, int getY, int getZ) {

    public Orientable getBlockData() {
        // Returns the stored data itself, not a copy as Bukkit does.
        return getWorld.blocks.getOrDefault(this, Material.AIR.createBlockData());
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    public void setType(Material material) {
        getWorld.blocks.put(this, material.createBlockData());
    }

    public Block getRelative(BlockFace face) {
        return new Block(getWorld, getX + face.modX, getY + face.modY, getZ + face.modZ);
    }

    public BlockState getState() {
        return new BlockState(this, getBlockData());
    }

    public Location getLocation() {
        return new Location(getX, getY, getZ);
    }
}
