// Stand-in for the Bukkit server API.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    void sendMessage(BaseComponent... components);
}
