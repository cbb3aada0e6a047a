// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class BlockIgniteEvent {

    final Block block;

    final Entity ignitingEntity;

    boolean cancelled;

    /**
     * Takes no ignite cause, unlike Bukkit's event.
     */
    public BlockIgniteEvent(Block block, Entity ignitingEntity) {
        this.block = block;
        this.ignitingEntity = ignitingEntity;
    }

    public Block getBlock() {
        return block;
    }

    public Entity getIgnitingEntity() {
        return ignitingEntity;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
