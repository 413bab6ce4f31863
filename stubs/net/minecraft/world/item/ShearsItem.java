// Stand-in for Minecraft's net.minecraft.world.item.ShearsItem: only what workling calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.component.Tool;

public class ShearsItem extends Item {

    public ShearsItem(Properties properties) {
        super(properties);
    }

    /** Fast on leaves and wool. */
    public static Tool createToolProperties() {
        // Unlike Minecraft's shears, no rule here covers cobwebs or vines.
        return new Tool(List.of(Tool.Rule.minesAndDrops(BlockTags.LEAVES, 15.0f), Tool.Rule.overrideSpeed(BlockTags.WOOL, 5.0f)), 1.0f, 1);
    }
}
