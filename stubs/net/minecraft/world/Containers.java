// Stand-in for Minecraft's net.minecraft.world.Containers: dropping items into the level, only what workling calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {

    private Containers() {}

    /** Drops every stack of the container at the block, and empties it. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container.getItem(i));
            container.setItem(i, ItemStack.EMPTY);
        }
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        // Drops one still copy at the exact point; Minecraft scatters the stack in random pieces
        // and empties it.
        if (!stack.isEmpty())
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
    }
}
