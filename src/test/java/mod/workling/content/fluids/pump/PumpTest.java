/*
 * Builds a row of four blocks: a lava tank to the west, the shaft pump facing east, and an item
 * drain to the east, with a creative motor to the north. After two ticks, fluid must have moved
 * from the tank to the drain. Turning the motor so its shaft no longer meets the pump's shaft must
 * stop any further flow.
 */
package mod.workling.content.fluids.pump;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.fluids.drain.ItemDrainBlockEntity;
import mod.workling.content.fluids.tank.FluidTankBlockEntity;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

class PumpTest {

    @Test
    void aMotorOnItsShaftTurnsAShaftPumpThatMovesItsSpeedATickFromTheTankToTheDrain() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos pump = new BlockPos(-130, 1, -130), tank = pump.west(), drain = pump.east(), motor = pump.north();
        level.setBlock(tank, AllBlocks.FLUID_TANK.getDefaultState(), Block.UPDATE_ALL);
        level.setBlock(drain, AllBlocks.ITEM_DRAIN.getDefaultState(), Block.UPDATE_ALL);
        // Facing east, the shaft pump takes its shaft along Z, so the motor north of it drives it.
        level.setBlock(pump, AllBlocks.SHAFT_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        level.setBlock(motor, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(CreativeMotorBlock.FACING, Direction.SOUTH), Block.UPDATE_ALL);
        ((FluidTankBlockEntity) level.getBlockEntity(tank)).tank.setFluid(Fluids.LAVA, 1000);

        WorklingHost.tick(2);
        assertEquals(32, ((ItemDrainBlockEntity) level.getBlockEntity(drain)).tank.getFluidAmount());
        // The tank loses exactly what the drain gains: 1000 - 32 = 968, so the transfer neither
        // creates nor destroys fluid.
        assertEquals(968, ((FluidTankBlockEntity) level.getBlockEntity(tank)).tank.getFluidAmount());

        // Facing east, the motor's shaft misses the pump's, which stops.
        level.setBlock(motor, level.getBlockState(motor).setValue(CreativeMotorBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        WorklingHost.tick(2);
        // Two more ticks leave the drain at 32, so once the shafts are out of line no transfer
        // happens in either tick.
        assertEquals(32, ((ItemDrainBlockEntity) level.getBlockEntity(drain)).tank.getFluidAmount());
        for (BlockPos pos : new BlockPos[]{pump, tank, drain, motor})
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
