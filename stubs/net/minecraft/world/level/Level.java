// Stand-in for Minecraft's net.minecraft.world.level.Level: maps of block states and entities, ticked in a loop;
// only what workling calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinY() {
        return MIN_Y;
    }

    public int getMaxY() {
        return MAX_Y - 1;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    /** The whole level is kept loaded. */
    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos))
            return false;
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        entity.onAddedToLevel();
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities)
            if (entity.getId() == id)
                return entity;
        return null;
    }

    /** The entities of the class, still in the level, whose boxes meet the area. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)
                    && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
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

    public boolean noCollision(Entity entity, AABB area) {
        return !getBlockCollisions(entity, area).iterator().hasNext();
    }

    /** Nothing is heard here. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * One game tick: every entity that is still there and rides nothing ticks once, then its passengers ride along.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved())
                entities.remove(entity);
            else if (!entity.isPassenger())
                tickEntity(entity);
        }
    }

    private void tickEntity(Entity entity) {
        entity.setOldPosAndRot();
        entity.tickCount++;
        entity.tick();
        for (Entity passenger : entity.getPassengers()) {
            if (passenger.isRemoved() || passenger.getVehicle() != entity) {
                passenger.stopRiding();
                continue;
            }
            passenger.setOldPosAndRot();
            passenger.tickCount++;
            passenger.tick();
            entity.positionRider(passenger);
        }
    }
}
