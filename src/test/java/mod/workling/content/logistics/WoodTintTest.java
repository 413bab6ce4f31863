/*
 * Checks how a wood tint travels between an andesite fence block and its item. Placing a tinted
 * item sets the block's WOOD property, and picking or breaking the block gives back an item in the
 * same wood. Oak is the plain form, whose item carries no block-state component. Fence items are
 * expected to be named after their wood, while other items keep their usual names.
 */
package mod.workling.content.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.AndesiteFenceBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class WoodTintTest {

    /** The hover name, which the woven name hook gives (the stand-in item runs it). */
    private static String name(ItemStack stack) {
        return stack.getHoverName().getString();
    }

    @Test
    void aTintedFenceIsPlacedInItsWoodPickedAndBrokenBackAndNamedAfterIt() {
        ServerLevel level = WorklingHost.get().level;
        Player player = WorklingHost.get().player;
        // The item is used on the stone's top face, so the fence lands in the cell above it.
        BlockPos floor = new BlockPos(-90, 0, -60), at = floor.above();
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack spruce = WoodTint.stack(AllBlocks.ANDESITE_FENCE.get(), AndesiteFenceBlock.Wood.SPRUCE, 1);
        WorklingHost.useOn(player, spruce, floor, Direction.UP);
        BlockState fence = level.getBlockState(at);
        assertEquals(AndesiteFenceBlock.Wood.SPRUCE, fence.getValue(AndesiteFenceBlock.WOOD));

        // getCloneItemStack gives the pick-block item; the tint must survive this path as well as
        // placement.
        ItemStack picked = fence.getCloneItemStack(level, at, false);
        assertEquals(AndesiteFenceBlock.Wood.SPRUCE, WoodTint.of(picked));
        assertEquals("Spruce Andesite Fence", name(picked));
        // Broken, it drops itself in its wood.
        level.destroyBlock(at, true);
        // The box is the broken fence's own cell. getFirst throws on an empty list, so a missing
        // drop fails the test.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(at)).getFirst();
        assertEquals(AndesiteFenceBlock.Wood.SPRUCE, WoodTint.of(drop.getItem()));
        // The drop is discarded so the next search of the same box cannot find this spruce item
        // again.
        drop.discard();
        // In oak it drops plain, as a crafted one is.
        level.setBlock(at, AllBlocks.ANDESITE_FENCE.getDefaultState(), Block.UPDATE_ALL);
        level.destroyBlock(at, true);
        drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(at)).getFirst();
        // An oak drop without a BLOCK_STATE component stacks with crafted fences.
        assertFalse(drop.getItem().has(DataComponents.BLOCK_STATE));
        drop.discard();
        level.setBlock(floor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void anOakFenceCarriesNoTintAndOtherItemsKeepTheirNames() {
        WorklingHost.get();
        // clone builds the item for a given block state; for the default oak state it is expected
        // to add no component, yet the name still carries the wood.
        ItemStack oak = WoodTint.clone(AllBlocks.ANDESITE_FENCE.get(), AllBlocks.ANDESITE_FENCE.getDefaultState());
        assertFalse(oak.has(DataComponents.BLOCK_STATE));
        assertEquals("Oak Andesite Fence", name(oak));
        // An item from another block keeps its name unchanged.
        assertEquals("Pipe Nozzle", name(new ItemStack(AllBlocks.PIPE_NOZZLE.get())));
    }
}
