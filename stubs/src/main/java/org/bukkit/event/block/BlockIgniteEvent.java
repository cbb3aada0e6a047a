// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public record BlockIgniteEvent(Block getBlock, Entity getIgnitingEntity) {
}
