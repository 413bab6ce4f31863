/*
 * Wraps the game's GameTestHelper for one running test and forwards each call to it unchanged, so
 * tests act only through this class. The registrar makes one instance per test run, and the
 * instance holds no state of its own beyond the wrapped helper. The only behaviour it adds is
 * fluidStorageAt, which turns a test-relative position into a world one before asking the level
 * for the block's fluid capability.
 */
package mod.workling.infrastructure.gametest;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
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
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

/**
 * What a game test acts through: the game's helper for the running test. Positions are relative to the test's
 * structure unless a member says otherwise. A failure throws; inside succeedWhen it ends only that try.
 */
public class WorklingGameTestHelper {

    /**
     * This is the game's helper for this run; its rules on positions, timing and failure apply to
     * every forwarded call.
     */
    private final GameTestHelper helper;

    public WorklingGameTestHelper(GameTestHelper helper) {
        this.helper = helper;
    }

    public ServerLevel getLevel() {
        return helper.getLevel();
    }

    /**
     * Turns a test-relative position into a world position; relativePos does the reverse. Calls
     * that reach the level directly, such as fluidStorageAt, need the world form.
     */
    public BlockPos absolutePos(BlockPos pos) {
        return helper.absolutePos(pos);
    }

    public BlockPos relativePos(BlockPos pos) {
        return helper.relativePos(pos);
    }

    /**
     * These are the same conversions as absolutePos and relativePos, for exact points rather than
     * block positions.
     */
    public Vec3 absoluteVec(Vec3 pos) {
        return helper.absoluteVec(pos);
    }

    public Vec3 relativeVec(Vec3 pos) {
        return helper.relativeVec(pos);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        helper.setBlock(pos, state);
    }

    public void setBlock(BlockPos pos, Block block) {
        helper.setBlock(pos, block);
    }

    public BlockState getBlockState(BlockPos pos) {
        return helper.getBlockState(pos);
    }

    /**
     * Fetches the block entity at a relative position. One overload matches by Java class and the
     * other by block entity type.
     */
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        return helper.getBlockEntity(pos, type);
    }

    public <T extends BlockEntity> T getBlockEntity(BlockEntityType<T> type, BlockPos pos) {
        return helper.getBlockEntity(type, pos);
    }

    public void fail(String message) {
        helper.fail(message);
    }

    public void succeed() {
        helper.succeed();
    }

    /** Runs the check each tick until it passes, then the test succeeds. */
    public void succeedWhen(Runnable check) {
        helper.succeedWhen(check);
    }

    /**
     * The delay counts from the current tick; runAtTickTime instead takes a tick of the test as
     * getTick reports it.
     */
    public void runAfterDelay(long ticks, Runnable action) {
        helper.runAfterDelay(ticks, action);
    }

    public void runAtTickTime(long tick, Runnable action) {
        helper.runAtTickTime(tick, action);
    }

    public void onEachTick(Runnable action) {
        helper.onEachTick(action);
    }

    /** The ticks since the test began. */
    public long getTick() {
        return helper.getTick();
    }

    public void assertSecondsPassed(int seconds) {
        helper.assertSecondsPassed(seconds);
    }

    /**
     * The message function gets the state actually found and is used only when the predicate
     * rejects it.
     */
    public void assertBlockState(BlockPos pos, Predicate<BlockState> predicate, Function<BlockState, Component> message) {
        helper.assertBlockState(pos, predicate, message);
    }

    public Player makeMockPlayer(GameType gameType) {
        return helper.makeMockPlayer(gameType);
    }

    public ServerPlayer makeMockServerPlayer(GameType gameType) {
        return helper.makeMockServerPlayer(gameType);
    }

    /**
     * The position is relative to the test. The overload without a reason leaves the spawn reason
     * to the wrapped helper.
     */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return helper.spawn(type, pos);
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos, EntitySpawnReason reason) {
        return helper.spawn(type, pos, reason);
    }

    public ItemEntity spawnItem(BlockPos pos, ItemStack stack) {
        return helper.spawnItem(pos, stack);
    }

    /** The entities of the type within radius of the centre of pos. */
    public <E extends Entity> List<E> getEntities(EntityType<E> type, BlockPos pos, double radius) {
        return helper.getEntities(type, pos, radius);
    }

    /** The fluid handler of the block at pos, as a pipe with no side would see it; null where it has none. */
    public ResourceHandler<FluidResource> fluidStorageAt(BlockPos pos) {
        // The position is made absolute because the level's capability lookup takes world
        // positions; the null side is the "no side" the comment speaks of.
        return getLevel().getCapability(Capabilities.Fluid.BLOCK, absolutePos(pos), null);
    }
}
