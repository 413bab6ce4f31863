// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its property values,
// only what workling calls. Blocks here carry no hardness (each breaks at once) unless their properties give one, and
// sound as stone unless their properties name another sound.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    /** One shared instance per block and set of values, as the game keeps them. */
    private static final Map<List<Object>, BlockState> INSTANCES = new ConcurrentHashMap<>();

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The shared state of the block with these values. */
    public static BlockState of(Block block, Map<Property<?>, Comparable<?>> values) {
        return INSTANCES.computeIfAbsent(List.of(block, new LinkedHashMap<>(values)), k -> new BlockState(block, values));
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public int getLightEmission() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    /** Blocks here break at once, but those given a strength, as bedrock's that never breaks. */
    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return block.getSignal(this, level, pos, direction);
    }

    /** The six neighbours of this state at pos update their shape to it. */
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            BlockState before = level.getBlockState(neighbour);
            BlockState after = before.updateShape(level, level, neighbour, direction.getOpposite(), pos, this, level.getRandom());
            if (after != before)
                level.setBlock(neighbour, after, flags);
        }
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return block.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public SoundType getSoundType() {
        return block.properties.soundType;
    }

    /** NeoForge: the sound its properties name, wherever the block stands. */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return getSoundType();
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) {
        return block.getCloneItemStack(level, pos, this, includeData);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        block.entityInside(this, level, pos, entity, effectApplier, isPrecise);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    /** Air is empty; other blocks collide as their block says. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return isAir() ? Shapes.empty() : block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Any collision shape that is not empty counts for every face here; Minecraft asks whether
        // the block's support shape fully covers that face.
        return !getCollisionShape(level, pos).isEmpty();
    }

    /** Every block is drawn from its model here. */
    public RenderShape getRenderShape() {
        // Air gets MODEL too in this stub, where Minecraft gives it INVISIBLE.
        return RenderShape.MODEL;
    }

    /** The seed that picks the block's model at the position. */
    public long getSeed(BlockPos pos) {
        // The packed position itself; Minecraft hashes the position with Mth.getSeed.
        return pos.asLong();
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    /** Placing another block here replaces it. */
    public boolean canBeReplaced() {
        return isAir() || block.properties.replaceable;
    }

    /** A solid cube, which carries redstone power through. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // Minecraft asks a predicate in the block's properties, which by default is whether the
        // collision shape is a full cube.
        return !isAir() && block.properties.hasCollision && block.properties.canOcclude;
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return block.canBeReplaced(this, context);
    }

    /** Whether the collision boxes together fill the whole block. */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        List<AABB> boxes = getCollisionShape(level, pos).toAabbs();
        // Every cell between the boxes' edges must lie in some box.
        double[] xs = edges(boxes, b -> b.minX, b -> b.maxX), ys = edges(boxes, b -> b.minY, b -> b.maxY),
                zs = edges(boxes, b -> b.minZ, b -> b.maxZ);
        for (int i = 1; i < xs.length; i++)
            for (int j = 1; j < ys.length; j++)
                for (int k = 1; k < zs.length; k++) {
                    double x = (xs[i - 1] + xs[i]) / 2, y = (ys[j - 1] + ys[j]) / 2, z = (zs[k - 1] + zs[k]) / 2;
                    if (boxes.stream().noneMatch(b -> b.contains(x, y, z)))
                        return false;
                }
        return true;
    }

    private static double[] edges(List<AABB> boxes, ToDoubleFunction<AABB> min, ToDoubleFunction<AABB> max) {
        TreeSet<Double> edges = new TreeSet<>(List.of(0.0, 1.0));
        for (AABB box : boxes) {
            edges.add(Math.clamp(min.applyAsDouble(box), 0.0, 1.0));
            edges.add(Math.clamp(max.applyAsDouble(box), 0.0, 1.0));
        }
        return edges.stream().mapToDouble(Double::doubleValue).toArray();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return of(block, copy);
    }

    @Override
    public boolean equals(Object other) {
        // Two states are equal here when they have the same block and values; Minecraft makes each
        // state only once and compares states by identity.
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + values.toString();
    }
}
