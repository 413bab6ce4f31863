/*
 * Checks that a creative motor turns an encased fan through the fan's back, and that the sign of
 * the motor's speed picks the airflow direction. Turning the motor away is expected to stop the
 * fan and clear its airflow. The fan faces north and the motor sits south of it, also facing
 * north, so the motor's shaft meets the fan's back.
 */
package mod.workling.content.kinetics.fan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class EncasedFanTest {

    @Test
    void aMotorTurnsTheFanThroughItsBackAndItsSignSetsTheAirflow() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos fanPos = new BlockPos(-80, 1, -60), motorPos = fanPos.relative(Direction.SOUTH);
        level.setBlock(fanPos, AllBlocks.ENCASED_FAN.getDefaultState().setValue(EncasedFanBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        level.setBlock(motorPos, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(CreativeMotorBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        EncasedFanBlockEntity fan = (EncasedFanBlockEntity) level.getBlockEntity(fanPos);
        CreativeMotorBlockEntity motor = (CreativeMotorBlockEntity) level.getBlockEntity(motorPos);

        WorklingHost.tick(1);
        // With the motor's default speed the fan reads 16, and a positive speed blows air out of
        // the fan's facing, north.
        assertEquals(16, fan.getSpeed());
        assertEquals(Direction.NORTH, fan.getAirFlowDirection());

        // The speed is changed on the live block entity, and one tick later the fan is read again.
        motor.generatedSpeed.setValue(-300);
        WorklingHost.tick(1);
        // Asked for -300, the fan reads -256. The negative sign reverses the flow to the south,
        // towards the motor.
        assertEquals(-256, fan.getSpeed());
        assertEquals(Direction.SOUTH, fan.getAirFlowDirection());

        // Turned away, the motor's shaft no longer meets the fan's back.
        level.setBlock(motorPos, level.getBlockState(motorPos).setValue(CreativeMotorBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        WorklingHost.tick(1);
        // With no drive, the fan's speed is 0 and its airflow direction becomes null rather than
        // keeping its last direction.
        assertEquals(0, fan.getSpeed());
        assertNull(fan.getAirFlowDirection());
        level.setBlock(fanPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(motorPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
