/*
 * Tests a mixin that lets a glass pane coat a fluid pipe and lets panes beside a coated pipe
 * connect to it. hook() calls the mixin's methods by reflection, as if they were woven at the
 * RETURN of the pane's placement and neighbour-update methods, and passes in the value vanilla
 * returned. coat() places a fresh pipe and has the server player use two panes on it. breakPipe()
 * removes the pipe and its dropped pane. The level and player are shared, so each test uses its
 * own pipe position and breaks its pipe at the end.
 */
package mod.workling.foundation.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class IronBarsPipeMixinTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;
    private static final ServerPlayer PLAYER = WorklingHost.get().player;

    /** Runs the hook as woven at the RETURN of the pane's method, with what vanilla returned. */
    private static BlockState hook(String name, BlockState vanilla, Object... args) throws Exception {
        // Hooks are told apart by name. One ending in OnPlace takes the placement context. Any
        // other takes the neighbour-update arguments: state, level, tick access, pos, direction,
        // neighbour pos, neighbour state and random. Each list ends with the callback.
        // getDeclaredMethod needs these exact types, so a changed hook signature fails here with
        // NoSuchMethodException.
        Class<?>[] types = name.endsWith("OnPlace")
                ? new Class<?>[] {BlockPlaceContext.class, CallbackInfoReturnable.class}
                : new Class<?>[] {BlockState.class, LevelReader.class, ScheduledTickAccess.class, BlockPos.class, Direction.class,
                        BlockPos.class, BlockState.class, RandomSource.class, CallbackInfoReturnable.class};
        Method method = IronBarsPipeMixin.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        // The callback starts out holding vanilla's result, so a hook that does nothing hands it
        // back unchanged. It must be cancellable, because Mixin's setReturnValue cancels the
        // callback and throws on one that is not cancellable.
        CallbackInfoReturnable<BlockState> cir = new CallbackInfoReturnable<>(name, true, vanilla);
        // The callback goes last, after the caller's arguments, matching the parameter order
        // above.
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = cir;
        method.invoke(new IronBarsPipeMixin(), all);
        return cir.getReturnValue();
    }

    /** The player uses a stack of two glass panes on a new pipe at pos; returns what is left in hand. */
    private static ItemStack coat(BlockPos pipe) {
        LEVEL.setBlock(pipe, AllBlocks.FLUID_PIPE.getDefaultState(), Block.UPDATE_ALL);
        // Two panes, so that coating uses one and the stack is left with 1.
        ItemStack held = new ItemStack(new BlockItem(Blocks.GLASS_PANE, new Item.Properties()), 2);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The player clicks the top face of the pipe. The same stack object is returned, so its
        // count afterwards shows whether a pane was used up.
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, pipe, false));
        return held;
    }

    /** Breaks the pipe; its pane drops, and the drop is taken away again. */
    private static void breakPipe(BlockPos pipe) {
        LEVEL.setBlock(pipe, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Breaking a coated pipe drops its pane. orElseThrow fails the test if no such item entity
        // is found, and discard removes the drop so later tests never see it.
        LEVEL.getEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().is(Blocks.GLASS_PANE.asItem()))
                .findFirst().orElseThrow().discard();
    }

    @Test
    void aPaneCoatsAPipeAndAPanePlacedBesideItJoinsIt() throws Exception {
        BlockPos pipe = new BlockPos(-80, 1, -60);
        // One of the two panes is gone, so the pipe took it as a coat.
        assertEquals(1, coat(pipe).getCount());
        // The click is on the pipe's east face, so the new pane is placed one block east and the
        // pipe lies on its west side.
        BlockPlaceContext place = new BlockPlaceContext(new UseOnContext(PLAYER, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.ZERO, Direction.EAST, pipe, false)));
        // The hook gets vanilla's placement state and must add the west connection toward the
        // coated pipe, leaving east, where nothing stands, off.
        BlockState placed = hook("workling$joinPipePaneOnPlace", Blocks.GLASS_PANE.getStateForPlacement(place), place);
        assertTrue(placed.getValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(Direction.WEST)));
        assertFalse(placed.getValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST)));
        breakPipe(pipe);
    }

    @Test
    void onlyAHorizontalUpdateFromACoatedPipeTurnsASideOn() throws Exception {
        // The pane is west of the pipe, so from the pane the pipe lies EAST, the direction given
        // to the update hook.
        BlockPos pipe = new BlockPos(-82, 1, -60), pane = pipe.relative(Direction.WEST);
        BlockState alone = Blocks.GLASS_PANE.defaultBlockState(), pipeState = AllBlocks.FLUID_PIPE.getDefaultState();
        LEVEL.setBlock(pipe, pipeState, Block.UPDATE_ALL);
        // The pipe is bare here, so the hook returns vanilla's state unchanged. The plain pane
        // state is passed both as vanilla's result and as the pane's own state, and LEVEL serves
        // as both reader and tick access.
        assertEquals(alone, hook("workling$joinPipePane", alone, alone, LEVEL, LEVEL, pane, Direction.EAST, pipe, pipeState, LEVEL.getRandom()));

        coat(pipe);
        // After coating, the same east update turns the pane's east side on.
        BlockState joined = hook("workling$joinPipePane", alone, alone, LEVEL, LEVEL, pane, Direction.EAST, pipe, pipeState, LEVEL.getRandom());
        assertTrue(joined.getValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST)));
        // An update from the coated pipe above a pane, direction UP, changes nothing: only
        // horizontal sides join.
        assertEquals(alone, hook("workling$joinPipePane", alone, alone, LEVEL, LEVEL, pipe.below(), Direction.UP, pipe, pipeState, LEVEL.getRandom()));
        breakPipe(pipe);
    }

    @Test
    void aPaneAlreadyBesideAPipeJoinsItOnceThePipeIsCoatedAndTheCoatIsSaved() {
        BlockPos pipe = new BlockPos(-84, 1, -60), pane = pipe.relative(Direction.WEST);
        // The pane stands before the pipe is coated, so any join must come from the coating, not
        // from placing the pane.
        LEVEL.setBlock(pane, Blocks.GLASS_PANE.defaultBlockState(), Block.UPDATE_ALL);
        coat(pipe);
        // No hook is called by hand here, so the level's pane shows the join that coating the pipe
        // brought about.
        assertTrue(LEVEL.getBlockState(pane).getValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST)));

        FluidPipeBlockEntity coated = (FluidPipeBlockEntity) LEVEL.getBlockEntity(pipe);
        // A second block entity for the same spot, never put in the level, is loaded from the
        // first one's saved data. This round trip checks that the coat is written and read back.
        FluidPipeBlockEntity loaded = new FluidPipeBlockEntity(coated.getType(), pipe, coated.getBlockState());
        loaded.loadWithComponents(new ValueInput(coated.saveWithoutMetadata(LEVEL.registryAccess()), LEVEL.registryAccess()));
        // coat returns false when the pipe already has a coat, so false shows that the loaded copy
        // read the coat.
        assertFalse(loaded.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X), "loaded, the pipe is coated already");
        breakPipe(pipe);
        // breakPipe leaves this separate pane standing, so it is cleared here.
        LEVEL.setBlock(pane, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
