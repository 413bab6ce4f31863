// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.IBlockCapabilityProvider: only what workling calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface IBlockCapabilityProvider<T, C> {
    /** The capability of the block, or null where it has none. */
    T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
}
