/*
 * Base for chest-bound golems: it keeps a chest position, one carried stack, a per-day bone meal
 * count and a rest cycle, and saves the chest and the carried stack. A home goal walks the golem
 * to the top of its chest whenever the rest rule holds or it carries something, and empties the
 * stack into the chest there. Subclasses shape the job, rest rule, homing and goal priority by
 * overriding the protected hooks. A golem that dies on the server is recorded in the graveyard
 * first.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.golemRevival.GolemGraveyard;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A golem that lives by its chest: it keeps the chest's position, goes home to rest and to put away what it
 * carries, and counts the bone meal it spends. Job golems extend it and add their goals in
 * {@link #registerJobGoals()}.
 */
public abstract class AndesiteGolem extends AbstractGolem {

    /** How far around its chest a golem works by default. */
    public static final int WORK_RADIUS = 16;

    /** Assigned while the goals are registered, during the Mob constructor, so it takes no initializer. */
    protected AndesiteGolemWorkGoal workGoal;
    /**
     * Null until setChest runs or a save with Chest loads; getChest, the home goal and workAreaLit
     * all treat null as having no home.
     */
    private @Nullable BlockPos chestPos;
    /**
     * Never null; ItemStack.EMPTY when nothing is carried.
     */
    private ItemStack carried = ItemStack.EMPTY;
    private CopperGolemState state = CopperGolemState.IDLE;
    /**
     * Field initializers run after the Mob constructor has already called registerGoals, so this
     * is only usable once goals tick, never while they are being built.
     */
    private final GolemRestCycle restCycle = new GolemRestCycle(this);
    /**
     * -1 never equals a day number from a non-negative day time, so the first count always starts
     * by resetting to zero.
     */
    private long bonemealDay = -1;
    /**
     * Not saved, so the count starts again from zero after a reload.
     */
    private int bonemealUses;

    protected AndesiteGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        // Added before the job goals; at the default priority 0 it outranks them, and its MOVE
        // flag keeps them from steering the golem while it heads home.
        goalSelector.addGoal(restGoalPriority(), new GoHomeGoal());
        registerJobGoals();
    }

    /** The job's own goals; none for a golem without a job. */
    protected void registerJobGoals() {
    }

    /** The job's work profile, or null for a golem without work. */
    protected @Nullable AndesiteGolemWorkGoal.WorkProfile workProfile() {
        return null;
    }

    public int workRadius() {
        return WORK_RADIUS;
    }

    /** Whether the golem rests now; by default at night, when it has a chest to rest by. */
    protected boolean restRule() {
        // Requires a live chest block entity, not just a position, so a golem whose chest has gone
        // does not rest.
        return getChest() != null && restCycle().isNight();
    }

    protected GolemRestHoming restHoming() {
        return GolemRestHoming.OWN_CHEST;
    }

    /** Lower is more important; going home comes before everything by default. */
    protected int restGoalPriority() {
        return 0;
    }

    public GolemRestCycle restCycle() {
        return restCycle;
    }

    public boolean netherRules() {
        return level().dimension() == Level.NETHER;
    }

    /** Whether an asurine torch lights the work area around the chest. */
    public boolean workAreaLit() {
        if (chestPos == null)
            return false;
        // Scans a cube 2r + 1 blocks on a side, 33 for the default 16, so up to 35,937 block reads
        // per call; the first torch found ends the scan.
        int r = workRadius();
        for (BlockPos pos : BlockPos.betweenClosed(chestPos.offset(-r, -r, -r), chestPos.offset(r, r, r))) {
            BlockState state = level().getBlockState(pos);
            if (AllBlocks.ASURINE_TORCH.has(state) || AllBlocks.ASURINE_WALL_TORCH.has(state))
                return true;
        }
        return false;
    }

    /** The chest a spawn egg places under a golem of this kind. */
    protected BlockState spawnEggChestState() {
        return AllBlocks.ANDESITE_GOLEM_CHEST.getDefaultState();
    }

    public @Nullable BlockPos getChestPos() {
        return chestPos;
    }

    public void setChest(BlockPos chest) {
        // immutable() keeps a mutable position the caller reuses from moving the home later.
        chestPos = chest.immutable();
    }

    /** The golem's chest, while its block entity is there. */
    public @Nullable AndesiteGolemChestBlockEntity getChest() {
        // Null both when no position is set and when the block there no longer holds a golem chest
        // entity.
        return chestPos != null && level().getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest
            ? chest : null;
    }

    /** Where a golem stands on its chest: the middle of the block above it. */
    public static Vec3 chestTop(BlockPos chest) {
        // A chest at (10, 64, 5) gives (10.5, 65, 5.5).
        return Vec3.atBottomCenterOf(chest.above());
    }

    /** Whether nothing solid takes the place on top of the chest. */
    public static boolean chestTopFree(ServerLevel level, BlockPos chest) {
        // Checks collision rather than air, so water or other blocks without collision above the
        // chest still count as free.
        return level.getBlockState(chest.above()).getCollisionShape(level, chest.above()).isEmpty();
    }

    public ItemStack getCarried() {
        return carried;
    }

    /**
     * Takes the stack in hand. A stack of the same item joins what is carried; anything else goes straight into
     * the chest, and what has no room there is dropped.
     */
    public void carry(ItemStack stack) {
        // An empty hand takes a copy of the whole stack, whatever item it is.
        if (carried.isEmpty()) {
            carried = stack.copy();
            return;
        }
        ItemStack rest = stack.copy();
        if (ItemStack.isSameItemSameComponents(carried, rest)) {
            // Carrying 60 of an item that stacks to 64 and given 10: 4 move in, carried reaches
            // 64, and 6 go on to the chest.
            int moved = Math.min(rest.getCount(), carried.getMaxStackSize() - carried.getCount());
            carried.grow(moved);
            rest.shrink(moved);
        }
        // Also reached with the whole stack when the items differ, so the carried stack is never
        // replaced.
        if (!rest.isEmpty())
            putBack(rest);
    }

    /** Puts the stack into the chest; what has no room there, or finds no chest, is dropped. */
    protected void putBack(ItemStack stack) {
        AndesiteGolemChestBlockEntity chest = getChest();
        // Whatever insert hands back is treated as the overflow; with no chest, the whole stack
        // drops at the golem's position.
        ItemStack rest = chest == null ? stack : chest.insert(stack);
        if (!rest.isEmpty())
            level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), rest));
    }

    public void recordBonemealUse() {
        // Called first so a new day resets the count before it grows; the first use of a day
        // counts 1, not yesterday's total plus 1.
        bonemealUsesToday();
        bonemealUses++;
    }

    /** Bone meal spent since the day began. */
    public int bonemealUsesToday() {
        // Days are 24000 ticks of day time, so a day time of 50,000 is day 2.
        long day = level().getDayTime() / 24000;
        if (day != bonemealDay) {
            bonemealDay = day;
            bonemealUses = 0;
        }
        return bonemealUses;
    }

    public void setState(CopperGolemState state) {
        this.state = state;
    }

    /** A golem that dies is recorded in the graveyard, so a revival pumpkin can bring it back. */
    @Override
    public void die(DamageSource source) {
        // Recorded only on a server level and before super.die, so client-side deaths record
        // nothing.
        if (level() instanceof ServerLevel level)
            GolemGraveyard.get(level.getServer()).bury(getUUID());
        super.die(source);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Left out when no chest is set; loading then reads null.
        if (chestPos != null)
            output.store("Chest", BlockPos.CODEC, chestPos);
        output.store("Carried", ItemStack.OPTIONAL_CODEC, carried);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        chestPos = input.read("Chest", BlockPos.CODEC).orElse(null);
        carried = input.read("Carried", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
    }

    /**
     * Walks home while the rest rule holds or something is carried; at home the carried stack goes into the
     * chest.
     */
    private class GoHomeGoal extends Goal {
        /**
         * Ticks since the goal started, used to re-path every 20 ticks.
         */
        private int ticks;

        GoHomeGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Needs only a position, not a live chest; a golem whose chest is gone still walks
            // there, and putBack drops its stack.
            return chestPos != null && (restRule() || !carried.isEmpty());
        }

        @Override
        public void start() {
            ticks = 0;
        }

        @Override
        public void tick() {
            // A switch expression over the enum with no default, so a new GolemRestHoming value
            // will not compile here until it gets a case.
            Vec3 home = switch (restHoming()) {
                case OWN_CHEST -> chestTop(chestPos);
            };
            // Within 1.5 blocks of the chest top counts as home.
            if (position().distanceTo(home) > 1.5) {
                // Re-paths on the first tick, every 20 ticks after that, and whenever navigation
                // is done, so a finished or failed path is tried again.
                if (ticks++ % 20 == 0 || getNavigation().isDone())
                    getNavigation().moveTo(home.x, home.y, home.z, 1);
                return;
            }
            getNavigation().stop();
            // carried is cleared before putBack, so canUse sees an empty hand next time and
            // nothing can be put away twice.
            if (!carried.isEmpty()) {
                ItemStack stack = carried;
                carried = ItemStack.EMPTY;
                putBack(stack);
            }
        }
    }
}
