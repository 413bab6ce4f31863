/*
 * Runs one builder golem's errands as a goal. At most one errand is held at a time, chosen from
 * the site in a fixed order and claimed there. The golem walks until the errand is in reach from a
 * safe cell, waits out a cooldown, then does it and drops it. The own project belongs to the
 * golem's chest, and the site is that project's work project, which may be another project it
 * helps. Errands it cannot reach go back through outOfReach, and watchStill rescues a golem that
 * stands still.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import mod.workling.AllBlocks;
import mod.workling.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A builder golem's work on its site, one errand at a time: once the build is placed, taking its scaffolding down;
 * before, felling trees, clearing blocks, putting up scaffolding and placing the blueprint's blocks, as the site
 * hands them out. The golem walks to a spot within reach of the errand and does it there. While the site is left
 * alone its chests do the work, and the golem waits on its chest.
 */
public class BuilderWorkGoal extends Goal {

    /** Squared reach from a golem's head, one block above its feet, to a block. */
    public static final int REACH_SQR = 20;
    /** How far around its errand a golem looks for a spot to stand on. */
    public static final int STAND_SEARCH = 4;
    /** Ticks a golem walks towards one errand before it counts as out of reach. */
    public static final int TRAVEL_TICKS = 200;
    /** Plants near a cleared block that go with it. */
    public static final int PLANTS_PER_CLEAR = 4;
    /** Ticks between two rescues of a golem that stands still. */
    public static final int RESCUE_TICKS = 400;
    /** Ticks a golem takes for one errand done where it stands, as long as its chest takes for a shot. */
    public static final int ERRAND_TICKS = BuilderProject.ALONE_SHOT_TICKS;

    private enum Kind {
        TAKE_DOWN, TREE, CLEAR, SCAFFOLD, PLACE
    }

    /**
     * target is set only for PLACE errands; pos is the block the errand acts on.
     */
    private record Errand(Kind kind, BlockPos pos, @Nullable BuilderProject.Target target) {}

    public int stuckRescues;
    /**
     * Each placed target's position is added in place; nothing here clears the list.
     */
    public final List<BlockPos> placedPositions = new ArrayList<>();

    private final BuilderGolem golem;
    @Nullable
    private Errand errand;
    @Nullable
    private BlockPos stand;
    private int travelled;
    /**
     * Tool index of the last block cleared or tree felled, -1 before any; handed to nextToClear.
     */
    private int heldTool = -1;
    /**
     * Starts at minus RESCUE_TICKS so a rescue is allowed at once: at time 0, 0 minus -400 is 400,
     * which is not below the limit.
     */
    private long lastRescue = -RESCUE_TICKS;
    /**
     * Game time before which no errand is carried out; set ERRAND_TICKS ahead after each one.
     */
    private long readyAt;

    public BuilderWorkGoal(BuilderGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** From standing at standAt, the golem reaches the target. */
    public static boolean reachSpot(BlockPos standAt, BlockPos target) {
        // Measured from the head cell: standing at (0,64,0) the head is at (0,65,0), so (4,65,2)
        // is 16+4=20 away and in reach, while (4,66,2) is 21 away and out of reach.
        return standAt.above().distSqr(target) <= REACH_SQR;
    }

    /** The clearing tool a block takes: the shovel for soil, the axe for wood and plants, else the pickaxe. */
    public static int toolFor(BlockState state) {
        // The tags are tried in this order, so a block in both the shovel and axe tags gets the
        // shovel. Tree parts and site plants get the axe even without the axe tag.
        if (state.is(BlockTags.MINEABLE_WITH_SHOVEL))
            return BuilderProject.TOOL_SHOVEL;
        if (state.is(BlockTags.MINEABLE_WITH_AXE) || BuilderProject.treePart(state) || BuilderProject.isSitePlant(state))
            return BuilderProject.TOOL_AXE;
        return BuilderProject.TOOL_PICKAXE;
    }

    @Nullable
    private BuilderProject own() {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        return chest != null && chest.isBuilder() ? chest.builder() : null;
    }

    /** The project whose scaffolding this golem takes down: the one it helps take down, else its own. */
    private BuilderProject takingDown(BuilderProject own) {
        BuilderProject other = own.takeDownProject();
        return other != null ? other : own;
    }

    @Override
    public boolean canUse() {
        // Needs the own project with every tool, and never runs while the site is alone. Once
        // placement is done it runs for take-down whatever the site's state; before that, only
        // while the site runs and is not resting.
        BuilderProject own = own();
        if (own == null || !own.hasAllTools())
            return false;
        BuilderProject site = own.workProject();
        return !site.alone && (own.placementDone || site.running() && !site.resting());
    }

    @Override
    public void start() {
        golem.working = true;
        errand = null;
    }

    @Override
    public void stop() {
        golem.working = false;
        golem.getNavigation().stop();
        BuilderProject own = own();
        // Claims this golem holds on its work project are handed back for other golems.
        if (own != null)
            own.workProject().unclaim(golem.getUUID());
        errand = null;
    }

    @Override
    public void tick() {
        BuilderProject own = own();
        if (own == null || !(golem.level() instanceof ServerLevel level))
            return;
        BuilderProject site = own.workProject();
        // A new errand resets the stand and the travel count; with no errand to hand, the tick
        // ends.
        if (errand == null) {
            errand = next(level, own, site);
            stand = null;
            travelled = 0;
            if (errand == null)
                return;
        }
        BlockPos at = golem.blockPosition();
        // The golem must move when the target is out of reach, when it stands in the target cell
        // or has its head in it, or when the site does not count its cell as safe.
        if (!reachSpot(at, errand.pos()) || at.equals(errand.pos()) || at.above().equals(errand.pos())
            || !site.safeStand(level, at)) {
            if (stand == null)
                stand = findStand(level, site, errand.pos());
            // With no stand, or after more than TRAVEL_TICKS ticks of walking, the errand is given
            // up: on the 201st tick it goes back through outOfReach. outOfReach reads errand, so
            // errand is cleared only after that call.
            if (stand == null || ++travelled > TRAVEL_TICKS) {
                outOfReach(level, own, site);
                errand = null;
                return;
            }
            if (golem.getNavigation().isDone())
                golem.getNavigation().moveTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, 1);
            return;
        }
        golem.getNavigation().stop();
        // In reach but still cooling down, the golem keeps its errand and waits.
        if (level.getGameTime() < readyAt)
            return;
        readyAt = level.getGameTime() + ERRAND_TICKS;
        // The errand is dropped before it runs, so the next tick picks a fresh one whatever the
        // handler does.
        Errand now = errand;
        errand = null;
        switch (now.kind()) {
            case TAKE_DOWN -> takeDown(level, takingDown(own), now.pos());
            case TREE -> fell(level, own, site, now.pos());
            case CLEAR -> clear(level, own, site, now.pos());
            case SCAFFOLD -> scaffold(level, own, site, now.pos());
            case PLACE -> place(level, own, site, now.target());
        }
    }

    /**
     * The next errand: the highest piece to take down once placement is done (and completing the build when none
     * is left), else a tree, a block to clear, a scaffold piece for scaffolders, and a target to place.
     */
    @Nullable
    private Errand next(ServerLevel level, BuilderProject own, BuilderProject site) {
        UUID me = golem.getUUID();
        BlockPos at = golem.blockPosition();
        if (own.placementDone) {
            BuilderProject from = takingDown(own);
            // The highest untaken piece comes first, the reverse of the lowest-first plan, and it
            // is claimed before it is handed out.
            BlockPos piece = from.scaffolds.stream().filter(p -> !from.takeDownTaken(level, p, me))
                .max(Comparator.comparingInt(BlockPos::getY)).orElse(null);
            if (piece != null) {
                from.claimTakeDown(level, piece, me);
                return new Errand(Kind.TAKE_DOWN, piece, null);
            }
            // Only a golem taking down its own project completes it, and only once that project's
            // scaffold list is empty; a helper just gets no errand.
            if (from == own && own.scaffolds.isEmpty())
                own.complete(level);
            return null;
        }
        if (!site.running() || site.resting())
            return null;
        // functions is a bit mask with one bit per tool index, so trees are offered only when the
        // axe bit is set.
        int functions = site.functionsOf(level, me);
        if ((functions & 1 << BuilderProject.TOOL_AXE) != 0 && site.hasTrees()) {
            BlockPos tree = site.nextTree(level, me, at);
            if (tree != null)
                return new Errand(Kind.TREE, tree, null);
        }
        BlockPos clear = site.nextToClear(level, me, functions, heldTool, at);
        if (clear != null)
            return new Errand(Kind.CLEAR, clear, null);
        // Scaffolding needs stage 2 or more, a planned site and a scaffolder. Access pieces come
        // only at stage 3 or more, for the access master, and only when no site piece is missing.
        if (site.stage >= 2 && site.sitePlanned && site.isScaffolder(level, me)) {
            BlockPos piece = site.missingSiteScaffold(level, site.scaffoldGaveUp, at, me);
            if (piece == null && site.stage >= 3 && site.isAccessMaster(level, me))
                piece = site.nextAccessPiece(level, site.scaffoldGaveUp, at, me);
            if (piece != null) {
                site.claimScaffold(piece, me);
                return new Errand(Kind.SCAFFOLD, piece, null);
            }
        }
        // Last in line: a blueprint target claimed for this golem, or no errand at all.
        BuilderProject.Target target = site.claim(level, me, at);
        return target == null ? null : new Errand(Kind.PLACE, target.pos(), target);
    }

    /** The standing spot within reach of the target nearest to the golem, remembered by the site. */
    @Nullable
    private BlockPos findStand(ServerLevel level, BuilderProject site, BlockPos target) {
        // A remembered stand is reused while a golem can still stand there; reach and safety are
        // not checked again for it.
        BlockPos known = site.access.standFor(target);
        if (known != null && BuilderRoute.standing(level, known))
            return known;
        BlockPos best = null;
        // Searches a 9 by 9 by 9 cube around the target, 729 cells. It skips the target cell and
        // the cell below it, where the golem's head would be inside the target, and keeps the cell
        // nearest the golem, the first one found on a tie.
        for (BlockPos cell : BlockPos.betweenClosed(target.offset(-STAND_SEARCH, -STAND_SEARCH, -STAND_SEARCH),
            target.offset(STAND_SEARCH, STAND_SEARCH, STAND_SEARCH))) {
            if (cell.equals(target) || cell.above().equals(target) || !reachSpot(cell, target)
                || !BuilderRoute.standing(level, cell) || !site.safeStand(level, cell))
                continue;
            if (best == null || cell.distSqr(golem.blockPosition()) < best.distSqr(golem.blockPosition()))
                best = cell.immutable();
        }
        if (best != null)
            site.access.remember(target, best);
        return best;
    }

    private void outOfReach(ServerLevel level, BuilderProject own, BuilderProject site) {
        UUID me = golem.getUUID();
        // The remembered stand is dropped, so the next search for this target starts afresh.
        site.access.forget(errand.pos());
        switch (errand.kind()) {
            // A take-down piece out of reach is removed anyway. A scaffold piece out of reach is
            // marked unreachable and its claim released.
            case TAKE_DOWN -> takeDown(level, takingDown(own), errand.pos());
            case TREE -> site.treeOutOfReach(level, errand.pos());
            case CLEAR -> site.outOfReach(level, me, errand.pos(), true);
            case SCAFFOLD -> {
                site.scaffoldUnreachable(errand.pos());
                site.releaseScaffold(me);
            }
            case PLACE -> site.outOfReach(level, me, errand.pos(), false);
        }
    }

    /** A piece that cannot be reached comes down all the same, so the build can finish. */
    private void takeDown(ServerLevel level, BuilderProject from, BlockPos piece) {
        // The block is removed only if it is still a scaffold piece; the list entry goes either
        // way.
        if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(piece)))
            level.removeBlock(piece, false);
        from.scaffolds.remove(piece);
        from.steppedOn();
        from.markDirty();
    }

    /** Chorus plants are cut; other trees are felled unless they touch the build, else forgotten. */
    private void fell(ServerLevel level, BuilderProject own, BuilderProject site, BlockPos base) {
        Consumer<ItemStack> drops = stack -> own.store(stack, base);
        boolean done;
        if (LumberjackChorus.isBase(level, base, level.getBlockState(base)))
            done = LumberjackChorus.cut(level, base, drops);
        else {
            WorkerTreeFelling.Found found = WorkerTreeFelling.find(level, base);
            // Not done when no tree is found at the base or the tree touches the build. Then the
            // tree is forgotten, and no tool wears.
            done = found != null && !site.touchesBuild(level, found);
            if (done)
                WorkerTreeFelling.fell(level, found, golem, false, site::inSite, drops);
        }
        if (!done) {
            site.forgetTree(level, base);
            return;
        }
        own.wearTool(BuilderProject.TOOL_AXE);
        heldTool = BuilderProject.TOOL_AXE;
        site.felled(level, base);
    }

    /** Clearing plants wears no tool; plants close by go with the block. */
    private void clear(ServerLevel level, BuilderProject own, BuilderProject site, BlockPos pos) {
        UUID me = golem.getUUID();
        // Destroys only a block the site still needs cleared that is not part of a tree; tree
        // blocks are left alone here.
        if (site.mustClear(level, pos) && !site.isTreeBlock(pos)) {
            // The state is read before the block goes, so the tool choice and the plant test see
            // the original block.
            BlockState state = level.getBlockState(pos);
            int tool = toolFor(state);
            BlockHelper.destroyBlock(level, pos, 1f, stack -> own.store(stack, pos));
            if (!BuilderProject.isSitePlant(state))
                own.wearTool(tool);
            heldTool = tool;
            // Up to PLANTS_PER_CLEAR plants the site hands out near the block are destroyed with
            // it and stored in the own project.
            for (BlockPos plant : site.takePlantsNear(level, me, pos, PLANTS_PER_CLEAR)) {
                BlockHelper.destroyBlock(level, plant, 1f, stack -> own.store(stack, plant));
                site.cleared(plant);
            }
        }
        // Checked again after the destroy: a block that still needs clearing, such as a skipped
        // tree block, is queued again; otherwise it counts as cleared. The claim is released
        // either way.
        if (site.mustClear(level, pos))
            site.addClear(level, pos);
        else
            site.cleared(pos);
        site.releaseClear(pos);
    }

    /** The piece is shaped against the block below it; the golem's own project keeps it. */
    private void scaffold(ServerLevel level, BuilderProject own, BuilderProject site, BlockPos pos) {
        if (BuilderRoute.placeable(level, pos)) {
            // Calling updateShape with DOWN sets BOTTOM from the block below, since the block has
            // no placement hook.
            BlockState piece = AllBlocks.BUILDER_SCAFFOLD.getDefaultState().updateShape(level, level, pos, Direction.DOWN,
                pos.below(), level.getBlockState(pos.below()), level.getRandom());
            level.setBlockAndUpdate(pos, piece);
            // The own project records the piece even when the site is another project, so its own
            // take-down finds it.
            own.scaffolds.add(pos.immutable());
            own.progressed();
            own.markDirty();
        } else if (!AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos)))
            site.scaffoldUnreachable(pos);
        site.releaseScaffold(golem.getUUID());
    }

    /**
     * The golem's own project pays the impulse. Without impulses in its chest the target goes back, and the build
     * pauses when the whole network has none; without the materials the site handles it as missing. Scaffolding on
     * the target comes out first; an air target is only released.
     */
    private void place(ServerLevel level, BuilderProject own, BuilderProject site, BuilderProject.Target t) {
        UUID me = golem.getUUID();
        boolean creative = site.ownerInCreative();
        // A block target whose cell still needs clearing is queued for clearing and handed back.
        if (!t.entity() && site.needsClearing(level, t.pos())) {
            site.addClear(level, t.pos());
            site.unclaim(me);
            return;
        }
        // Creative owners skip both the impulse check and the material check.
        if (!creative && !own.hasImpulse()) {
            if (!site.networkHasImpulse())
                site.pauseForGunpowder();
            site.unclaim(me);
            return;
        }
        if (!creative && !t.requirement().getRequiredItems().isEmpty() && !site.canPay(t.requirement())) {
            site.missing(level, t, me);
            return;
        }
        // The piece is dropped from the site's list and from every helper project's list, since a
        // helper project may be the one holding it.
        if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(t.pos()))) {
            level.removeBlock(t.pos(), false);
            site.scaffolds.remove(t.pos());
            for (BuilderProject h : site.helperProjects())
                h.scaffolds.remove(t.pos());
        }
        // An air target still has its scaffold removed above; then it is only released.
        if (t.state() != null && t.state().isAir()) {
            site.release(me);
            return;
        }
        // A creative owner who cannot pay still gets the block placed.
        if (site.canPay(t.requirement()))
            site.pay(t.requirement());
        site.place(level, t, me, own);
        placedPositions.add(t.pos());
    }

    /**
     * Told by the site's watchdog each tick while the crew works; when the site has stood still too long the golem
     * is rescued, at most once every RESCUE_TICKS: out of a hanging scaffold piece over its head, or else back on
     * top of its chest with its errand handed back.
     */
    public void watchStill(ServerLevel level, long now, boolean frozen) {
        BuilderProject own = own();
        // Does nothing unless the site reports the crew frozen, the golem has a builder chest, and
        // RESCUE_TICKS have passed since the last rescue.
        if (!frozen || own == null || now - lastRescue < RESCUE_TICKS)
            return;
        // The time is set before either rescue is tried, so both kinds count towards the limit.
        lastRescue = now;
        stuckRescues++;
        BuilderProject site = own.workProject();
        // Freeing a hanging piece above the golem's head is tried first and ends the rescue when
        // it works.
        if (site.freeFromHangingPiece(level, golem.blockPosition().above()))
            return;
        // Otherwise the claims go back, the errand is dropped and the golem is teleported onto its
        // chest's top.
        site.unclaim(golem.getUUID());
        errand = null;
        golem.getNavigation().stop();
        Vec3 top = AndesiteGolem.chestTop(own.chest().getBlockPos());
        golem.teleportTo(top.x, top.y, top.z);
    }
}
