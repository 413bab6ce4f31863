// Stand-in for Minecraft's net.minecraft.world.level.block.PoweredBlock: a block that gives full power to every side,
// as the block of redstone; only what workling calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block {

    public PoweredBlock(Properties properties) {
        super(properties);
    }

    /**
     * Minecraft's version also overrides isSignalSource to return true; this class does not.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 15;
    }
}
