package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The lumberjack worker. In the Nether it also runs {@link LumberjackNetherFungusGoal}, which bone meals
 * nylium around its chest and carries off the fungi that sprout.
 */
public class LumberjackGolem extends WorkerGolem {

    /**
     * A 2x2 plot still owed a replant: the corner the plot is anchored to and the sapling to plant there.
     */
    public record PendingReplant(BlockPos corner, Identifier sapling) {
        private static final Codec<PendingReplant> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockPos.CODEC.fieldOf("corner").forGetter(PendingReplant::corner),
            Identifier.CODEC.fieldOf("sapling").forGetter(PendingReplant::sapling))
            .apply(i, PendingReplant::new));
    }

    /**
     * Holds at most one entry per corner, since rememberReplant refuses a second one for the same
     * corner.
     */
    private final List<PendingReplant> pendingReplants = new ArrayList<>();

    public List<PendingReplant> pendingReplants() {
        // Returns a copy, so callers may call forgetReplant while iterating the result.
        return List.copyOf(pendingReplants);
    }

    /**
     * Remembers the sapling owed at a 2x2 corner. A corner is recorded only once.
     */
    public void rememberReplant(BlockPos corner, Item sapling) {
        Identifier id = BuiltInRegistries.ITEM.getKey(sapling);
        // The first sapling recorded for a corner wins, and a later call for the same corner is
        // dropped. The registry key is looked up before this check.
        if (pendingReplants.stream().noneMatch(p -> p.corner().equals(corner)))
            pendingReplants.add(new PendingReplant(corner.immutable(), id));
    }

    public void forgetReplant(PendingReplant pending) {
        // Record equality compares both corner and sapling, so only an exact match is removed. An
        // absent entry is ignored.
        pendingReplants.remove(pending);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("Pending2x2Replants", PendingReplant.CODEC.listOf(), pendingReplants);
        // The read side loads the list only when this marker is at least 2.
        output.putInt("PendingReplantsVersion", 2);
        output.putLong("NetherFungusRun", nextFungusRun);
        output.putInt("NetherFungusRounds", fungusRounds);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without this key falls back to Long.MIN_VALUE, so fungusRunDue schedules a full
        // interval from the first check after loading.
        nextFungusRun = input.getLongOr("NetherFungusRun", Long.MIN_VALUE);
        fungusRounds = input.getIntOr("NetherFungusRounds", 0);
        // Cleared first so that reading into an existing entity replaces the list instead of
        // appending to it.
        pendingReplants.clear();
        // Only saves written in the current format carry the list; older ones are skipped.
        if (input.getIntOr("PendingReplantsVersion", 0) >= 2)
            input.read("Pending2x2Replants", PendingReplant.CODEC.listOf()).ifPresent(pendingReplants::addAll);
    }

    public LumberjackGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected String requiredToolId() {
        return "workling:andesite_axe";
    }

    @Override
    protected AndesiteGolemWorkGoal.WorkProfile workProfile() {
        return AndesiteGolemWorkGoal.WorkProfile.LUMBERJACK;
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState();
    }

    /** Game time at which the next fungus run is due; {@code Long.MIN_VALUE} until first scheduled. */
    private long nextFungusRun = Long.MIN_VALUE;
    /**
     * Rounds finished in the current run, saved so that a reload resumes mid-run.
     */
    private int fungusRounds;
    private boolean netherForTests;
    private LumberjackNetherFungusGoal fungusGoal;
    private int workRadiusForTests;

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Kept so aiStep can feed it busy ticks. It stays null until goals are registered, which
        // aiStep checks.
        goalSelector.addGoal(5, fungusGoal = new LumberjackNetherFungusGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on the server every tick, so the goal sees busy time even while it is not being
        // polled.
        if (!level().isClientSide() && fungusGoal != null && netherRules())
            fungusGoal.noteBusy();
    }

    @Override
    public boolean netherRules() {
        return netherForTests || level().dimension() == Level.NETHER;
    }

    /**
     * Lets tests apply the Nether rules outside the Nether.
     */
    public void forceNetherForTests(boolean nether) {
        netherForTests = nether;
    }

    /**
     * Overrides the work radius for tests; a value of zero or less restores the normal radius.
     */
    public void workRadiusForTests(int radius) {
        workRadiusForTests = radius;
    }

    @Override
    public int workRadius() {
        return workRadiusForTests > 0 ? workRadiusForTests : super.workRadius();
    }

    public boolean fungusRunDue(long now) {
        if (nextFungusRun == Long.MIN_VALUE)
            // the first call only schedules the run, so the first one waits a full interval too
            nextFungusRun = now + LumberjackNetherFungusGoal.RUN_TICKS;
        // Example: the first call at tick 1000 sets the run to 7000, so it is due from tick 7000
        // on.
        return now >= nextFungusRun;
    }

    /**
     * Counts one finished round; after {@link LumberjackNetherFungusGoal#ROUNDS} rounds the run ends and
     * the next one is scheduled.
     */
    public void fungusRoundDone(long now) {
        // Until the last round, nextFungusRun is left unchanged, so the run stays due for the
        // following rounds. With ROUNDS = 3, the third call resets the count and schedules the
        // next run RUN_TICKS later.
        if (++fungusRounds < LumberjackNetherFungusGoal.ROUNDS)
            return;
        fungusRounds = 0;
        nextFungusRun = now + LumberjackNetherFungusGoal.RUN_TICKS;
    }

    public int fungusRounds() {
        return fungusRounds;
    }

    public long nextFungusRun() {
        return nextFungusRun;
    }

    public void fungusRunDueForTests() {
        // Sets the run due at the current game time, which also skips the first-call scheduling in
        // fungusRunDue.
        nextFungusRun = level().getGameTime();
    }
}
