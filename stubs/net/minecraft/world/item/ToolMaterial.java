// Stand-in for Minecraft's net.minecraft.world.item.ToolMaterial: only what workling calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus,
        int enchantmentValue, TagKey<Item> repairItems) {
    /**
     * Only four materials are defined here; Minecraft also has wood, stone and gold.
     */
    public static final ToolMaterial COPPER = new ToolMaterial(BlockTags.INCORRECT_FOR_COPPER_TOOL, 190, 5.0f, 1.0f, 13,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("copper_tool_materials")));
    public static final ToolMaterial IRON = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 250, 6.0f, 2.0f, 14,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("iron_tool_materials")));
    public static final ToolMaterial DIAMOND = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1561, 8.0f, 3.0f, 10,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("diamond_tool_materials")));
    public static final ToolMaterial NETHERITE = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0f, 4.0f, 15,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("netherite_tool_materials")));
}
