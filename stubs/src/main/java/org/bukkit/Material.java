// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.block.data.Orientable;

public enum Material {
    AIR, FIRE, NETHER_PORTAL, OBSIDIAN, STONE, WATER;

    public Orientable createBlockData() {
        return new Orientable(this);
    }
}
