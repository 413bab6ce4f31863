/*
 * Passes the standing block, wall block, attachment direction and properties unchanged to
 * StandingAndWallBlockItem, adding no behaviour of its own.
 */
package mod.workling.content.equipment.golemTorch;

import net.minecraft.core.Direction;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;

/**
 * The asurine torch, placed standing or on a wall.
 */
public class LinkedAsurineTorchItem extends StandingAndWallBlockItem {

    public LinkedAsurineTorchItem(Block standing, Block wall, Direction attachment, Properties properties) {
        super(standing, wall, attachment, properties);
    }
}
