// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    long currentTick;

    final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();

    /**
     * Returns no task id, unlike Bukkit, and tasks wait for tick calls.
     */
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + delay, task));
    }

    // Runs, once, each task whose delay has passed.
    public void tick() {
        currentTick++;
        for(Map.Entry<Long, Runnable> task : new ArrayList<>(tasks)) {
            if(task.getKey() <= currentTick) {
                tasks.remove(task);
                task.getValue().run();
            }
        }
    }
}
