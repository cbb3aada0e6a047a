// Stand-in for the Bukkit server API.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

public class PortalCreateEvent {

    public enum CreateReason {
        FIRE
    }

    boolean cancelled;

    /**
     * Discards all arguments; Bukkit's event keeps and exposes them.
     */
    public PortalCreateEvent(List<BlockState> blocks, World world, Entity entity, CreateReason reason) {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
