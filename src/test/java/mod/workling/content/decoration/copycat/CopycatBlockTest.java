/*
 * Uses items on copycat blocks in the shared test level through the server player's game mode. It
 * checks that a bare panel takes the held block and uses up one item, and that the material
 * reaches the client after a tick. It also checks that a step facing east lays a log along the x
 * axis, and that a dressed panel refuses a second block.
 */
package mod.workling.content.decoration.copycat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CopycatBlockTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;
    private static final ServerPlayer PLAYER = WorklingHost.get().player;

    /**
     * Puts the stack in the main hand and uses it on the top face at the block's centre, as a
     * player's click would. It then returns the copycat entity found there afterwards.
     */
    private static CopycatBlockEntity click(BlockPos pos, ItemStack stack) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return (CopycatBlockEntity) LEVEL.getBlockEntity(pos);
    }

    @Test
    void aBareCopycatTakesTheHeldBlockAndAStepLaysItAlongItsFacing() {
        // Each test in this shared level takes its own x (-400 here; -440, -460 and -480 in the
        // others) so their blocks never meet.
        BlockPos panel = new BlockPos(-400, 64, 0), step = panel.east(2);
        LEVEL.setBlock(panel, AllBlocks.COPYCAT_PANEL.getDefaultState(), Block.UPDATE_ALL);
        LEVEL.setBlock(step, AllBlocks.COPYCAT_STEP.getDefaultState().setValue(CopycatStepBlock.FACING, Direction.EAST),
            Block.UPDATE_ALL);
        ItemStack planks = new ItemStack(Items.OAK_PLANKS, 3);
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), click(panel, planks).getMaterial());
        // One of the three planks went into the panel: 3 becomes 2.
        assertEquals(2, planks.getCount());
        // The material reaches the client at the end of the tick.
        WorklingHost.tick(1);
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(),
            ((CopycatBlockEntity) Minecraft.getInstance().level.getBlockEntity(panel)).getMaterial());
        // Nothing was placed above the panel, so the copycat took the click rather than passing it
        // on to place the planks.
        assertTrue(LEVEL.getBlockState(panel.above()).isAir());
        // An east-facing step sets the log's axis to X, the east–west axis.
        assertEquals(Direction.Axis.X, click(step, new ItemStack(Items.OAK_LOG)).getMaterial().getValue(BlockStateProperties.AXIS));

        // dressed already, it takes no other block
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), click(panel, new ItemStack(Items.STONE_BRICKS)).getMaterial());
        // Clears both blocks, the space above, and the hand, so later tests start from bare
        // ground.
        LEVEL.setBlock(panel, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(step, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(panel.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
