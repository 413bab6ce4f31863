// Stand-in for Minecraft's net.minecraft.world.level.Level: maps of block states, block entities and entities,
// ticked in a loop; only what workling calls.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = Codec.STRING.xmap(
            id -> ResourceKey.create(Registries.DIMENSION, Identifier.parse(id)), key -> key.location().toString());

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long gameTime;
    private final RandomSource random = RandomSource.create();

    /** What an explosion's blocks may do; workling asks for none. */
    public enum ExplosionInteraction {
        NONE
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(boolean clientSide) {
        this(clientSide, OVERWORLD);
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.clientSide = clientSide;
        this.dimension = dimension;
    }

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

    /** The registries loaded from data; only a server's level has them. */
    public RegistryAccess registryAccess() {
        throw new IllegalStateException("No registries loaded on this side");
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

    /** The whole level is kept loaded. */
    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Sets the block. A new block that has an entity gets a new one, and the old block's entity is removed with its
     * side effects; without UPDATE_KNOWN_SHAPE the six neighbours then update their shape to the change.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos))
            return false;
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        pos = pos.immutable();
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null)
                removed.preRemoveSideEffects(pos, old);
            if (this instanceof ServerLevel server)
                old.affectNeighborsAfterRemoval(server, pos, false);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0)
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                BlockState before = getBlockState(neighbour);
                BlockState after = before.updateShape(this, this, neighbour, direction.getOpposite(), pos, state, random);
                if (after != before)
                    setBlock(neighbour, after, flags);
            }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** Whether the 16-block cube of section (x, y, z) holds no block. */
    public boolean hasOnlyAir(int sectionX, int sectionY, int sectionZ) {
        for (BlockPos pos : blocks.keySet())
            if (pos.getX() >> 4 == sectionX && pos.getY() >> 4 == sectionY && pos.getZ() >> 4 == sectionZ)
                return false;
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** The entities of the class whose position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.position()))
                found.add(type.cast(entity));
        return found;
    }

    /** Sound output is not rebuilt: a client's level plays nothing. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** A capability of the block at pos, from the providers registered for its block. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockState state = getBlockState(pos);
        return capability.getCapability(this, pos, state, getBlockEntity(pos), context);
    }

    /** Capabilities are looked up afresh each time, so there is no cache to drop. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /**
     * One game tick: block ticks fall due, every block entity with a ticker and every entity that is still there
     * ticks once, and each entity then meets the block it stands in.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        Iterator<ScheduledTick> due = scheduledTicks.iterator();
        List<ScheduledTick> now = new ArrayList<>();
        while (due.hasNext()) {
            ScheduledTick tick = due.next();
            if (tick.due() <= gameTime) {
                now.add(tick);
                due.remove();
            }
        }
        for (ScheduledTick tick : now)
            if (this instanceof ServerLevel server && getBlockState(tick.pos()).is(tick.block()))
                getBlockState(tick.pos()).tick(server, tick.pos(), random);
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
            entity.tick();
            BlockPos feet = entity.blockPosition();
            getBlockState(feet).entityInside(this, feet, entity, InsideBlockEffectApplier.NONE, true);
        }
    }
}
