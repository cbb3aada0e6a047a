// Stand-in for the Bukkit server API.
package org.bukkit.command;

public class Command {

    TabExecutor executor;

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    /**
     * Skips PluginCommand's permission and usage checks.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
