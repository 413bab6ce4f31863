/*
 * Checks that ConnectorMode.test picks Push for a block whose storage takes energy in but gives
 * none out. It runs once while the storage is empty and once after it is filled. When full, a
 * simulated insert yields 0. Push then comes only from the full-consumer branch: the amount is at
 * least the capacity and a simulated extract yields 0.
 */
package mod.workling.content.electricity.connector.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mod.workling.WorklingHost;
import mod.workling.content.electricity.energy.InternalEnergyStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.junit.jupiter.api.Test;

class ConnectorModeTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;

    @Test
    void aConsumerIsPushedToEvenWhenItsBufferIsFull() {
        // A consumer: it takes energy in and gives none out.
        InternalEnergyStorage consumer = new InternalEnergyStorage(1_000, 1_000, 0);
        // Every iron ore block now answers the energy capability with this one storage, on any
        // side.
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.Energy.BLOCK,
            (level, pos, state, be, side) -> consumer, Blocks.IRON_ORE);
        BlockPos at = new BlockPos(-480, 64, 0);
        LEVEL.setBlock(at, Blocks.IRON_ORE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(ConnectorMode.Push, ConnectorMode.test(LEVEL, at, Direction.DOWN));
        // Fills the buffer, so the second check goes through the full-consumer branch instead of
        // the insert test.
        consumer.internalProduceEnergy(1_000);
        assertEquals(ConnectorMode.Push, ConnectorMode.test(LEVEL, at, Direction.DOWN));
        // Puts air back so the spot is empty for later runs.
        LEVEL.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
