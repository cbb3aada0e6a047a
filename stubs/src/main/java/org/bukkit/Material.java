// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.block.data.Orientable;

public enum Material {
    AIR, CAVE_AIR, FIRE, NETHER_PORTAL, OBSIDIAN, STONE;

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    /**
     * Every material gets axis-capable data here, unlike Bukkit.
     */
    public Orientable createBlockData() {
        return new Orientable(this);
    }
}
