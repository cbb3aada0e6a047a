/*
 * Drives the plug-in through the stub server: each test gets a fresh Server in a temporary
 * directory, whose constructor loads and enables the plug-in. Each test then builds frames, lights
 * one cell of each with the console command ignite, ticks the scheduler and compares the openings'
 * block states. frame moves nextColumn past each frame it builds, so later frames start beyond
 * earlier ones. Console text is collected in output.
 */
package com.bellavik.arbitraryportals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArbitraryPortalsTest {

    /**
     * An unlit opening of air cells plus the fire cell reduces to UNLIT whatever its size; LIT
     * matches only when every cell is a portal on the X axis.
     */
    static final Set<String> UNLIT = Set.of("AIR null", "FIRE null"), LIT = Set.of("NETHER_PORTAL X");

    @TempDir
    File directory;

    Path config;

    ByteArrayOutputStream output = new ByteArrayOutputStream();

    Server server;

    /**
     * Where the next frame starts along its axis; a frame 3 wide moves it from 0 to 4, leaving a
     * one-block gap.
     */
    int nextColumn;

    @BeforeEach
    void start() throws Exception {
        server = new Server(directory, World.Environment.NORMAL, new PrintStream(output, true));
        config = directory.toPath().resolve("plugins/ArbitraryPortals/config.yml");
    }

    // Builds the rows beside the last frame: 'o' obsidian, 's' stone, '.' air, 'f' fire. Returns
    // the opening.
    List<Block> frame(boolean alongZ, String... rows) {
        List<Block> opening = new ArrayList<>();
        Block fire = null;
        for(int row = 0; row < rows.length; row++) {
            for(int column = 0; column < rows[row].length(); column++) {
                int along = nextColumn + column;
                // rows.length - row puts the first string on top and the last at y 1, so with four
                // rows the top is y 4; the other horizontal coordinate is always 0.
                Block block = server.world.getBlockAt(alongZ ? 0 : along, rows.length - row, alongZ ? along : 0);
                char type = rows[row].charAt(column);
                if(type == 'o' || type == 's') {
                    block.setType(type == 'o' ? Material.OBSIDIAN : Material.STONE);
                } else {
                    // Both '.' and 'f' cells join the opening unchanged; fire appears only when
                    // the ignite command runs.
                    opening.add(block);
                }
                if(type == 'f') {
                    fire = block;
                }
            }
        }
        nextColumn += rows[0].length() + 1;
        // Needs at least one 'f': with none, fire stays null and this throws; with several, only
        // the last is lit.
        server.execute("ignite " + fire.getX() + " " + fire.getY() + " " + fire.getZ());
        return opening;
    }

    static Set<String> states(List<Block> blocks) {
        return blocks.stream().map(block -> block.getType() + " " + block.getBlockData().getAxis()).collect(Collectors.toSet());
    }

    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
    }

    @Test
    void reloadCommandUsesTheEditedConfig() throws Exception {
        // Replaces obsidian in the default config with stone, so the stone frame below must light
        // and the obsidian one must not.
        Files.writeString(config, Files.readString(config).replace("obsidian", "nothing, stone"));
        server.execute("arbitraryPortalsReload");
        assertEquals("Reloaded config file", output.toString().trim());
        List<Block> stone = frame(false, "sss", "s.s", "sfs", "sss");
        List<Block> obsidian = frame(false, "ooo", "o.o", "ofo", "ooo");
        server.getScheduler().tick();
        assertEquals(LIT, states(stone));
        assertEquals(UNLIT, states(obsidian));
    }

    @Test
    void fireInAClosedFrameLightsItOneTickLater() {
        List<Block> opening = frame(true, "oooo", "o..o", "of.o", "oooo");
        assertEquals(UNLIT, states(opening));
        server.getScheduler().tick();
        assertEquals(Set.of("NETHER_PORTAL Z"), states(opening));
    }

    @Test
    void onlyAClosedOpeningWithinTheLimitsLights() throws Exception {
        // Frame blocks north and south of the fire make Z the first guess, which finds no frame.
        server.world.getBlockAt(1, 2, -1).setType(Material.OBSIDIAN);
        server.world.getBlockAt(1, 2, 1).setType(Material.OBSIDIAN);
        // The cell above the fire is part of the lShape opening and is cave air, which frame
        // leaves in place.
        server.world.getBlockAt(1, 3, 0).setType(Material.CAVE_AIR);
        List<Block> lShape = frame(false, "oooo", "o..o", "o.oo", "ofo", "ooo");
        // The opening's top cell touches stone instead of obsidian.
        List<Block> meetsStone = frame(false, "oso", "o.o", "ofo", "ooo");
        // lShape and meetsStone were ignited before this config; each of the three frames after it
        // breaks one limit: an opening 3 wide, one 3 tall, one of 3 cells.
        Files.writeString(config, "maxWidth: 2\nmaxHeight: 2\nminPortalSize: 4\nportalFrameMaterials: [obsidian]\n");
        server.execute("arbitraryPortalsReload");
        List<Block> tooWide = frame(false, "ooooo", "o...o", "of..o", "ooooo");
        List<Block> tooTall = frame(false, "oooo", "o..o", "o..o", "of.o", "oooo");
        List<Block> tooSmall = frame(false, "oooo", "o.oo", "of.o", "oooo");
        server.getScheduler().tick();
        assertEquals(LIT, states(lShape));
        for(List<Block> opening : List.of(meetsStone, tooWide, tooTall, tooSmall)) {
            assertEquals(UNLIT, states(opening));
        }
    }

    @Test
    void nothingIsBuiltForFireOffTheFrameCancelledOrInTheEnd() throws Exception {
        List<Block> offTheFrame = frame(false, "ooo", "ofo", "o.o", "ooo");
        // Below it, on the frame, an ignition that another plug-in cancelled.
        BlockIgniteEvent ignition = new BlockIgniteEvent(offTheFrame.get(1), null);
        // Only the event is called; nothing places fire, so this cell stays air.
        ignition.setCancelled(true);
        server.getPluginManager().callEvent(ignition);
        server.getScheduler().tick();
        assertEquals(UNLIT, states(offTheFrame));
        server = new Server(directory, World.Environment.THE_END, System.out);
        List<Block> inTheEnd = frame(false, "ooo", "o.o", "ofo", "ooo");
        server.getScheduler().tick();
        assertEquals(UNLIT, states(inTheEnd));
    }

    @Test
    void aCancelledPortalCreateEventChangesNoBlock() {
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(PortalCreateEvent event) {
                event.setCancelled(true);
            }
        }, server.plugin);
        List<Block> opening = frame(false, "oooo", "of.o", "oooo");
        server.getScheduler().tick();
        assertEquals(UNLIT, states(opening));
    }
}
