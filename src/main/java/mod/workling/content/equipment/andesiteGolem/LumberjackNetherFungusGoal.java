package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.NetherFungusBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the Nether tree farm producing.
 *
 * <p>When a run is due and the golem is idle, it walks to a free nylium block in its territory, applies
 * bone meal from its chest and carries off the fungi that sprouted. Fungi that are already growable
 * around the chest take precedence, and only fungi that appeared after the bone meal are picked.
 */
public class LumberjackNetherFungusGoal extends Goal {

    /** Five minutes between runs. */
    public static final int RUN_TICKS = 6000;
    /** Rounds per run, spaced {@link #RUN_TICKS} apart. */
    public static final int ROUNDS = 3;
    /** Enough quiet for the goal that displaced us to actually start and be measurable. */
    private static final int IDLE_TICKS = 40;
    /** Goals at this priority or more important count as keeping the golem busy. */
    private static final int JOB_PRIORITY = 5;
    /** Reach around a nylium block in which sprouted fungi are picked. */
    private static final int SPREAD_XZ = 4, SPREAD_Y = 2;
    /** Travel ticks after which the visit is abandoned. */
    private static final int GIVE_UP_TICKS = 300;
    /**
     * Paths opened while looking for the next spot - a guard, not a measure. Only the nearest
     * candidates get a path.
     */
    private static final int MAX_PATHS = 8;

    private final LumberjackGolem golem;
    private @Nullable BlockPos target;
    private int travelTicks;
    /** The last tick any other Goal queued or ran: the pause, and what idle means. Far in the past, without overflowing {@code now - busyAt}. */
    private long busyAt = Long.MIN_VALUE / 4;
    /** When the next nylium search may open its paths; canUse runs every tick. */
    private long nextSearch;

    public LumberjackNetherFungusGoal(LumberjackGolem golem) {
        this.golem = golem;
        // MOVE and LOOK keep this goal from running alongside other goals that claim those flags.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Written every tick, so the read side is a fact instead of a promise about every goal that might run. */
    void noteBusy() {
        // carrying something counts as busy too
        if (golem.busyWithOtherGoals(this, JOB_PRIORITY) || !golem.getCarried().isEmpty())
            busyAt = golem.level().getGameTime();
    }

    @Override
    public boolean canUse() {
        if (!(golem.level() instanceof ServerLevel level) || !golem.netherRules() || !golem.hasRequiredTool())
            return false;
        long now = level.getGameTime();
        // Records busy time here as well as in noteBusy.
        if (golem.busyWithOtherGoals(this, JOB_PRIORITY) || !golem.getCarried().isEmpty()) {
            busyAt = now;
            return false;
        }
        // fungusRunDue runs first, so the first idle poll schedules the run. Example: with busyAt
        // at 1000, tick 1039 is still too soon and 1040 passes.
        if (!golem.fungusRunDue(now) || now - busyAt < IDLE_TICKS || now < nextSearch)
            return false;
        // Set before the chest checks, so a failed check also waits 20 ticks before the next
        // search.
        nextSearch = now + 20;
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // Requires a free chest slot and at least one bone meal before any search opens paths.
        if (chest == null || !chest.hasEmptySlot() || chest.personalCount(Items.BONE_MEAL) == 0)
            return false;
        // Growable fungi in the territory come first.
        if (fungusToFeed(level))
            return false;
        // A null result means no reachable nylium, and the goal does not start.
        target = nylium(level);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Also ends once travel has taken GIVE_UP_TICKS ticks, or when tick clears the target.
        return target != null && golem.netherRules() && golem.getChest() != null && golem.hasRequiredTool() && travelTicks < GIVE_UP_TICKS;
    }

    @Override
    public void start() {
        travelTicks = 0;
    }

    @Override
    public void stop() {
        target = null;
        golem.getNavigation().stop();
        golem.setState(CopperGolemState.IDLE);
    }

    @Override
    public void tick() {
        if (target == null || !(golem.level() instanceof ServerLevel level))
            return;
        BlockState nylium = level.getBlockState(target);
        // The block may change while the golem walks there, so the visit ends if the nylium is
        // gone or its top is covered.
        if (!isNylium(nylium) || !level.getBlockState(target.above()).isAir()) {
            target = null;
            return;
        }
        // Within 2.5 blocks of the centre of the block above the nylium counts as arrived.
        if (golem.position().distanceTo(Vec3.atCenterOf(target.above())) > 2.5) {
            // Repaths every 20 travel ticks, or sooner when navigation has finished. travelTicks
            // only counts ticks spent out of reach.
            if (travelTicks++ % 20 == 0 || golem.getNavigation().isDone())
                golem.getNavigation().moveTo(target.getX() + .5, target.getY() + 1, target.getZ() + .5, 1);
            return;
        }
        golem.getNavigation().stop();
        golem.getLookControl().setLookAt(Vec3.atCenterOf(target));
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // Without bone meal the round ends here and is not counted.
        if (chest == null || chest.takePersonal(s -> s.is(Items.BONE_MEAL)).isEmpty()) {
            target = null;
            return;
        }
        golem.recordBonemealUse();
        for (ItemStack fungus : bonemealAndPick(level, target))
            golem.carry(fungus);
        // The round counts even when nothing sprouted.
        golem.fungusRoundDone(level.getGameTime());
        target = null;
    }

    /**
     * Applies bone meal to the nylium and returns the fungus the crop added around it: exactly those
     * blocks and nothing older, removing them from the world.
     */
    public static List<ItemStack> bonemealAndPick(ServerLevel level, BlockPos pos) {
        List<ItemStack> picked = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        if (!isNylium(state) || !(state.getBlock() instanceof BonemealableBlock bonemealable) || !bonemealable.isValidBonemealTarget(level, pos, state, BonemealSource.MOB))
            return picked;
        // Fungi already present are recorded first, so that only newly sprouted blocks are taken
        // afterwards.
        Set<BlockPos> before = new HashSet<>();
        for (BlockPos p : around(pos))
            if (AndesiteGolemWorkGoal.isNetherFungus(level.getBlockState(p)))
                before.add(p.immutable());
        bonemealable.performBonemeal(level, level.getRandom(), pos, state, BonemealSource.MOB);
        // Bone meal particles.
        level.levelEvent(1505, pos, 15);
        // Pick only the fungi that were not there before the bone meal.
        for (BlockPos p : around(pos)) {
            BlockState plant = level.getBlockState(p);
            if (AndesiteGolemWorkGoal.isNetherFungus(plant) && !before.contains(p)) {
                picked.add(new ItemStack(plant.getBlock()));
                // Destroyed without drops; the picked stack stands in for the item.
                level.destroyBlock(p, false);
            }
        }
        return picked;
    }

    /** The blocks around a nylium block in which sprouted fungi are looked for. */
    private static Iterable<BlockPos> around(BlockPos pos) {
        // Scans 9 x 9 horizontally and one extra block on top, since fungi grow above the nylium.
        // Example: nylium at y 64 gives y 62 to 67, which is 486 positions.
        return BlockPos.betweenClosed(pos.offset(-SPREAD_XZ, -SPREAD_Y, -SPREAD_XZ), pos.offset(SPREAD_XZ, SPREAD_Y + 1, SPREAD_XZ));
    }

    static boolean isNylium(BlockState state) {
        return state.is(Blocks.CRIMSON_NYLIUM) || state.is(Blocks.WARPED_NYLIUM);
    }

    /** Whether the territory holds a growable fungus the golem can reach. */
    private boolean fungusToFeed(ServerLevel level) {
        BlockPos home = golem.getChestPos();
        if (home == null)
            return false;
        int r = golem.workRadius();
        List<BlockPos> found = new ArrayList<>();
        // Scans a cube of side 2r + 1, then keeps only the horizontal disc that inTerritory
        // allows. The vertical range is still limited to r.
        for (BlockPos pos : BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r))) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof NetherFungusBlock fungus && inTerritory(home, pos) && fungus.isValidBonemealTarget(level, pos, state, BonemealSource.MOB))
                found.add(pos.immutable());
        }
        // Nearest first, and only the first MAX_PATHS candidates get a path built.
        found.sort(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p))));
        for (int i = 0; i < found.size() && i < MAX_PATHS; i++)
            if (golem.canTakeWorkPath(golem.getNavigation().createPath(found.get(i), 1)))
                return true;
        return false;
    }

    @Nullable
    private BlockPos nylium(ServerLevel level) {
        BlockPos home = golem.getChestPos();
        if (home == null)
            return null;
        int r = golem.workRadius();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r))) {
            // Skips positions with no air above or with the space above outside build height,
            // since the fungus has to grow there.
            if (!inTerritory(home, pos) || !level.isLoaded(pos) || !isNylium(level.getBlockState(pos)) || !level.getBlockState(pos.above()).isAir() || !level.isInsideBuildHeight(pos.above()))
                continue;
            found.add(pos.immutable());
        }
        found.sort(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p))));
        for (int i = 0; i < found.size() && i < MAX_PATHS; i++)
            if (golem.canTakeWorkPath(golem.getNavigation().createPath(found.get(i).above(), 1)))
                return found.get(i);
        return null;
    }

    private boolean inTerritory(BlockPos home, BlockPos pos) {
        long dx = pos.getX() - home.getX(), dz = pos.getZ() - home.getZ();
        // Long arithmetic keeps the squares from overflowing int. The test is inclusive and checks
        // only X and Z.
        return dx * dx + dz * dz <= (long) golem.workRadius() * golem.workRadius();
    }
}
