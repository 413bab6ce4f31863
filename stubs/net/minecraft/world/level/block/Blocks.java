// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks that workling names.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ColorSet;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.Tags;

public final class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block LIGHT = register("light", p -> new LightBlock(p.noCollision()));
    public static final Block LODESTONE = register("lodestone", Block::new);
    public static final Block TORCH = register("torch", p -> new TorchBlock(p.noCollision()));
    public static final Block BEEHIVE = register("beehive", BeehiveBlock::new);
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", p -> new NyliumBlock(() -> Blocks.CRIMSON_FUNGUS, p),
            BlockTags.NYLIUM);
    public static final Block WARPED_NYLIUM = register("warped_nylium", p -> new NyliumBlock(() -> Blocks.WARPED_FUNGUS, p),
            BlockTags.NYLIUM);
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus",
            p -> new NetherFungusBlock(() -> Blocks.CRIMSON_NYLIUM, TreeFeatures.CRIMSON_FUNGUS, p.noCollision()));
    public static final Block WARPED_FUNGUS = register("warped_fungus",
            p -> new NetherFungusBlock(() -> Blocks.WARPED_NYLIUM, TreeFeatures.WARPED_FUNGUS, p.noCollision()));
    public static final Block GLASS_PANE = register("glass_pane", IronBarsBlock::new);
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule",
            p -> new SaplingBlock(() -> Blocks.MANGROVE_LOG, () -> Blocks.MANGROVE_LEAVES, p.noCollision()));
    public static final Block STRUCTURE_VOID = register("structure_void", p -> new Block(p.noCollision().replaceable()));
    public static final Block DIRT = register("dirt", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block MYCELIUM = register("mycelium", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block PODZOL = register("podzol", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block FARMLAND = register("farmland", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block DIRT_PATH = register("dirt_path", Block::new, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block OAK_LEAVES = register("oak_leaves", p -> new LeavesBlock(p.noOcclusion()), BlockTags.LEAVES);
    public static final Block OAK_SAPLING = register("oak_sapling",
            p -> new SaplingBlock(() -> Blocks.OAK_LOG, () -> Blocks.OAK_LEAVES, p.noCollision()), BlockTags.SAPLINGS);
    public static final Block MANGROVE_LOG = register("mangrove_log", RotatedPillarBlock::new, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", p -> new LeavesBlock(p.noOcclusion()), BlockTags.LEAVES);
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new);
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", Block::new);
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", Block::new);
    /**
     * Cactus, sugar cane, bamboo, vines and the other plants below are plain blocks with no state
     * properties, so they never grow and carry none of the age or facing values that the game's
     * versions have.
     */
    public static final Block CACTUS = register("cactus", p -> new Block(p.noOcclusion()));
    public static final Block CACTUS_FLOWER = register("cactus_flower", p -> new Block(p.noCollision()));
    public static final Block SUGAR_CANE = register("sugar_cane", p -> new Block(p.noCollision()));
    public static final Block BAMBOO = register("bamboo", p -> new Block(p.noOcclusion()));
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", p -> new Block(p.noCollision()));
    public static final Block VINE = register("vine", p -> new Block(p.noCollision().replaceable()));
    public static final Block HANGING_ROOTS = register("hanging_roots", p -> new Block(p.noCollision().replaceable()));
    public static final Block BIG_DRIPLEAF = register("big_dripleaf", p -> new Block(p.noOcclusion()));
    public static final Block BIG_DRIPLEAF_STEM = register("big_dripleaf_stem", p -> new Block(p.noCollision()));
    public static final Block SMALL_DRIPLEAF = register("small_dripleaf", p -> new Block(p.noCollision()));
    public static final Block SPORE_BLOSSOM = register("spore_blossom", p -> new Block(p.noCollision()));
    public static final Block MOSS_CARPET = register("moss_carpet", p -> new Block(p.noOcclusion()));
    public static final Block GLOW_LICHEN = register("glow_lichen", p -> new Block(p.noCollision().replaceable()));
    public static final Block COCOA = register("cocoa", p -> new Block(p.noOcclusion()));
    public static final Block WEEPING_VINES = register("weeping_vines", p -> new Block(p.noCollision()));
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", p -> new Block(p.noCollision()));
    public static final Block TWISTING_VINES = register("twisting_vines", p -> new Block(p.noCollision()));
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", p -> new Block(p.noCollision()));
    public static final Block CHORUS_PLANT = register("chorus_plant", p -> new Block(p.noOcclusion()));
    public static final Block CHORUS_FLOWER = register("chorus_flower", p -> new Block(p.noOcclusion()));
    public static final Block CRIMSON_ROOTS = register("crimson_roots", p -> new Block(p.noCollision().replaceable()));
    public static final Block WARPED_ROOTS = register("warped_roots", p -> new Block(p.noCollision().replaceable()));
    public static final Block NETHER_SPROUTS = register("nether_sprouts", p -> new Block(p.noCollision().replaceable()));
    /**
     * Cobblestone, sand and both iron ores are bound to no tags here, while the game's data puts
     * them in the pickaxe or shovel mineable tags, and the iron ores in the tags for blocks that
     * need a stone tool.
     */
    public static final Block COBBLESTONE = register("cobblestone", Block::new);
    public static final Block SAND = register("sand", Block::new);
    public static final Block GLASS = register("glass", p -> new Block(p.noOcclusion()));
    public static final Block IRON_ORE = register("iron_ore", Block::new);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", Block::new);
    public static final Block REDSTONE_BLOCK = register("redstone_block", PoweredBlock::new);
    public static final Block OAK_SLAB = register("oak_slab", SlabBlock::new, BlockTags.MINEABLE_WITH_AXE);
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new);
    public static final ColorSet<Block> STAINED_GLASS_PANE = new ColorSet<>(color ->
            register(color.getSerializedName() + "_stained_glass_pane", IronBarsBlock::new));
    /**
     * For diamond ore, obsidian and ancient debris the stone and gold tool tags are not bound, so
     * stone and gold pickaxes pass here, though the game's data counts them as wrong tools.
     */
    public static final Block DIAMOND_ORE = register("diamond_ore", Block::new, BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, BlockTags.INCORRECT_FOR_COPPER_TOOL);
    public static final Block OBSIDIAN = register("obsidian", Block::new, BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, BlockTags.INCORRECT_FOR_COPPER_TOOL, BlockTags.INCORRECT_FOR_IRON_TOOL);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", Block::new, BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, BlockTags.INCORRECT_FOR_COPPER_TOOL, BlockTags.INCORRECT_FOR_IRON_TOOL);
    public static final Block TINTED_GLASS = register("tinted_glass", p -> new Block(p.noOcclusion()));
    public static final ColorSet<Block> STAINED_GLASS = new ColorSet<>(color ->
            register(color.getSerializedName() + "_stained_glass", p -> new Block(p.noOcclusion())));
    public static final ColorSet<Block> WOOL = new ColorSet<>(color ->
            register(color.getSerializedName() + "_wool", Block::new, BlockTags.WOOL));

    static {
        // NeoForge's data puts the game's glass in the common glass tags.
        for (Block glass : List.of(GLASS, TINTED_GLASS))
            BuiltInRegistries.BLOCK.bindTag(Tags.Blocks.GLASS_BLOCKS, glass);
        for (DyeColor color : DyeColor.values()) {
            BuiltInRegistries.BLOCK.bindTag(Tags.Blocks.GLASS_BLOCKS, STAINED_GLASS.pick(color));
            BuiltInRegistries.BLOCK.bindTag(Tags.Blocks.GLASS_PANES, STAINED_GLASS_PANE.pick(color));
        }
        BuiltInRegistries.BLOCK.bindTag(Tags.Blocks.GLASS_PANES, GLASS_PANE);
    }

    public static final Block OAK_PLANKS = register("oak_planks", Block::new, BlockTags.MINEABLE_WITH_AXE);
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new);
    public static final Block SPRUCE_LOG = register("spruce_log", RotatedPillarBlock::new, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block LANTERN = register("lantern", p -> new LanternBlock(p.noOcclusion()));
    public static final Block BEDROCK = register("bedrock", p -> new Block(p.strength(-1)));
    public static final Block CRIMSON_STEM = register("crimson_stem", RotatedPillarBlock::new, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block WARPED_STEM = register("warped_stem", RotatedPillarBlock::new, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", Block::new, BlockTags.WART_BLOCKS);
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", Block::new, BlockTags.WART_BLOCKS);
    public static final Block BEE_NEST = register("bee_nest", BeehiveBlock::new);
    public static final Block CAULDRON = register("cauldron", p -> new Block(p.noOcclusion()), BlockTags.CAULDRONS);
    public static final Block CHEST = register("chest", p -> new ChestBlock(p.noOcclusion()));
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p));

    private Blocks() {}

    /** The block, in the tags its data puts it in. */
    @SafeVarargs
    private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory, TagKey<Block>... tags) {
        // The game reads tags from data packs; here a block is bound in code, when this class
        // loads, to the tags given and those of the static block, and to no others.
        Block block = Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(BlockBehaviour.Properties.of()));
        for (TagKey<Block> tag : tags)
            BuiltInRegistries.BLOCK.bindTag(tag, block);
        return block;
    }
}
