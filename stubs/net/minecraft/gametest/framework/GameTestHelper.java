// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestHelper: a running game test on its structure in a
// level: positions relative to the structure, the test's ticks and callbacks (the game-test server ticks it after each
// server tick) and how it ended. Only what workling calls.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int maxTicks;
    private long tick;
    /** Actions by the tick they run at. */
    private final List<Map.Entry<Long, Runnable>> scheduled = new ArrayList<>();
    private final List<Runnable> eachTick = new ArrayList<>();
    private final List<Runnable> conditions = new ArrayList<>();
    private String lastFailure;
    private boolean done;
    /** Why the test failed; null while it runs and once it passed. */
    private String error;

    /** A test on the structure placed at origin, failed unless it ends within maxTicks. */
    GameTestHelper(ServerLevel level, BlockPos origin, int maxTicks) {
        this.level = level;
        this.origin = origin;
        this.maxTicks = maxTicks;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos pos) {
        // This only shifts by the origin. Minecraft's helper also turns the position by the test's
        // rotation around the origin, and relativePos undoes that turn as well.
        return pos.offset(origin);
    }

    public BlockPos relativePos(BlockPos pos) {
        return pos.subtract(origin);
    }

    public Vec3 absoluteVec(Vec3 pos) {
        return pos.add(Vec3.atLowerCornerOf(origin));
    }

    public Vec3 relativeVec(Vec3 pos) {
        return pos.subtract(Vec3.atLowerCornerOf(origin));
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    /** Fails unless a block entity of the class is at pos. */
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity found = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(found))
            fail("Expected a " + type.getSimpleName() + " at " + pos + ", found " + found);
        return type.cast(found);
    }

    /** Fails unless a block entity of the type is at pos. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockEntityType<T> type, BlockPos pos) {
        BlockEntity found = level.getBlockEntity(absolutePos(pos));
        if (found == null || found.getType() != type)
            fail("Expected a block entity of " + type + " at " + pos + ", found " + found);
        return (T) found;
    }

    /** Ends the test, failed, unless it already ended; inside a succeedWhen it ends only that try. */
    public void fail(String message) {
        throw new GameTestAssertException(Component.literal(message), (int) tick);
    }

    public void succeed() {
        end(null);
    }

    /** The test succeeds on the first tick the condition runs without failing. */
    public void succeedWhen(Runnable condition) {
        conditions.add(condition);
    }

    public void runAfterDelay(long delay, Runnable action) {
        runAtTickTime(tick + delay, action);
    }

    public void runAtTickTime(long at, Runnable action) {
        scheduled.add(Map.entry(at, action));
    }

    public void onEachTick(Runnable action) {
        eachTick.add(action);
    }

    /** The ticks since the test began. */
    public long getTick() {
        return tick;
    }

    public void assertSecondsPassed(int seconds) {
        if (tick < seconds * 20L)
            fail("Expected " + seconds + " seconds to have passed, at tick " + tick);
    }

    public void assertBlockState(BlockPos pos, Predicate<BlockState> predicate, Function<BlockState, Component> message) {
        BlockState state = getBlockState(pos);
        if (!predicate.test(state))
            throw new GameTestAssertException(message.apply(state), (int) tick);
    }

    /** A player in the game mode, standing on the structure's origin; it is in no level and on no player list. */
    public Player makeMockPlayer(GameType gameType) {
        return mock(new Player(level, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isCreative() {
                return gameType == GameType.CREATIVE;
            }
        }, gameType);
    }

    /** The same as a server's player. */
    public ServerPlayer makeMockServerPlayer(GameType gameType) {
        return mock(new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isCreative() {
                return gameType == GameType.CREATIVE;
            }
        }, gameType);
    }

    private <P extends Player> P mock(P player, GameType gameType) {
        player.getAbilities().instabuild = gameType == GameType.CREATIVE;
        player.setPos(Vec3.atBottomCenterOf(origin.above()));
        return player;
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return spawn(type, pos, EntitySpawnReason.TRIGGERED);
    }

    /** The entity at the bottom centre of pos, added to the level. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos, EntitySpawnReason reason) {
        E entity = type.create(level, reason);
        Vec3 at = absoluteVec(Vec3.atBottomCenterOf(pos));
        entity.snapTo(at.x, at.y, at.z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    public ItemEntity spawnItem(BlockPos pos, ItemStack stack) {
        Vec3 at = absoluteVec(Vec3.atCenterOf(pos));
        // Minecraft's spawnItem sets the item's motion to zero before adding it. This keeps
        // whatever velocity the ItemEntity constructor gives it.
        ItemEntity item = new ItemEntity(level, at.x, at.y, at.z, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** The entities of the type within radius of the centre of pos. */
    public <E extends Entity> List<E> getEntities(EntityType<E> type, BlockPos pos, double radius) {
        Vec3 centre = absoluteVec(Vec3.atCenterOf(pos));
        return level.getEntities(type, e -> e.position().distanceTo(centre) <= radius);
    }

    /** Runs the test's function. */
    void start(Consumer<GameTestHelper> function) {
        run(() -> function.accept(this));
    }

    /**
     * One tick of the test, after the server's: the actions due, the each-tick actions, then the conditions (a
     * condition that fails is tried again next tick). A test that has not ended by its last tick fails, with its
     * conditions' last failure where there is one.
     */
    void tick() {
        tick++;
        for (Map.Entry<Long, Runnable> action : List.copyOf(scheduled))
            if (action.getKey() <= tick && scheduled.remove(action))
                run(action.getValue());
        List.copyOf(eachTick).forEach(this::run);
        for (Runnable condition : List.copyOf(conditions))
            run(() -> {
                try {
                    condition.run();
                    succeed();
                } catch (GameTestAssertException e) {
                    lastFailure = e.getMessage();
                }
            });
        if (tick >= maxTicks)
            end(lastFailure != null ? lastFailure : "Timed out after " + maxTicks + " ticks");
    }

    /** Runs the action while the test runs; what it throws ends the test, failed. */
    private void run(Runnable action) {
        if (done)
            return;
        try {
            action.run();
        } catch (GameTestAssertException e) {
            end(e.getMessage());
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            end(e.toString());
        }
    }

    private void end(String error) {
        if (!done) {
            done = true;
            this.error = error;
        }
    }

    boolean done() {
        return done;
    }

    /** Why the test failed; null where it passed. */
    String error() {
        return error;
    }
}
