package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

/**
 * The worker rule set that most jobs share.
 *
 * <p>A job variant sets the tool, profile, and chest, and then overrides exactly the rule that really
 * differs. Call super when the rule has not changed.
 */
public abstract class WorkerGolem extends AndesiteGolem {

    protected WorkerGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerJobGoals() {
        // A null profile registers no work goal, and workGoal is left unassigned.
        if (workProfile() != null)
            goalSelector.addGoal(2, workGoal = new AndesiteGolemWorkGoal(this, workProfile()));
        // Paving home runs at priority 1, ahead of the work goal at 2.
        goalSelector.addGoal(1, new WorkerPaveHomeGoal(this));
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Clearing at 3 ranks after work and paving but ahead of item collection at 4.
        goalSelector.addGoal(3, new WorkerClearVegetationGoal(this));
        if (collectsLooseItems())
            goalSelector.addGoal(4, new GolemLooseItemGoal(this));
        // bone meal ranks below clearing and item collection
        if (workProfile() == AndesiteGolemWorkGoal.WorkProfile.FARMER)
            goalSelector.addGoal(5, new AndesiteGolemBonemealGoal(this));
        if (workProfile() == AndesiteGolemWorkGoal.WorkProfile.LUMBERJACK)
            goalSelector.addGoal(5, new AndesiteGolemBonemealGoal(this,
                state -> state.is(BlockTags.SAPLINGS) || state.is(Blocks.MANGROVE_PROPAGULE)
                    // nether fungi are grown like saplings
                    || AndesiteGolemWorkGoal.isNetherFungus(state)));
    }

    /** Whether another running goal at priority {@code <= priority} holds the golem busy. */
    public boolean busyWithOtherGoals(Goal except, int priority) {
        // Only running goals count, never `except` itself. A lower number is more important, so
        // `<= priority` means equally or more important.
        return goalSelector.getAvailableGoals().stream().anyMatch(w -> w.isRunning() && w.getGoal() != except && w.getPriority() <= priority);
    }

    /** Whether the golem picks up loose items; workers do by default. */
    protected boolean collectsLooseItems() {
        return true;
    }

    /**
     * How far out vegetation is cleared; the whole work radius by default.
     */
    public int vegetationRadius() {
        return workRadius();
    }

    @Override
    protected boolean restRule() {
        // Rests at night, or whenever the job's tool is missing.
        return shouldRestAtNight() || !hasRequiredTool();
    }

    @Override
    protected GolemRestHoming restHoming() {
        return GolemRestHoming.OWN_CHEST;
    }

    @Override
    protected int restGoalPriority() {
        // Lower is more important.
        return 1;
    }

    public boolean shouldRestAtNight() {
        // Needs a chest. Never rests in the Nether, and a lit work area keeps the golem working
        // through the night.
        return getChest() != null && !netherRules() && restCycle().isNight() && !workAreaLit();
    }

    /** The tool's item id, or {@code null} when the work needs no tool at all. */
    protected @Nullable String requiredToolId() {
        return null;
    }

    public boolean hasRequiredTool() {
        String id = requiredToolId();
        // A null id means the job needs no tool, so the check passes even without a chest.
        if (id == null)
            return true;
        return hasTool(id);
    }

    public boolean hasTool(String id) {
        AndesiteGolemChestBlockEntity chest = getChest();
        if (chest == null)
            return false;
        // Any slot of the tool container may hold the usable tool.
        for (int i = 0; i < chest.getTool().getContainerSize(); i++) {
            ItemStack stack = chest.getTool().getItem(i);
            if (WorkerToolUse.usable(stack, id))
                return true;
        }
        return false;
    }

    public void wearTool(String id) {
        AndesiteGolemChestBlockEntity chest = getChest();
        if (chest != null)
            WorkerToolUse.use(chest, id);
    }

    /**
     * Wears the job's own tool. Jobs with no required tool skip the wear.
     */
    public void wearJobTool() {
        // The id is read twice, so an override must return the same value both times.
        if (requiredToolId() != null)
            wearTool(requiredToolId());
    }

    /**
     * Whether the golem may follow this path for its work.
     */
    public boolean canTakeWorkPath(Path path) {
        return WorkerWorkPath.permits(level(), path);
    }
}
