/*
 * Builds fixed ToolMaterial constants for tiers that vanilla lacks. Each one pairs a block tag of
 * blocks the tool can't harvest with durability, mining speed, attack damage bonus, enchantability
 * and an item repair tag. Andesite and Prismatic read some stats straight from vanilla copper or
 * netherite, so those tiers follow the vanilla values. All constants are static finals created
 * when the class loads.
 */
package mod.workling.content.equipment.tool;

import mod.workling.AllTags;
import mod.workling.Workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ToolMaterial;

/**
 * Tool materials that vanilla has no {@link ToolMaterial} for.
 */
public class AllToolMaterials {

    /** Cardboard tier — mines like wood, repaired with cardboard plates. */
    public static final ToolMaterial CARDBOARD = new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL,
            59,
            1f,
            2f,
            1,
            AllTags.AllItemTags.CARDBOARD_PLATES.tag);

    /** Andesite tier — mines like copper, with copper's speed and enchantability. */
    public static final ToolMaterial ANDESITE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_COPPER_TOOL,
            220,
            ToolMaterial.COPPER.speed(),
            1.5f,
            ToolMaterial.COPPER.enchantmentValue(),
            TagKey.create(Registries.ITEM, Workling.asResource("andesite_tool_materials")));

    /** Andesium tier — mines like diamond. */
    public static final ToolMaterial ANDESIUM = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
            1796,
            8.5f,
            3.5f,
            12,
            TagKey.create(Registries.ITEM, Workling.asResource("andesium_tool_materials")));

    /**
     * Bronze is the only tier here that uses its own incorrect_for_bronze_tool block tag rather
     * than a vanilla tier tag. Which blocks it fails to harvest therefore depends entirely on that
     * tag's contents.
     */
    public static final ToolMaterial BRONZE = new ToolMaterial(
            TagKey.create(Registries.BLOCK, Workling.asResource("incorrect_for_bronze_tool")),
            905,
            7.0f,
            2.5f,
            12,
            TagKey.create(Registries.ITEM, Workling.asResource("bronze_tool_materials")));

    /** Vanilla netherite stats with its own repair tag. */
    public static final ToolMaterial PRISMATIC = new ToolMaterial(
            ToolMaterial.NETHERITE.incorrectBlocksForDrops(),
            ToolMaterial.NETHERITE.durability(),
            ToolMaterial.NETHERITE.speed(),
            ToolMaterial.NETHERITE.attackDamageBonus(),
            ToolMaterial.NETHERITE.enchantmentValue(),
            TagKey.create(Registries.ITEM, Workling.asResource("prismatic_tool_materials")));

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private AllToolMaterials() {}
}
