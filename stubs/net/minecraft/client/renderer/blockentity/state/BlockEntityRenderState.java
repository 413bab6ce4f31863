// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState: only what
// workling calls.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
}
