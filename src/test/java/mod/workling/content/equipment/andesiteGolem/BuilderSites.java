/*
 * Serializes block maps by hand into gzipped structure files under the uploaded-schematics
 * directory of the fixed OWNER. blueprint stamps that same owner, so the item finds its file. site
 * combines writeSchematic, floor and builder, so a test gets a golem on an owned chest whose
 * schematic slot already holds a deployed blueprint four blocks past the chest. runUntilFinished
 * then ticks until the status reads "finished".
 */
package mod.workling.content.equipment.andesiteGolem;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.foundation.utility.WorklingPaths;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The builder tests' sites: a schematic file as a player uploads it, its blueprint, and a builder chest with its
 * golem, tools and gunpowder on a stone floor.
 */
public final class BuilderSites {

    /**
     * Serves both as the upload subdirectory and as the blueprint's owner component, which ties
     * each blueprint to the file written for it.
     */
    static final String OWNER = "BuilderTest";

    private BuilderSites() {}

    /** Writes the blocks, by their place in the schematic, as a gzipped structure file of the size, uploaded. */
    static void writeSchematic(String file, int sizeX, int sizeY, int sizeZ, Map<BlockPos, BlockState> blocks) {
        writeSchematic(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve(OWNER).resolve(file), sizeX, sizeY, sizeZ, blocks);
    }

    /** Writes the blocks, by their place in the schematic, as a gzipped structure file of the size at the path. */
    public static void writeSchematic(Path path, int sizeX, int sizeY, int sizeZ, Map<BlockPos, BlockState> blocks) {
        // The palette holds each distinct state once, in the map's iteration order. Blocks later
        // refer to it by indexOf, so two positions with equal states share one entry.
        List<BlockState> palette = new ArrayList<>(blocks.values().stream().distinct().toList());
        try {
            // Creating the directories lets the first write for an owner or a new path succeed.
            Files.createDirectories(path.getParent());
            // Closing the stream in try-with-resources finishes the gzip data; the file is not
            // complete until then.
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
                out.writeByte(10);
                out.writeUTF("");
                intList(out, "size", sizeX, sizeY, sizeZ);
                out.writeByte(9);
                out.writeUTF("palette");
                out.writeByte(10);
                // The count written before the entries must equal the number of entries written
                // after it, so palette.size() and blocks.size() are used, not separate counters.
                out.writeInt(palette.size());
                for (BlockState state : palette) {
                    out.writeByte(8);
                    out.writeUTF("Name");
                    out.writeUTF(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                    out.writeByte(10);
                    out.writeUTF("Properties");
                    // Every property is written with its value's name, so for example a log's axis
                    // or a step's facing survives the round trip.
                    for (Property<?> property : state.getProperties()) {
                        out.writeByte(8);
                        out.writeUTF(property.getName());
                        out.writeUTF(name(state, property));
                    }
                    out.writeByte(0);
                    out.writeByte(0);
                }
                out.writeByte(9);
                out.writeUTF("blocks");
                out.writeByte(10);
                out.writeInt(blocks.size());
                for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
                    intList(out, "pos", e.getKey().getX(), e.getKey().getY(), e.getKey().getZ());
                    out.writeByte(3);
                    out.writeUTF("state");
                    // The index always exists because the palette was built from these same
                    // values.
                    out.writeInt(palette.indexOf(e.getValue()));
                    out.writeByte(0);
                }
                out.writeByte(0);
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked so that callers and test methods need no
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The type parameter ties the property's value type to getName, which a wildcard Property<?>
     * could not do.
     */
    private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /**
     * Writes the key, then the element kind, the count and the ints in order; "size" and each
     * "pos" use three ints.
     */
    private static void intList(DataOutputStream out, String key, int... values) throws IOException {
        out.writeByte(9);
        out.writeUTF(key);
        out.writeByte(3);
        out.writeInt(values.length);
        for (int value : values)
            out.writeInt(value);
    }

    /** The written schematic, deployed with its first corner at the anchor. */
    public static ItemStack blueprint(String file, BlockPos anchor) {
        ItemStack blueprint = AllItems.SCHEMATIC.asStack();
        blueprint.set(AllDataComponents.SCHEMATIC_FILE, file);
        blueprint.set(AllDataComponents.SCHEMATIC_OWNER, OWNER);
        blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, anchor);
        blueprint.set(AllDataComponents.SCHEMATIC_DEPLOYED, true);
        return blueprint;
    }

    /** A stone floor under the square from the corner, side blocks wide, at y - 1. */
    static void floor(BlockPos corner, int side) {
        // The floor lies one block below the corner's y and spans side blocks from the corner on x
        // and z; side 1 gives a single block.
        WorklingHost.fill(WorklingHost.get().level, corner.offset(0, -1, 0), corner.offset(side - 1, -1, side - 1),
            Blocks.STONE.defaultBlockState());
    }

    /** A wall of stone, width blocks along x and height blocks high, by its place in the schematic. */
    public static Map<BlockPos, BlockState> wall(int width, int height) {
        Map<BlockPos, BlockState> wall = new LinkedHashMap<>();
        // x runs in the outer loop, so a 3 by 2 wall yields 0,0,0 then 0,1,0 then 1,0,0 and so on,
        // all at z 0.
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                wall.put(new BlockPos(x, y, 0), Blocks.STONE.defaultBlockState());
        return wall;
    }

    /**
     * A builder site: the wall's schematic as the file, a 16 by 16 stone floor from corner, the builder chest 2
     * blocks into it and the blueprint anchored 6 blocks into it, in the chest's schematic slot.
     */
    static BuilderGolem site(BlockPos corner, String file, int width, int height) {
        writeSchematic(file, width, height, 1, wall(width, height));
        floor(corner, 16);
        // The chest stands at corner +2, 0, +2 and the anchor at +6, 0, +6, so the wall starts
        // four blocks further along both x and z.
        BuilderGolem golem = builder(corner.offset(2, 0, 2));
        golem.getChest().builder().schematic.setItem(0, blueprint(file, corner.offset(6, 0, 6)));
        return golem;
    }

    /** Ticks the host until the build is finished, at most the given ticks. */
    static void runUntilFinished(BuilderProject project, int ticks) {
        // Stops at "finished" or once the ticks run out, without failing; the callers assert the
        // status afterwards.
        for (int i = 0; i < ticks && !"finished".equals(project.statusMsg); i++)
            WorklingHost.get().tick();
    }

    /** The host's player places a builder chest; its golem stands on it, with all four tools and a gunpowder. */
    static BuilderGolem builder(BlockPos chestPos) {
        ServerLevel level = WorklingHost.get().level;
        BuilderGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.BUILDER_GOLEM.get(), AllBlocks.BUILDER_GOLEM_CHEST,
            chestPos);
        // Calling setPlacedBy with the host's player makes that player the chest's owner, which
        // the save test reads back.
        AllBlocks.BUILDER_GOLEM_CHEST.get().setPlacedBy(level, chestPos, level.getBlockState(chestPos),
            WorklingHost.get().player, ItemStack.EMPTY);
        BuilderProject project = golem.getChest().builder();
        project.tools.setItem(BuilderProject.TOOL_PICKAXE, AllItems.ANDESITE_PICKAXE.asStack());
        project.tools.setItem(BuilderProject.TOOL_AXE, AllItems.ANDESITE_AXE.asStack());
        project.tools.setItem(BuilderProject.TOOL_SHOVEL, AllItems.ANDESITE_SHOVEL.asStack());
        // The scaffold slot holds scaffold blocks, not a tool, and with it all four tool slots are
        // filled.
        project.tools.setItem(BuilderProject.TOOL_SCAFFOLD, AllBlocks.BUILDER_SCAFFOLD.asStack());
        project.gunpowder.setItem(0, new ItemStack(Items.GUNPOWDER));
        return golem;
    }
}
