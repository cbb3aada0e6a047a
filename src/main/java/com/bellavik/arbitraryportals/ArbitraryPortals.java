/*
 * Turns an enclosed space of air or fire into nether portal blocks when a fire is lit on top of a
 * block of a configured frame material. The ignite handler checks the block under the fire and
 * guesses the portal's plane with ray traces. It then flood-fills the enclosed space in that
 * plane, retries the other horizontal axis if that fails, and hands the result to a portal builder
 * that runs one tick later and announces a PortalCreateEvent. The size limits and frame materials
 * are plugin state loaded from the config file, and the reload command reloads them.
 */
package com.bellavik.arbitraryportals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Axis;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Orientable;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class ArbitraryPortals extends JavaPlugin implements Listener, TabExecutor {

    FileConfiguration fileConfiguration;

    /**
     * A missing config key reads as 0, and with maxWidth or maxHeight at 0 every flood fill that
     * adds a block is rejected, because the span check uses >=.
     */
    int maxWidth, maxHeight, minPortalSize;

    /**
     * Holds the frame materials recognised by the ray traces, the flood fill and the ignite check;
     * reloadConfigFile refills it.
     */
    HashSet<Material> validFrameMaterials = new HashSet<>();

    @Override
    public void onEnable() {
        // The config is loaded before the listener is registered, because the event handlers read
        // these fields.
        reloadConfigFile();

        getServer().getPluginManager().registerEvents(this, this);

        // The command must be declared in the plugin's descriptor for getCommand to find it.
        getCommand("arbitraryPortalsReload").setExecutor(this);

        super.onEnable();
    }


    public void reloadConfigFile() {
        // saveDefaultConfig writes the bundled file only when none exists, and reloadConfig
        // rereads the file so edits made on disk take effect.
        saveDefaultConfig();
        reloadConfig();

        fileConfiguration = getConfig();

        maxWidth = fileConfiguration.getInt("maxWidth");
        maxHeight = fileConfiguration.getInt("maxHeight");
        minPortalSize = fileConfiguration.getInt("minPortalSize");

        List<String> frameMaterials = fileConfiguration.getStringList("portalFrameMaterials");
        // The set is cleared first so that materials removed from the config stop counting after a
        // reload.
        validFrameMaterials.clear();
        for(String materialName : frameMaterials) {
            try {
                // Names are upper-cased to match enum constants; an unknown name makes valueOf
                // throw, which is printed and skipped so the remaining names still load.
                validFrameMaterials.add(Material.valueOf(materialName.toUpperCase()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public final boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments are ignored; the confirmation goes out before the reload itself runs.
        BaseComponent[] components = new ComponentBuilder("Reloaded config file").color(ChatColor.GREEN).create();
        sender.sendMessage(components);

        reloadConfigFile();

        return true;
    }


    @EventHandler
    public void onBlockIgnite(BlockIgniteEvent event) {
        // An ignition that another plugin cancelled builds no portal.
        if(event.isCancelled()) {
            return;
        }

        boolean buildPortal = true;

        Block fireBlock = event.getBlock();
        Block initialFrameBlock = fireBlock.getRelative(BlockFace.DOWN);

        World world = fireBlock.getWorld();

        // In the End the frame is still analysed, but the flag stops anything from being built.
        if(world.getEnvironment().equals(World.Environment.THE_END)) {
            buildPortal = false;
        }

        if(!validFrameMaterials.contains(initialFrameBlock.getType())) {
            return;
        }

        // A null axis means frame material was not hit on both sides in either horizontal
        // direction.
        Axis portalAxis = getAssumedPortalAxis(fireBlock);
        if(portalAxis == null) {
            return;
        }

        Set<Block> validPortalBlocks;
        // If the fill fails in the guessed plane, the other horizontal axis is tried once, and its
        // result (possibly null) is final.
        if((validPortalBlocks = getValidPortalBlocks(fireBlock, portalAxis)) == null) {
            portalAxis = (portalAxis.equals(Axis.X) ? Axis.Z : Axis.X);
            validPortalBlocks = getValidPortalBlocks(fireBlock, portalAxis);
        }

        if(buildPortal && validPortalBlocks != null) {
            buildPortal(validPortalBlocks, portalAxis, fireBlock.getWorld(), event.getIgnitingEntity());
        }

    }


    /**
     * Flood-fills open blocks from the fire block within one vertical plane. Air or fire
     * neighbours join the set, frame neighbours bound it, and any other material aborts the fill
     * with null. The concurrent key sets let blocks be added while the set is being iterated
     * without a ConcurrentModificationException.
     */
    public Set<Block> getValidPortalBlocks(Block fireBlock, Axis portalAxis) {
        boolean buildPortal = true;

        Set<Block> validPortalBlocks = ConcurrentHashMap.newKeySet();
        Set<Block> checkedPortalBlocks = ConcurrentHashMap.newKeySet();

        int leftMostCoordinate = portalAxis.equals(Axis.Z) ? fireBlock.getZ() : fireBlock.getX();
        int rightMostCoordinate = portalAxis.equals(Axis.Z) ? fireBlock.getZ() : fireBlock.getX();
        int topMostCoordinate = fireBlock.getY();
        int bottomMostCoordinate = fireBlock.getY();

        validPortalBlocks.add(fireBlock);

        // The checked blocks are always a subset of the found blocks, so equal sizes mean every
        // found block has had its neighbours examined and the fill is complete.
        while (buildPortal && checkedPortalBlocks.size() < validPortalBlocks.size()) {
            for (Block validBlock : validPortalBlocks) {
                checkedPortalBlocks.add(validBlock);

                if(!buildPortal) {
                    break;
                }


                // The neighbours are up and down plus the two horizontal neighbours along the
                // portal axis: north and south for Z, east and west for X.
                Block[] blocksToCheck = new Block[] {
                        validBlock.getRelative(BlockFace.UP),
                        validBlock.getRelative(BlockFace.DOWN),
                        validBlock.getRelative(portalAxis.equals(Axis.Z) ? BlockFace.NORTH : BlockFace.EAST),
                        validBlock.getRelative(portalAxis.equals(Axis.Z) ? BlockFace.SOUTH : BlockFace.WEST)
                };

                for(Block block : blocksToCheck) {
                    if(!validPortalBlocks.contains(block)) {
                        Boolean isValid = isBlockValid(block);

                        if(isValid == null) {
                            buildPortal = false;
                        } else if(isValid) {
                            validPortalBlocks.add(block);

                            int horizontalCoord = portalAxis.equals(Axis.Z) ? block.getZ() : block.getX();
                            int verticalCoord = block.getY();


                            leftMostCoordinate = Math.min(horizontalCoord, leftMostCoordinate);
                            rightMostCoordinate = Math.max(horizontalCoord, rightMostCoordinate);
                            topMostCoordinate = Math.max(verticalCoord, topMostCoordinate);
                            bottomMostCoordinate = Math.min(verticalCoord, bottomMostCoordinate);

                            // The span is measured between extreme coordinates. For example, with
                            // maxWidth 3, columns at 0 and 3 give a span of 3 and abort, so the
                            // interior stays at most 3 blocks wide; the height limit works the
                            // same way.
                            if((rightMostCoordinate - leftMostCoordinate >= maxWidth) ||
                                    (topMostCoordinate - bottomMostCoordinate >= maxHeight)) {
                                buildPortal = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The minimum counts interior blocks, with the fire block included.
        if(validPortalBlocks.size() < minPortalSize){
            buildPortal = false;
        }

        return buildPortal ? validPortalBlocks : null;
    }










    public void buildPortal(Set<Block> validPortalBlocks, Axis portalAxis, World world, Entity ignitingEntity) {
        // The states are read and the event is fired one tick after the ignite event, on the
        // server thread.
        getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
            List<BlockState> blockStates = new ArrayList<>();
            for(Block block : validPortalBlocks) {
                BlockState blockState = block.getState();

                // Fresh block data is created for each block so that every portal block carries
                // the axis of the detected plane.
                Orientable netherPortal = (Orientable) Material.NETHER_PORTAL.createBlockData();
                netherPortal.setAxis(portalAxis);

                blockState.setBlockData(netherPortal);

                blockStates.add(blockState);
            }

            // Other plugins can cancel the portal here; if they do, no block is changed.
            PortalCreateEvent portalCreateEvent = new PortalCreateEvent(blockStates, world, ignitingEntity, PortalCreateEvent.CreateReason.FIRE);
            getServer().getPluginManager().callEvent(portalCreateEvent);

            if(!portalCreateEvent.isCancelled()) {
                for(BlockState blockState : blockStates) {
                    // Force is needed because the block's current type (air or fire) no longer
                    // matches the state's new nether portal type.
                    blockState.update(true);
                }
            }
        }, 1);
    }






    // true: open space inside the frame, false: frame block, null: anything else
    public Boolean isBlockValid(Block block) {
        Material material = block.getType();

        // isAir also covers the other air variants.
        if(material.isAir() || material.equals(Material.FIRE)) {
            return true;
        }

        if(validFrameMaterials.contains(material)) {
            return false;
        }

        return null;
    }


    /**
     * Ray traces run from the fire block's corner up to maxWidth + 1 blocks in each horizontal
     * direction. Fluids count as hits, and since a fluid is not a frame material it fails that
     * direction. North and south are tested first, so a space framed on all four sides is assumed
     * to lie along Z.
     */
    public Axis getAssumedPortalAxis(Block fireBlock) {
        Location fireLocation = fireBlock.getLocation();
        World fireWorld = fireBlock.getWorld();

        Vector northVector = new Vector(0, 0, -1);
        Vector southVector = new Vector(0, 0, 1);
        Vector eastVector = new Vector(1, 0, 0);
        Vector westVector = new Vector(-1, 0, 0);

        RayTraceResult northResult = fireWorld.rayTraceBlocks(fireLocation, northVector, maxWidth + 1, FluidCollisionMode.ALWAYS);
        if(northResult != null && northResult.getHitBlock() != null && validFrameMaterials.contains(northResult.getHitBlock().getType())) {
            RayTraceResult southResult = fireWorld.rayTraceBlocks(fireLocation, southVector, maxWidth + 1, FluidCollisionMode.ALWAYS);
            if(southResult != null && southResult.getHitBlock() != null && validFrameMaterials.contains(southResult.getHitBlock().getType())) {
                return Axis.Z;
            }
        }

        RayTraceResult eastResult = fireWorld.rayTraceBlocks(fireLocation, eastVector, maxWidth + 1, FluidCollisionMode.ALWAYS);
        if(eastResult != null && eastResult.getHitBlock() != null && validFrameMaterials.contains(eastResult.getHitBlock().getType())) {
            RayTraceResult westResult = fireWorld.rayTraceBlocks(fireLocation, westVector, maxWidth + 1, FluidCollisionMode.ALWAYS);
            if(westResult != null && westResult.getHitBlock() != null && validFrameMaterials.contains(westResult.getHitBlock().getType())) {
                return Axis.X;
            }
        }

        return null;
    }
}
