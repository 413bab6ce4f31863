// Stand-in for Minecraft's net.minecraft.world.level.Level: maps of block states, block entities and entities,
// ticked in a loop; only what workling calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor, SignalGetter {
    /**
     * Every level, the nether too, spans y -64 to 319; the game takes the range from the dimension
     * type.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = Identifier.CODEC.xmap(
            id -> ResourceKey.create(Registries.DIMENSION, id), ResourceKey::location);
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
            Identifier.withDefaultNamespace("the_nether"));

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** The top of a flat world's ground: blocks below it that were never set are stone. None unless set. */
    private int groundTop = Integer.MIN_VALUE;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<FluidTick> fluidTicks = new ArrayList<>();
    private long gameTime;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    /** What an explosion's blocks may do; workling asks for none. */
    public enum ExplosionInteraction {
        NONE
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private record FluidTick(BlockPos pos, Fluid fluid, long due) {}

    protected Level(boolean clientSide) {
        this(clientSide, OVERWORLD);
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.clientSide = clientSide;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** The day's clock runs with the game time. */
    public long getDayTime() {
        // The game keeps the day time apart, so commands and the daylight rule can change it; here
        // it is always the game time.
        return gameTime;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getMaxY() {
        return MAX_Y - 1;
    }

    public int getHeight() {
        return getMaxY() - getMinY() + 1;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** The registries loaded from data; only a server's level has them. */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public boolean isInsideBuildHeight(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    public boolean isInsideBuildHeight(int y) {
        return y >= getMinY() && y <= getMaxY();
    }

    /** The whole level is kept loaded. */
    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Outside the height range this gives air or stone, where the game returns void air.
        return state != null ? state : (pos.getY() < groundTop ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Every block entity in the level. */
    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    /** The positions of the blocks set in the level (not a flat world's stone that was never set). */
    public Collection<BlockPos> getBlockPositions() {
        return blocks.keySet();
    }

    /**
     * A new block drops the old block's block entity, with its side effects on a server, and brings its own; with
     * UPDATE_CLIENTS the change is sent to the clients; then, on a server, the new state is told it was placed and,
     * without UPDATE_KNOWN_SHAPE, the six neighbours update their shape to the change.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos))
            return false;
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        pos = pos.immutable();
        if (state.isAir() && pos.getY() >= groundTop)
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (!old.is(state.getBlock())) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null && clientSide)
                removed.setRemoved();
            else if (removed != null)
                removed.preRemoveSideEffects(pos, old);
            if (this instanceof ServerLevel server)
                old.affectNeighborsAfterRemoval(server, pos, false);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        // Nothing acts on UPDATE_NEIGHBORS, so neighbours get no block update, unlike the game;
        // light, heightmaps and comparators are not updated either.
        if ((flags & Block.UPDATE_CLIENTS) != 0)
            sendBlockUpdated(pos, old, state, flags);
        if (!clientSide)
            state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0)
            state.updateNeighbourShapes(this, pos, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // A repeat tick for the same block and position is queued and runs too; the game keeps
        // only the first while it is pending.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** Makes the level a flat world: stone up to groundTop, as the game-test server's world. */
    public void setFlatGround(int groundTop) {
        this.groundTop = groundTop;
    }

    /** Whether the 16-block cube of section (x, y, z) holds no block. */
    public boolean hasOnlyAir(int sectionX, int sectionY, int sectionZ) {
        if (sectionY * 16 < groundTop)
            return false;
        for (BlockPos pos : blocks.keySet())
            if (pos.getX() >> 4 == sectionX && pos.getY() >> 4 == sectionY && pos.getZ() >> 4 == sectionZ)
                return false;
        return true;
    }

    /** A capability of the block at pos, from the providers registered for its block. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /** Capabilities are looked up afresh each time, so there is no cache to drop. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /** Removes the block, dropping its drops where asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir())
            return false;
        // The drops are read before the block goes, while its block entity is still there.
        List<ItemStack> drops = !drop ? List.of()
                : Block.getDrops(state, this instanceof ServerLevel server ? server : null, pos, getBlockEntity(pos));
        // Always leaves air and skips the break particles; the game leaves the block's fluid,
        // water where a waterlogged block stood, and returns whether setBlock changed anything.
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        Block.dropResources(this, pos, state, drops);
        return true;
    }

    /** Neighbour updates are not rebuilt: accepted and dropped. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    /** A client's level sends nothing on. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The fluid at pos updates after the delay, where it is still there. */
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.add(new FluidTick(pos.immutable(), fluid, gameTime + delay));
    }

    /** Nothing listens for game events here: accepted and dropped. */
    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
    }

    /** Particles are not drawn: accepted and dropped. */
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    /** Sounds are not played: accepted and dropped. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Sounds are not played: accepted and dropped. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
    }

    /** Sounds are not played: accepted and dropped. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
    }

    /** False where an entity with the same id is already in the level. */
    public boolean addFreshEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != null)
            return false;
        entities.add(entity);
        entity.onAddedToLevel();
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(e -> !e.isRemoved() && e.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** By the number the entity goes by in this session. */
    public Entity getEntity(int id) {
        return entities.stream().filter(e -> !e.isRemoved() && e.getId() == id).findFirst().orElse(null);
    }

    /** The entities of the class whose position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // Tests only the entity's position; the game tests its bounding box against the box, so an
        // entity reaching in from outside is missed here.
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && box.contains(e.position()))
                .map(type::cast).toList();
    }

    /** The entities of the class whose boxes meet the area and pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area))
                .map(type::cast).filter(filter).toList();
    }

    /** The collision shapes of the blocks, in level coordinates, that meet the area. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = Mth.floor(area.minX); x < Math.ceil(area.maxX); x++)
            for (int y = Mth.floor(area.minY) - 1; y < Math.ceil(area.maxY); y++)
                for (int z = Mth.floor(area.minZ); z < Math.ceil(area.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos).move(x, y, z);
                    if (shape.toAabbs().stream().anyMatch(box -> box.intersects(area)))
                        shapes.add(shape);
                }
        return shapes;
    }

    /** No entity but a dropped item stands in the state's collision shape placed at pos. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        // Only dropped items are let through; the game lets through every entity that does not
        // block building, experience orbs among them.
        for (AABB box : state.getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ()).toAabbs())
            if (!getEntitiesOfClass(Entity.class, box, e -> !(e instanceof ItemEntity)).isEmpty())
                return false;
        return true;
    }

    public boolean noCollision(Entity entity, AABB area) {
        return !getBlockCollisions(entity, area).iterator().hasNext();
    }

    /**
     * One game tick: block ticks fall due, every block entity with a ticker and every entity that is still there and
     * rides nothing ticks once, its passengers riding along after it, and each entity then meets the block it stands
     * in.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        // No random block ticks are given, so crops and other randomly ticked blocks never change
        // on their own, unlike the game.
        gameTime++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due() <= gameTime).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due)
            if (this instanceof ServerLevel server && getBlockState(tick.pos()).is(tick.block()))
                getBlockState(tick.pos()).tick(server, tick.pos(), random);
        List<FluidTick> fluidsDue = fluidTicks.stream().filter(t -> t.due() <= gameTime).distinct().toList();
        fluidTicks.removeAll(fluidsDue);
        for (FluidTick tick : fluidsDue)
            if (this instanceof ServerLevel server && getFluidState(tick.pos()).getType() == tick.fluid())
                tick.fluid().tick(server, tick.pos(), getFluidState(tick.pos()));
        // Block entities tick before entities here; the game's server ticks entities first, then
        // block entities.
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntity.isRemoved() || !(blockEntity.getBlockState().getBlock() instanceof EntityBlock entityBlock))
                continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, blockEntity.getBlockState(), blockEntity.getType());
            if (ticker != null)
                ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) {
                entities.remove(entity);
                continue;
            }
            if (!entity.isPassenger())
                tickWithPassengers(entity);
        }
    }

    private void tickWithPassengers(Entity entity) {
        entity.setOldPosAndRot();
        entity.tick();
        standIn(entity);
        // Only direct passengers tick; the game goes on to a passenger's own passengers after it.
        for (Entity passenger : entity.getPassengers()) {
            if (passenger.isRemoved()) {
                passenger.stopRiding();
                continue;
            }
            passenger.setOldPosAndRot();
            passenger.rideTick();
            entity.positionRider(passenger);
            standIn(passenger);
        }
    }

    /** The entity meets the block it stands in. */
    private void standIn(Entity entity) {
        // Only the block at the feet is met; the game checks every block the entity's box passes
        // through in its move.
        BlockPos feet = entity.blockPosition();
        getBlockState(feet).entityInside(this, feet, entity, InsideBlockEffectApplier.NONE, true);
    }
}
