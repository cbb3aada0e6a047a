// Stand-in for the Bukkit server API.
package org.bukkit.command;

public interface TabExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
