// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what workling calls. A fluid that does not
// flow waits no ticks between updates and does nothing on them.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;

public abstract class Fluid {

    /** The fluid's source: a full block of it, or nothing for the empty fluid. */
    public FluidState defaultFluidState() {
        return new FluidState(this);
    }

    /** The bucket that holds a source of the fluid; the empty bucket for the empty fluid. */
    public Item getBucket() {
        for (Item item : BuiltInRegistries.ITEM)
            if (item instanceof BucketItem bucket && bucket.getContent() == this)
                return item;
        return null;
    }

    /** Ticks between a fluid's updates. */
    public int getTickDelay(LevelReader level) {
        return 0;
    }

    /** A scheduled update of the fluid in the block at pos. */
    public void tick(ServerLevel level, BlockPos pos, FluidState state) {
    }
}
