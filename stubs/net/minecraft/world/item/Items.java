// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items that workling names, and the item of
// each other stand-in block but air and the liquids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    /** The item of a block that has none; a stack of it is empty. */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties().stacksTo(64)));
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus",
            new BlockItem(Blocks.CRIMSON_FUNGUS, new Item.Properties().stacksTo(64)));
    public static final Item WARPED_FUNGUS = register("warped_fungus",
            new BlockItem(Blocks.WARPED_FUNGUS, new Item.Properties().stacksTo(64)));
    public static final Item NAME_TAG = register("name_tag", new NameTagItem(new Item.Properties()));

    public static final Item LODESTONE = register("lodestone", new BlockItem(Blocks.LODESTONE, new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item WRITTEN_BOOK = register("written_book", new Item(new Item.Properties().stacksTo(16)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item LANTERN = register("lantern", new BlockItem(Blocks.LANTERN, new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().stacksTo(1)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));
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
    /**
     * A plain item here, so it places no block, unlike Minecraft's block item.
     */
    public static final Item DRIED_KELP_BLOCK = register("dried_kelp_block", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().sword(ToolMaterial.IRON, 3, -2.4f)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(new Item.Properties().shovel(ToolMaterial.IRON, 1.5f, -3.0f)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().pickaxe(ToolMaterial.IRON, 1, -2.8f)));
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().axe(ToolMaterial.IRON, 6, -3.1f)));
    public static final Item IRON_HOE = register("iron_hoe", new Item(new Item.Properties().hoe(ToolMaterial.IRON, -2, -1.0f)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().sword(ToolMaterial.DIAMOND, 3, -2.4f)));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new Item(new Item.Properties().shovel(ToolMaterial.DIAMOND, 1.5f, -3.0f)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().pickaxe(ToolMaterial.DIAMOND, 1, -2.8f)));
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item(new Item.Properties().axe(ToolMaterial.DIAMOND, 5, -3.0f)));
    public static final Item DIAMOND_HOE = register("diamond_hoe", new Item(new Item.Properties().hoe(ToolMaterial.DIAMOND, -3, 0.0f)));
    public static final Item IRON_HELMET = register("iron_helmet", armour(ArmorMaterials.IRON, ArmorType.HELMET));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", armour(ArmorMaterials.IRON, ArmorType.CHESTPLATE));
    public static final Item IRON_LEGGINGS = register("iron_leggings", armour(ArmorMaterials.IRON, ArmorType.LEGGINGS));
    public static final Item IRON_BOOTS = register("iron_boots", armour(ArmorMaterials.IRON, ArmorType.BOOTS));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", armour(ArmorMaterials.DIAMOND, ArmorType.HELMET));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", armour(ArmorMaterials.DIAMOND, ArmorType.CHESTPLATE));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", armour(ArmorMaterials.DIAMOND, ArmorType.LEGGINGS));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", armour(ArmorMaterials.DIAMOND, ArmorType.BOOTS));
    /**
     * No food component, so it cannot be eaten here, unlike in Minecraft.
     */
    public static final Item DRIED_KELP = register("dried_kelp", new Item(new Item.Properties()));
    /**
     * A plain item here: using it places no water or tadpole, as Minecraft's does.
     */
    public static final Item TADPOLE_BUCKET = register("tadpole_bucket", new Item(new Item.Properties().stacksTo(1)));

    static {
        // Every registered block but air and the liquids that lacks one gets a plain block item
        // with default properties; Minecraft registers each block item by hand and gives some
        // blocks none.
        for (Block block : BuiltInRegistries.BLOCK)
            if (block != Blocks.AIR && !(block instanceof LiquidBlock) && block.asItem() == AIR)
                register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
        // The game's data puts the wools in the wool item tag.
        for (DyeColor color : DyeColor.values())
            BuiltInRegistries.ITEM.bindTag(ItemTags.WOOL, Blocks.WOOL.pick(color).asItem());
    }

    public static final Item OAK_PLANKS = Blocks.OAK_PLANKS.asItem();
    public static final Item STONE_BRICKS = Blocks.STONE_BRICKS.asItem();
    public static final Item OAK_LOG = Blocks.OAK_LOG.asItem();
    public static final Item STONE = Blocks.STONE.asItem();
    public static final Item DIRT = Blocks.DIRT.asItem();
    /**
     * No food component, so it cannot be eaten here, unlike Minecraft's bread.
     */
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item TORCH = Blocks.TORCH.asItem();
    public static final Item GLASS_PANE = Blocks.GLASS_PANE.asItem();
    public static final Item OAK_SAPLING = Blocks.OAK_SAPLING.asItem();

    private Items() {}

    private static Item armour(ArmorMaterial material, ArmorType type) {
        return new Item(new Item.Properties().humanoidArmor(material, type));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
