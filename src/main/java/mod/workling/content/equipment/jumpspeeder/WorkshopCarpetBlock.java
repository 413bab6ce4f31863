package mod.workling.content.equipment.jumpspeeder;

import mod.workling.AllBlocks;
import mod.workling.Workling;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The Workshop Carpet: a layered floor covering, 1 to {@value #MAX} layers high.
 */
@EventBusSubscriber
public class WorkshopCarpetBlock extends Block
{
    /**
     * With 16 layers, each layer is one pixel (1/16 block) tall.
     */
    public static final int MAX = 16;
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, MAX);

    // shapes per layer count, indexed 1..16.
    private static final VoxelShape[] SHAPES = new VoxelShape[MAX + 1];
    static
    {
        for (int n = 1; n <= MAX; n++) SHAPES[n] = Block.column(16, 0, n);
    }

    /** Blocks that sink down onto a partial carpet below them. */
    public static final TagKey<Block> RESTS_ON_CARPET =
        TagKey.create(Registries.BLOCK, Workling.asResource("rests_on_carpet"));

    /** Height of the carpet at {@code pos} as a fraction of a block, or -1 if there is no carpet. */
    public static double height(final BlockGetter level, final BlockPos pos)
    {
        final BlockState under = level.getBlockState(pos);
        // 4 layers give 0.25, and a full 16-layer carpet gives 1.0.
        return under.is(AllBlocks.WORKSHOP_CARPET.get()) ? under.getValue(LAYERS) / 16.0 : -1;
    }
    /** Vertical offset for a block resting on a partial carpet below it; 0 if it does not rest on one. */
    public static double restOffset(final BlockGetter level, final BlockPos pos, final BlockState resting)
    {
        if (!resting.is(RESTS_ON_CARPET)) return 0;
        // && binds tighter than ||, so this reads: hanging, or attached to a face other than the
        // floor.
        if (resting.hasProperty(BlockStateProperties.HANGING) && resting.getValue(BlockStateProperties.HANGING)
            || resting.hasProperty(BlockStateProperties.ATTACH_FACE)
            && resting.getValue(BlockStateProperties.ATTACH_FACE) != AttachFace.FLOOR) return 0; // hanging or wall/ceiling-attached blocks stay put
        final double carpetHeight = height(level, pos.below());
        // The offset is negative. Over 4 layers it is 0.25 − 1 = −0.75, so the block sinks three
        // quarters of a block. With no carpet or a full one there is no shift.
        return carpetHeight < 0 || carpetHeight >= 1 ? 0 : carpetHeight - 1;
    }

    public static Vec3 restOffsetVec(final BlockGetter level, final BlockPos pos, final BlockState resting)
    {
        final double offset = restOffset(level, pos, resting);
        // A zero offset returns the shared Vec3.ZERO instead of allocating a new vector.
        return offset == 0 ? Vec3.ZERO
            : new Vec3(0, offset, 0);
    }

    private static final VoxelShape[] SUPPORT = new VoxelShape[MAX + 1];
    static
    {
        for (int n = 1; n <= MAX; n++)
            SUPPORT[n] = Shapes.or(SHAPES[n], Block.box(0, 15, 0, 16, 16, 16));
    }

    public WorkshopCarpetBlock(final BlockBehaviour.Properties properties)
    {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LAYERS, 1));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(LAYERS);
    }

    @Override protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) { return SHAPES[state.getValue(LAYERS)]; }
    @Override protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) { return SHAPES[state.getValue(LAYERS)]; }
    // The support shape always includes the full top face, so blocks can stand on a carpet of any height.
    @Override protected VoxelShape getBlockSupportShape(final BlockState state, final BlockGetter level, final BlockPos pos) { return SUPPORT[state.getValue(LAYERS)]; }
    @Override protected VoxelShape getVisualShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) { return SHAPES[state.getValue(LAYERS)]; }

    // light occlusion follows the layered shape.
    @Override protected boolean useShapeForLightOcclusion(final BlockState state) { return true; }

    // land mobs path over carpets below eight layers.
    @Override
    protected boolean isPathfindable(final BlockState state, final PathComputationType pathType)
    {
        // Eight layers is half a block. Land mobs treat taller carpets as obstacles.
        return pathType == PathComputationType.LAND && state.getValue(LAYERS) < 8;
    }

    // a carpet needs something but air underneath it.
    @Override protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos)
    {
        return !level.isEmptyBlock(pos.below());
    }

    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks,
        final BlockPos pos, final Direction direction, final BlockPos neighbour, final BlockState neighbourState, final RandomSource random)
    {
        // Losing the block below turns the carpet into air.
        return state.canSurvive(level, pos) ? super.updateShape(state, level, ticks, pos, direction, neighbour, neighbourState, random)
            : Blocks.AIR.defaultBlockState();
    }

    /** More carpet adds a layer when used on the top face or inside the block; a full block replaces the carpet. */
    @Override
    protected boolean canBeReplaced(final BlockState state, final BlockPlaceContext context)
    {
        // A full carpet accepts neither another layer nor replacement by a full block.
        if (state.getValue(LAYERS) >= MAX) return false;
        final ItemStack held = context.getItemInHand();
        // When the click landed on a neighbour's face, the carpet position is being targeted and
        // stacks from any side. A click on the carpet itself stacks only from the top face.
        if (held.is(asItem())) return !context.replacingClickedOnBlock()
            || context.getClickedFace() == Direction.UP;
        // Only block items with a full-cube collision shape may overwrite the carpet.
        return held.getItem() instanceof BlockItem item
            && isFullBlock(item.getBlock().defaultBlockState());
    }

    /** Whether the state has a full-cube collision shape. */
    public static boolean isFullBlock(final BlockState block)
    {
        // full solid cube only: stairs/slabs/variant tiles have their own shapes.
        return block.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(final BlockPlaceContext context)
    {
        final BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        // The clamp keeps the value within the property's 1..16 range. canBeReplaced already
        // refuses at MAX.
        if (existing.is(this)) return existing.setValue(LAYERS, Math.min(MAX, existing.getValue(LAYERS) + 1));
        return super.getStateForPlacement(context);
    }

    /** When another block replaces a carpet, drops one carpet item per layer. */
    @SubscribeEvent
    public static void onPlaced(final BlockEvent.EntityPlaceEvent event)
    {
        final BlockState before = event.getBlockSnapshot().getState();
        // This acts only on the server, and only when a carpet is overwritten by a non-carpet
        // block.
        if (!before.is(AllBlocks.WORKSHOP_CARPET.get()) || event.getPlacedBlock().is(AllBlocks.WORKSHOP_CARPET.get())
            || !(event.getLevel() instanceof ServerLevel level)) return;
        // The drop holds one item per layer, so a 5-layer carpet yields a stack of 5.
        Block.popResource(level, event.getPos(),
            new ItemStack(AllBlocks.WORKSHOP_CARPET.get(), before.getValue(LAYERS)));
    }
}
