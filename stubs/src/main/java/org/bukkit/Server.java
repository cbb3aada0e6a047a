// Stand-in for the Bukkit server API, and a plain stand-in server: it loads the plug-in that
// plugin.yml on the classpath names, holds one world and runs console lines from standard input.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.block.Block;
import org.bukkit.block.data.Orientable;
import org.bukkit.command.Command;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final PluginManager pluginManager = new PluginManager();

    final BukkitScheduler scheduler = new BukkitScheduler();

    public final Map<String, Command> commands = new HashMap<>();

    public final World world;

    public final JavaPlugin plugin;

    final PrintStream out;

    /**
     * Unlike Bukkit, where the server is an interface and the plug-in is never built by hand, this
     * class creates the world, registers each command from plugin.yml, and constructs and enables
     * the plug-in itself.
     */
    public Server(File directory, World.Environment environment, PrintStream out) throws Exception {
        world = new World(environment);
        this.out = out;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for(Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString().toLowerCase(), new Command());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(directory, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // Runs one console line: a block command, or a plug-in command with its arguments.
    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        switch(words[0]) {
            case "setblock" -> block(words).setType(Material.valueOf(words[4].toUpperCase()));
            case "ignite" -> {
                Block block = block(words);
                pluginManager.callEvent(new BlockIgniteEvent(block, null));
                // Fire is placed even when a listener cancelled the ignition, unlike the game,
                // where a cancelled ignite event leaves the block unchanged.
                block.setType(Material.FIRE);
            }
            case "getblock" -> {
                Orientable data = block(words).getBlockData();
                out.println(data.getMaterial() + (data.getAxis() == null ? "" : " axis=" + data.getAxis()));
            }
            default -> {
                Command command = commands.get(words[0].toLowerCase());
                if(command == null) {
                    out.println("Unknown command: " + words[0]);
                } else {
                    command.execute(components -> out.println(BaseComponent.toPlainText(components)), words[0],
                            Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
    }

    Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    // The first argument names the world's environment. After each line, one tick runs.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), World.Environment.valueOf(args.length > 0 ? args[0] : "NORMAL"), System.out);
        Scanner input = new Scanner(System.in);
        while(input.hasNextLine()) {
            server.execute(input.nextLine());
            server.scheduler.tick();
        }
    }
}
