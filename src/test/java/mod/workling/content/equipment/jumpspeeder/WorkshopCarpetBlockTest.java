/*
 * Tests the workshop carpet block. Placing it adds layers up to 16, after which the next carpet
 * goes on top. A full block placed over it drops every layer as carpet items, a torch can stand on
 * the pile, and the state reaches the client. A client mixin hook lowers chosen blocks'
 * block-entity renders onto a partial carpet, and drawnHeight reads that. Each test works at its
 * own spot near x -40 to -52, so their placements do not touch.
 */
package mod.workling.content.equipment.jumpspeeder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.foundation.mixin.client.CarpetRestBlockEntityMixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class WorkshopCarpetBlockTest {

    @Test
    void carpetStacksAndAFullBlockPlacedOverItDropsItsLayers() {
        ServerLevel level = WorklingHost.get().level;
        Player player = WorklingHost.get().player;
        BlockPos floor = new BlockPos(-40, 0, -40), at = floor.above();
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The first use on top of the stone puts one layer at `at`, and the second use on `at`
        // adds a layer to it.
        WorklingHost.useOn(player, new ItemStack(AllBlocks.WORKSHOP_CARPET.get()), floor, Direction.UP);
        WorklingHost.useOn(player, new ItemStack(AllBlocks.WORKSHOP_CARPET.get()), at, Direction.UP);
        assertEquals(2, level.getBlockState(at).getValue(WorkshopCarpetBlock.LAYERS));

        // A fresh BlockItem for stone is made on the spot to place a full block where the carpet
        // is.
        WorklingHost.useOn(player, new ItemStack(new BlockItem(Blocks.STONE, new Item.Properties())), at, Direction.UP);
        assertTrue(level.getBlockState(at).is(Blocks.STONE));
        // Counts every carpet item entity in the level, which must total one for each layer.
        assertEquals(2, level.getEntities().stream().filter(e -> e instanceof ItemEntity drop && drop.getItem().is(AllBlocks.WORKSHOP_CARPET.get().asItem()))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    /** A carpet of the layers at pos, on stone; returns pos. */
    private static BlockPos carpetOnStone(BlockPos at, int layers) {
        ServerLevel level = WorklingHost.get().level;
        level.setBlock(at.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Sets the layer count directly rather than placing it layer by layer.
        level.setBlock(at, AllBlocks.WORKSHOP_CARPET.getDefaultState().setValue(WorkshopCarpetBlock.LAYERS, layers), Block.UPDATE_ALL);
        return at;
    }

    @Test
    void aTorchStandsOnThePileAndBrokenSevenLayersDropSevenCarpets() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos at = carpetOnStone(new BlockPos(-48, 1, -40), 7);
        WorklingHost.useOn(WorklingHost.get().player, new ItemStack(new BlockItem(Blocks.TORCH, new Item.Properties())), at, Direction.UP);
        assertTrue(level.getBlockState(at.above()).is(Blocks.TORCH), "the torch has no collision: it leaves the pile");
        level.setBlock(at.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Breaks the pile with drops on, which leaves a single stack of 7.
        level.destroyBlock(at, true);
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(at)).getFirst();
        assertEquals(7, drop.getItem().getCount());
        // The drop is removed and a tick run so that it does not linger in the level for other
        // tests.
        drop.discard();
        WorklingHost.tick(1);
    }

    @Test
    void aCarpetAndTheTorchThePlayerPutsOnItReachTheClientAfterATick() {
        BlockPos at = carpetOnStone(new BlockPos(-52, 1, -40), 3);
        WorklingHost.useOn(WorklingHost.get().player, new ItemStack(new BlockItem(Blocks.TORCH, new Item.Properties())), at, Direction.UP);
        // One tick is enough for both block changes to reach the client level.
        WorklingHost.tick(1);
        BlockGetter client = Minecraft.getInstance().level;
        assertEquals(3, client.getBlockState(at).getValue(WorkshopCarpetBlock.LAYERS));
        assertTrue(client.getBlockState(at.above()).is(Blocks.TORCH));
    }

    @Test
    void aFullCarpetTakesNoMoreLayersAndTheNextGoesOnTop() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos at = carpetOnStone(new BlockPos(-44, 1, -40), 16);
        // A 16-layer carpet is full, so this carpet starts a new 1-layer block above it.
        WorklingHost.useOn(WorklingHost.get().player, new ItemStack(AllBlocks.WORKSHOP_CARPET.get()), at, Direction.UP);
        assertEquals(16, level.getBlockState(at).getValue(WorkshopCarpetBlock.LAYERS));
        assertEquals(1, level.getBlockState(at.above()).getValue(WorkshopCarpetBlock.LAYERS));
    }

    private static float drawnHeight(BlockState carpet, BlockState standing) throws Exception {
        BlockPos at = new BlockPos(-40, 1, -44);
        // The carpet goes into the client level, beneath the block being drawn, for the hook to
        // find.
        Minecraft.getInstance().level.setBlock(at.below(), carpet, Block.UPDATE_ALL);
        BlockEntityRenderState state = new BlockEntityRenderState();
        state.blockPos = at;
        state.blockState = standing;
        PoseStack pose = new PoseStack();
        // The hook is private, so it is looked up by name and parameter types and then made
        // accessible.
        Method hook = CarpetRestBlockEntityMixin.class.getDeclaredMethod("workling$restOnCarpet", BlockEntityRenderState.class,
                PoseStack.class, SubmitNodeCollector.class, CameraRenderState.class, CallbackInfo.class);
        hook.setAccessible(true);
        hook.invoke(new CarpetRestBlockEntityMixin(), state, pose, null, null, null);
        // m31 is the matrix's y translation, which is how far the hook moved the render up or
        // down.
        return pose.last().pose().m31();
    }

    @Test
    void taggedBlocksSinkOntoAPartialCarpetOnly() throws Exception {
        // Starts the host before the block registries are used.
        WorklingHost.get();
        BlockState carpet = AllBlocks.WORKSHOP_CARPET.getDefaultState();
        // 4 of 16 layers is a quarter-block carpet, so the torch sinks by 1 - 0.25 = 0.75.
        assertEquals(-0.75f, drawnHeight(carpet.setValue(WorkshopCarpetBlock.LAYERS, 4), Blocks.TORCH.defaultBlockState()), 1e-6);
        // Stone is not moved, even on a partial carpet.
        assertEquals(0f, drawnHeight(carpet.setValue(WorkshopCarpetBlock.LAYERS, 4), Blocks.STONE.defaultBlockState()));
        // A full 16-layer carpet moves nothing.
        assertEquals(0f, drawnHeight(carpet.setValue(WorkshopCarpetBlock.LAYERS, 16), Blocks.TORCH.defaultBlockState()));
    }
}
