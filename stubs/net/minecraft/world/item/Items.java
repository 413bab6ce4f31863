// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items that workling names, and the item of
// each other stand-in block but air and the liquids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;

public final class Items {
    /** The item of a block that has none; a stack of it is empty. */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties().stacksTo(64)));
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus",
            new BlockItem(Blocks.CRIMSON_FUNGUS, new Item.Properties().stacksTo(64)));
    public static final Item WARPED_FUNGUS = register("warped_fungus",
            new BlockItem(Blocks.WARPED_FUNGUS, new Item.Properties().stacksTo(64)));
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));

    public static final Item LODESTONE = register("lodestone", new BlockItem(Blocks.LODESTONE, new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item WRITTEN_BOOK = register("written_book", new Item(new Item.Properties().stacksTo(16)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item LANTERN = register("lantern", new BlockItem(Blocks.LANTERN, new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item TINTED_GLASS = register("tinted_glass", new BlockItem(Blocks.TINTED_GLASS, new Item.Properties()));
    public static final ColorSet<Item> STAINED_GLASS = new ColorSet<>(color -> register(color.getSerializedName() + "_stained_glass",
            new BlockItem(Blocks.STAINED_GLASS.pick(color), new Item.Properties())));
    public static final Item IRON_ORE = register("iron_ore", new BlockItem(Blocks.IRON_ORE, new Item.Properties()));
    public static final Item DEEPSLATE_IRON_ORE = register("deepslate_iron_ore",
            new BlockItem(Blocks.DEEPSLATE_IRON_ORE, new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item DRIED_KELP_BLOCK = register("dried_kelp_block", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));

    static {
        for (Block block : BuiltInRegistries.BLOCK)
            if (block != Blocks.AIR && !(block instanceof LiquidBlock) && block.asItem() == AIR)
                register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    public static final Item OAK_PLANKS = Blocks.OAK_PLANKS.asItem();
    public static final Item STONE_BRICKS = Blocks.STONE_BRICKS.asItem();
    public static final Item OAK_LOG = Blocks.OAK_LOG.asItem();
    public static final Item STONE = Blocks.STONE.asItem();
    public static final Item DIRT = Blocks.DIRT.asItem();
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item TORCH = Blocks.TORCH.asItem();

    private Items() {}

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
