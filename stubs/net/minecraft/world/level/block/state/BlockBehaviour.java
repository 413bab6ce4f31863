// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: a block's behaviour with the
// defaults of a plain full block; only what workling calls. Blocks here carry no blast resistance: none resists an
// explosion.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** The outline, or nothing for a block entities walk through. */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Always false in this stub; Minecraft lets land and air paths through a block whose
        // collision shape is not a full cube, and water paths through water.
        return false;
    }

    /** Called when the state is set in the level, with the state it replaced. */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** No block here resists explosions. */
    public float getExplosionResistance() {
        // Minecraft returns the explosion resistance set in the block's properties.
        return 0;
    }

    /** After the block was removed or replaced by another block. */
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /** What pick-block gives: the block's item. */
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(state.getBlock().asItem());
    }

    /** An entity stands in the block. */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
            boolean isPrecise) {
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** A scheduled block tick. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state;
    }

    /** A neighbour told the block of a change; neighbour updates are not sent here (see Level.updateNeighborsAt). */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation,
            boolean movedByPiston) {
    }

    /** The redstone power the block gives the neighbour on the side opposite to direction. */
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    /** A player uses the item on the block; PASS leaves the use to the item. */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // Minecraft's default is TRY_WITH_EMPTY_HAND, so the block's use without the item is tried
        // next; this stub returns PASS instead.
        return InteractionResult.PASS;
    }

    /** A player uses the block with nothing the block takes in hand; PASS leaves the use to the item. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /** Air and replaceable blocks (water, vines...) give way to a placed block. */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Minecraft also refuses the replacement when the item being placed is this block's own
        // item.
        return state.canBeReplaced();
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        SoundType soundType = SoundType.STONE;
        float destroyTime;

        public static Properties of() {
            return new Properties();
        }

        /** The light the block gives in each state, 0 to 15. */
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** Entities walk through the block. */
        public Properties noCollision() {
            // Minecraft clears canOcclude here as well; this stub keeps it as it was.
            hasCollision = false;
            return this;
        }

        /** Not a solid cube, as glass, leaves or scaffolding. */
        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** How long the block takes to break; below 0 it never breaks, as bedrock. */
        public Properties strength(float destroyTime) {
            // Minecraft sets the explosion resistance to the same value; this stub keeps only the
            // break time.
            this.destroyTime = destroyTime;
            return this;
        }

        /** Placing another block here replaces it. */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
