// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags that workling names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> INCORRECT_FOR_WOODEN_TOOL = bind("incorrect_for_wooden_tool");
    public static final TagKey<Block> INCORRECT_FOR_COPPER_TOOL = bind("incorrect_for_copper_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = bind("incorrect_for_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = bind("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = bind("incorrect_for_netherite_tool");
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_HOE = bind("mineable/hoe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = bind("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = bind("mineable/shovel");
    public static final TagKey<Block> CROPS = bind("crops");
    public static final TagKey<Block> LEAVES = bind("leaves");
    public static final TagKey<Block> LOGS = bind("logs");
    public static final TagKey<Block> WART_BLOCKS = bind("wart_blocks");
    public static final TagKey<Block> NYLIUM = bind("nylium");
    public static final TagKey<Block> CAULDRONS = bind("cauldrons");
    public static final TagKey<Block> BLOCKS_MOTION_IN_HEIGHTMAP = bind("blocks_motion_in_heightmap");
    public static final TagKey<Block> FLOWERS = bind("flowers");
    public static final TagKey<Block> SAPLINGS = bind("saplings");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = bind("replaceable_by_trees");
    public static final TagKey<Block> CAVE_VINES = bind("cave_vines");
    public static final TagKey<Block> WOOL = bind("wool");
    public static final TagKey<Block> SWORD_EFFICIENT = bind("sword_efficient");
    public static final TagKey<Block> BEACON_BASE_BLOCKS = bind("beacon_base_blocks");
    public static final TagKey<Block> CLIMBABLE = bind("climbable");

    private BlockTags() {}

    private static TagKey<Block> bind(String path) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
    }
}
