/*
 * Checks the multiblock advanced forge. build fills every cell of the structure facing north,
 * placing the forge block at the master cell and part blocks, each carrying its cell index,
 * everywhere else, and returns the master's block entity. One test fuels the forge from a lava
 * bucket and runs a process. Plain smelting finishes, while the alloy waits until a motor-driven
 * fan blows into the back. The other test pipes lava into two forges side by side, checking
 * rollback, commit and how the lava is shared. Each test breaks its forges at the end.
 */
package mod.workling.content.processing.advancedForge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.kinetics.fan.EncasedFanBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class AdvancedForgeTest {

    /** Builds a forge facing north from its origin and returns its block entity. */
    static AdvancedForgeBlockEntity build(ServerLevel level, BlockPos origin) {
        // Every cell position comes from cellPos with the same origin and facing. The MASTER cell
        // gets the controller block, and each other cell gets a part block with its CELL property
        // set to that index.
        for (int cell = 0; cell < AdvancedForgeStructure.CELLS; cell++)
            level.setBlock(AdvancedForgeStructure.cellPos(origin, Direction.NORTH, cell), cell == AdvancedForgeStructure.MASTER
                ? AllBlocks.ADVANCED_FORGE.getDefaultState().setValue(AdvancedForgeBlock.FACING, Direction.NORTH)
                : AllBlocks.ADVANCED_FORGE_PART.getDefaultState().setValue(AdvancedForgePartBlock.FACING, Direction.NORTH)
                    .setValue(AdvancedForgePartBlock.CELL, cell), Block.UPDATE_ALL);
        // The master is found through cellPos, not at origin, because the two positions need not
        // be the same.
        return (AdvancedForgeBlockEntity) level.getBlockEntity(AdvancedForgeStructure.cellPos(origin, Direction.NORTH, AdvancedForgeStructure.MASTER));
    }

    @Test
    void aForgeSmeltsOnTheLavaOfABucketAndTheAlloyWaitsForTierIIIWind() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos origin = new BlockPos(-90, 1, -60);
        AdvancedForgeBlockEntity forge = build(level, origin);
        // The inputSlot(0, …) slots hold raw iron and iron ore, the inputSlot(1, …) slots an
        // ingot, refined radiance and shadow steel.
        forge.inventory.setStack(AdvancedForgeBlockEntity.FUEL_SLOT, new ItemStack(Items.LAVA_BUCKET));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 0), new ItemStack(Items.RAW_IRON));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 2), new ItemStack(Items.IRON_ORE));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 0), new ItemStack(Items.IRON_INGOT));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 1), AllItems.REFINED_RADIANCE.asStack());
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 2), AllItems.SHADOW_STEEL.asStack());

        // One tick more than PROCESS_TICKS lets a single process finish.
        WorklingHost.tick(AdvancedForgeBlockEntity.PROCESS_TICKS + 1);
        // Item stacks print as count and item, so the string check covers both: two ingots, one
        // for each iron input.
        assertEquals("2 minecraft:iron_ingot", forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(0)).toString());
        // The lava has moved into the tank, leaving an empty bucket in the fuel slot; the tank
        // reads 980 after this run and 950 after the second.
        assertTrue(forge.inventory.getStack(AdvancedForgeBlockEntity.FUEL_SLOT).is(Items.BUCKET));
        assertEquals(980, forge.tank.getFluidAmount());
        assertTrue(level.getBlockState(forge.getBlockPos()).getValue(AdvancedForgeBlock.LIT));
        // With no fan yet, group 1 reports NO_WIND instead of smelting.
        assertEquals(AdvancedForgeBlockEntity.NO_WIND, forge.getStatus(1));

        // A fan at 256 RPM blowing into the back gives Tier III.
        BlockPos fan = AdvancedForgeStructure.cellPos(origin, Direction.NORTH, 2).relative(Direction.SOUTH);
        level.setBlock(fan, AllBlocks.ENCASED_FAN.getDefaultState().setValue(EncasedFanBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        level.setBlock(fan.relative(Direction.SOUTH), AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(CreativeMotorBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        ((CreativeMotorBlockEntity) level.getBlockEntity(fan.relative(Direction.SOUTH))).generatedSpeed.setValue(256);
        // One tick more than the first wait, so the fan has time to spin up before the process
        // ends.
        WorklingHost.tick(AdvancedForgeBlockEntity.PROCESS_TICKS + 2);
        // The forge's wind equals the fan speed of 256.
        assertEquals(256, forge.getWind());
        assertTrue(forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(1)).is(AllItems.PRISMATIC_ALLOY.get()));
        assertEquals(950, forge.tank.getFluidAmount());

        // Breaking only the origin cell is expected to take the master down too, which the last
        // assertion checks.
        level.destroyBlock(origin, false);
        level.setBlock(fan, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(fan.relative(Direction.SOUTH), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(forge.getBlockPos()).isAir());
    }

    @Test
    void lavaPipedIntoLinkedForgesIsSharedAndAnUncommittedTransactionLeavesNone() {
        ServerLevel level = WorklingHost.get().level;
        // The second forge's origin is two blocks east, so the two structures stand side by side.
        BlockPos west = new BlockPos(-90, 1, -70), east = west.relative(Direction.EAST, 2);
        AdvancedForgeBlockEntity a = build(level, west), b = build(level, east);
        // The inlet is cell 11 of the east forge, reached through its east face.
        ResourceHandler<FluidResource> inlet = level.getCapability(Capabilities.Fluid.BLOCK,
            AdvancedForgeStructure.cellPos(east, Direction.NORTH, 11), Direction.EAST);

        // Water is refused outright, while 7 units of lava are accepted. The root transaction
        // closes without commit, so both tanks stay empty.
        try (Transaction t = Transaction.openRoot()) {
            assertEquals(0, inlet.insert(FluidResource.of(Fluids.WATER), 100, t));
            assertEquals(7, inlet.insert(FluidResource.of(Fluids.LAVA), 7, t));
        }
        assertEquals(0, a.tank.getFluidAmount() + b.tank.getFluidAmount());
        try (Transaction t = Transaction.openRoot()) {
            // Committed, the same 7 units are split between the two forges, 4 to the west one and
            // 3 to the east one.
            inlet.insert(FluidResource.of(Fluids.LAVA), 7, t);
            t.commit();
        }
        assertEquals(4, a.tank.getFluidAmount());
        assertEquals(3, b.tank.getFluidAmount());
        // Cell 9 offers no fluid handler from above.
        assertNull(level.getCapability(Capabilities.Fluid.BLOCK, AdvancedForgeStructure.cellPos(east, Direction.NORTH, 9), Direction.UP));
        // After one tick the west master's LINK_EAST property shows it joined to its east
        // neighbour.
        WorklingHost.tick(1);
        assertTrue(level.getBlockState(a.getBlockPos()).getValue(AdvancedForgeBlock.LINK_EAST));
        level.destroyBlock(west, false);
        level.destroyBlock(east, false);
    }
}
