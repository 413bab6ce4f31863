// Stand-in for Minecraft's net.minecraft.world.level.Level: maps of block states, block entities and entities,
// ticked in a loop; only what workling calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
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
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private final RandomSource random = RandomSource.create();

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

    /** The day's clock runs with the game time. */
    public long getDayTime() {
        return gameTime;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    public boolean isInsideBuildHeight(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    /** The whole level is kept loaded. */
    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    /** Whether blocks and block entities tick at the position; everywhere that is loaded. */
    public boolean shouldTickBlocksAt(BlockPos pos) {
        return isLoaded(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * A new block drops the old block's block entity and brings its own; then the new state is told it was placed.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos))
            return false;
        BlockState old = getBlockState(pos);
        pos = pos.immutable();
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (!old.is(state.getBlock())) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null)
                gone.preRemoveSideEffects(pos, old);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        if (!old.equals(state))
            state.onPlace(this, pos, old, false);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Removes the block, dropping its item where asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir())
            return false;
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        ItemStack item = new ItemStack(state.getBlock());
        if (drop && !item.isEmpty())
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, item));
        return true;
    }

    /** Neighbour updates are not rebuilt: accepted and dropped. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    /** Sending a block to the clients is not rebuilt: accepted and dropped. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Fluids do not flow here: the tick is accepted and dropped. */
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    /** Particles are not drawn: accepted and dropped. */
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    /** Sounds are not played: accepted and dropped. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** False where an entity with the same id is already in the level. */
    public boolean addFreshEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != null)
            return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(e -> !e.isRemoved() && e.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** The entities of the class whose position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && box.contains(e.position()))
                .map(type::cast).toList();
    }

    /** One game tick: the block entities with a ticker tick where blocks tick, then every entity still there. */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values()))
            if (blockEntities.get(blockEntity.getBlockPos()) == blockEntity && shouldTickBlocksAt(blockEntity.getBlockPos()))
                tickBlockEntity(blockEntity);
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved())
                entities.remove(entity);
            else
                entity.tick();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        BlockEntityTicker<T> ticker = state.getBlock() instanceof EntityBlock entityBlock
                ? entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType()) : null;
        if (ticker != null)
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
