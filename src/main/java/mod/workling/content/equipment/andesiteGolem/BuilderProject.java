/*
 * Runs one builder chest's schematic job: the chest's blueprint, material, tool and gunpowder
 * slots feed a SchematicPrinter, and tick drives the job through three phases. Phase 1 scans the
 * site box, resolves trees and queues blocks to clear by tool; phase 2 plans and raises
 * scaffolding; phase 3 lists the printer's targets one layer at a time and cuts each layer into
 * strips. Golems claim targets from those strips and then place them, hand them back or report
 * them out of reach through claim, place, unclaim and outOfReach. A master chest pools the golems,
 * materials and gunpowder of its helper chests, and a helper follows its master's project. When
 * nobody is near, the master shoots placements, clearing and felling directly on a timer; slots,
 * settings and plans are saved by writeInventory, while claims and queues start empty after
 * readInventory.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.AllSoundEvents;
import mod.workling.Workling;
import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.content.equipment.golemRevival.GolemMilestones;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.belt.BeltBlockEntity;
import mod.workling.content.kinetics.belt.BeltPart;
import mod.workling.content.kinetics.belt.BeltSlope;
import mod.workling.content.kinetics.saw.TreeCutter;
import mod.workling.content.kinetics.simpleRelays.AbstractSimpleShaftBlock;
import mod.workling.content.schematics.SchematicPrinter;
import mod.workling.content.schematics.cannon.LaunchedItem;
import mod.workling.content.schematics.cannon.MaterialChecklist;
import mod.workling.content.schematics.requirement.ItemRequirement;
import mod.workling.foundation.utility.BlockHelper;
import mod.workling.infrastructure.config.AllConfigs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BuilderProject {

    /**
     * The materials grid is 12 rows of 9 slots; MATERIAL_SIZE is their product, 108, and is the
     * slot count the constructor passes to chest.notifying for materials.
     */
    public static final int MATERIAL_ROWS = 12;
    public static final int MATERIAL_COLUMNS = 9;
    public static final int MATERIAL_SIZE = 108;
    /**
     * With 3 of the 12 rows visible at once, scrolling has 12 - 3 = 9 steps, which is MAX_SCROLL.
     */
    public static final int VISIBLE_ROWS = 3;
    public static final int MAX_SCROLL = 9;
    /**
     * initialize refuses a blueprint whose anchor is not strictly closer than this many blocks to
     * the chest, and stops with targetOutsideRange.
     */
    public static final int MAX_ANCHOR_DISTANCE = 256;

    /**
     * Slot indices in tools, in TOOL_IDS order. The first three also index toClear and the bits of
     * a golem's function mask, so their values must stay 0, 1 and 2.
     */
    public static final int TOOL_PICKAXE = 0;
    public static final int TOOL_AXE = 1;
    public static final int TOOL_SHOVEL = 2;
    public static final int TOOL_SCAFFOLD = 3;
    public static final int TOOL_COUNT = 4;
    /**
     * A tool slot accepts an item only when its registry key, as a string, equals the id at the
     * same index here.
     */
    public static final List<String> TOOL_IDS = List.of("workling:andesite_pickaxe", "workling:andesite_axe",
        "workling:andesite_shovel", "workling:andesite_scaffolding");

    /**
     * place awards the builder_pharaonic milestone when the owner's tally returned by
     * BuilderTally.add equals exactly this number.
     */
    public static final int PHARAONIC_BLOCKS = 10000;
    /**
     * While RUNNING, tick recomputes the checklist on game times divisible by 200, that is every
     * 10 seconds.
     */
    public static final int CHECKLIST_REFRESH_TICKS = 200;

    private final AndesiteGolemChestBlockEntity chest;
    /**
     * Every container comes from chest.notifying with its slot count. schematic uses slot 0 for
     * the blueprint and slot 1 for empty schematics handed back by complete; clipboard uses slot 0
     * for blank paper and slot 1 for written lists.
     */
    public final SimpleContainer schematic;
    public final SimpleContainer clipboard;
    public final SimpleContainer materials;
    public final SimpleContainer tools;
    public final SimpleContainer gunpowder;

    /**
     * The printer walks the loaded schematic and supplies targets, bounds and schematic states;
     * the checklist holds the required, damage-required and gathered counts that updateChecklist
     * rebuilds.
     */
    public final SchematicPrinter printer = new SchematicPrinter();
    public final MaterialChecklist checklist = new MaterialChecklist();

    /**
     * STOPPED means no job, PAUSED holds a loaded job, RUNNING lets golems claim work. statusMsg
     * is a key suffix; one starting with b: maps to the builder's own translation keys in
     * statusKey.
     */
    public State state = State.STOPPED;
    public String statusMsg = "idle";
    /**
     * Placements already paid for. refillImpulses turns one gunpowder into shotsPerGunpowder
     * impulses when this reaches zero, and place takes one from the paying project.
     */
    public int impulses;
    /**
     * Progress of writing one material list, from 0 up past 1 in steps of 0.05 per tick in
     * tickListPrinter.
     */
    public float bookProgress;

    /**
     * placed and toPlace feed progress(); updateChecklist derives placed from the printer's count
     * of blocks still left, rather than only counting placements.
     */
    public int placed;
    public int toPlace;

    /**
     * First unpaid item of the target that paused the job with missingBlock. It is saved by
     * registry id only, so its components are not kept.
     */
    @Nullable
    public ItemStack missingItem;

    /**
     * Values of replaceMode. shouldPlace switches on them, with MODE_CLEARED handled by the
     * default branch; setReplaceMode and readState clamp to 0..3.
     */
    private static final int MODE_CLEARED = 0;
    private static final int MODE_BREAK_INCORRECT = 1;
    private static final int MODE_ALL = 2;
    private static final int MODE_NON_FULL = 3;

    public int replaceMode = MODE_ALL;
    /**
     * When set, a target whose materials are missing is parked in skippedForMaterial and the job
     * goes on; otherwise the job pauses with missingBlock.
     */
    public boolean skipMissing;
    public boolean replaceBlockEntities;
    private boolean missingNotified;
    /**
     * missingNotified limits the missing-material message to one until a placement or resume
     * clears it; missingRequirement is what autoResume checks canPay against.
     */
    @Nullable
    private ItemRequirement missingRequirement;
    /**
     * skippedSome and skippedUnreachable select the end-of-placement messages sent by
     * finishPlacement.
     */
    private boolean skippedSome;
    private boolean skippedUnreachable;

    /**
     * Set by the first place call of a job, so the builder_first_block milestone is sent once per
     * job; initialize clears it when a stopped job is readied.
     */
    private boolean firstBlockPlaced;
    /**
     * claims maps each golem id to the one target it is placing. returned holds handed-back
     * targets, which claim serves before the current layer. clearing maps a block being cleared to
     * the golem doing it, so two golems do not take the same block.
     */
    private final Map<UUID, Target> claims = new HashMap<>();
    private final ArrayDeque<Target> returned = new ArrayDeque<>();
    private final Map<BlockPos, UUID> clearing = new HashMap<>();
    /**
     * printerDone means the printer has no more positions. placementDone means placing is over and
     * only scaffolding take-down is left. leftoversPending asks returnHome to move the remaining
     * materials into the chest.
     */
    private boolean printerDone;
    public boolean placementDone;
    private boolean leftoversPending;

    /**
     * scaffolds lists the pieces this project put up or adopted, for take-down. sitePlan holds the
     * outer scaffolding and accessPlan the inner pieces; the searches below stop at the first
     * piece above the row they want, so both are kept in ascending Y where this class builds them.
     */
    public final Set<BlockPos> scaffolds = new LinkedHashSet<>();
    public final Set<BlockPos> sitePlan = new LinkedHashSet<>();

    /**
     * sitePlanned is set once planSite has run for the current job; siteReady follows stage 3
     * through setStage and is saved with the plans.
     */
    public boolean sitePlanned;

    public boolean siteReady;

    public final Set<BlockPos> accessPlan = new LinkedHashSet<>();
    /**
     * Counts from BuilderAccessPlan's result, written to the log when the site is planned.
     */
    public int accessUnreachedBefore;
    public int accessUnreachedAfter;
    public int accessColumns;

    public final BuilderAccessNetwork access = new BuilderAccessNetwork();

    /**
     * Copy of the blueprint last given to initialize. tick loads again only when the slot holds
     * something different, so a blueprint that failed to load is not retried every tick.
     */
    private ItemStack lastTried = ItemStack.EMPTY;
    /**
     * dirty collects changes, and tick syncs at most once per 5 ticks: after a sync the cooldown
     * is 5, and it reaches 0 again on the fifth following tick.
     */
    private boolean dirty;
    private int syncCooldown;
    /**
     * Cached count of schematic blocks to place, -1 while unknown; schematicTotal() fills it and
     * the resets set it back to -1.
     */
    private int schematicTotal = -1;
    /**
     * slices are the strips of the current layer, at most one per crew golem at cut time. sliceOf
     * maps a golem to its strip index. listing collects the next layer's targets until it is cut,
     * with its Y and print stage kept in listingY and listingStage.
     */
    private final List<ArrayList<Target>> slices = new ArrayList<>();
    private final Map<UUID, Integer> sliceOf = new HashMap<>();
    private final java.util.List<Target> listing = new java.util.ArrayList<>();
    private int listingY;
    private SchematicPrinter.@Nullable PrintStage listingStage;
    /**
     * Counters of the cuts made by cutIntoSlices; resumeCrew takes back the increment of
     * layersStarted when it recuts the same layer.
     */
    public int layersStarted;
    public int lastSliceCount;
    public int[] lastStripSizes = new int[0];
    /**
     * Print stage of held; it becomes listingStage when held opens the next listing.
     */
    private SchematicPrinter.@Nullable PrintStage heldStage;

    /**
     * Targets set aside because no golem could reach them or the network could not pay for them.
     * lateRound puts them back, at most LATE_ROUNDS times, before placement ends.
     */
    private final java.util.List<Target> skippedForReach = new java.util.ArrayList<>();
    private final java.util.List<Target> skippedForMaterial = new java.util.ArrayList<>();
    /**
     * claim retries the targets skipped for materials at most once per 200 ticks, timed by
     * materialRetryAt.
     */
    public static final int MATERIAL_RETRY_TICKS = 200;
    private long materialRetryAt;
    /**
     * lateRounds counts the rounds of this job and is reset with the clearing state;
     * lateRoundsDone only grows.
     */
    private int lateRounds;
    public int lateRoundsDone;

    /**
     * First target of the next layer, found while listing the current one; it opens the next
     * listing.
     */
    @Nullable
    private Target held;

    /**
     * Game time before which a position, tree base or target is not handed out again. It is set
     * after a failed reach and cleared when the watchdog fires.
     */
    private final Map<BlockPos, Long> deferredUntil = new HashMap<>();

    /**
     * Failed reach attempts per position or tree base; more than MAX_REACH_TRIES gives the
     * position up.
     */
    private final Map<BlockPos, Integer> reachTries = new HashMap<>();
    public static final int MAX_HELPERS = 6;
    /**
     * master is the master chest's position while this project is a helper; helpers lists the
     * helper chests of a master. Both are saved by writeNetwork.
     */
    @Nullable
    public BlockPos master;
    public final java.util.List<BlockPos> helpers = new java.util.ArrayList<>();
    /**
     * Set by leaveBuild on a helper leaving a master's job; together with takeDownFor it lets
     * takeDownProject find the master whose scaffolding still stands.
     */
    public boolean leavingSite;
    @Nullable
    private BlockPos takeDownFor;
    /**
     * takeDownClaims maps a golem to the scaffolding piece it is removing and takeDownSince to
     * when it claimed it. A claim older than 200 ticks no longer blocks others in takeDownTaken.
     */
    private final Map<UUID, BlockPos> takeDownClaims = new HashMap<>();
    private final Map<UUID, Long> takeDownSince = new HashMap<>();
    public static final int TAKE_DOWN_CLAIM_TICKS = 200;

    /**
     * Properties that sameBlock does not compare, so a placed block whose state differs from the
     * schematic only in these still counts as right.
     */
    private static final java.util.Set<Property<?>> SET_BY_NEIGHBOURS = java.util.Set.of(
        BlockStateProperties.STAIRS_SHAPE, BlockStateProperties.DISTANCE, BlockStateProperties.STABILITY_DISTANCE,
        BlockStateProperties.CHEST_TYPE, BlockStateProperties.NOTEBLOCK_INSTRUMENT, BlockStateProperties.NOTE,
        BlockStateProperties.POWER, BlockStateProperties.RAIL_SHAPE, BlockStateProperties.RAIL_SHAPE_STRAIGHT,
        BlockStateProperties.AGE_1, BlockStateProperties.AGE_2, BlockStateProperties.AGE_3, BlockStateProperties.AGE_4,
        BlockStateProperties.AGE_5, BlockStateProperties.AGE_7, BlockStateProperties.AGE_15, BlockStateProperties.AGE_25,
        BlockStateProperties.MOISTURE, BlockStateProperties.LEVEL_CAULDRON, BlockStateProperties.STAGE);

    /**
     * The master rests after every 2500 placements counted in sinceRest, for 1200 ticks. restStart
     * is the game time the rest began, or -1 when not resting.
     */
    public static final int REST_EVERY = 2500;
    public static final int REST_TICKS = 1200;
    public static final int REST_GATHER_TICKS = 600;
    public long restStart = -1;

    public int sinceRest;
    public int rests;

    /**
     * True in stage 3 only; before that, safeStand and walkOn do not apply the schematic-based
     * walking rules.
     */
    public boolean buildStarted;

    /**
     * Phase 1 clears the site, phase 2 raises scaffolding, phase 3 places blocks. stageKey is the
     * hash of the blueprint the phase belongs to, so reloading the same blueprint keeps its phase.
     */
    public int stage = 1;
    private int stageKey;

    /**
     * Scaffolding pieces a golem reported as unreachable. They no longer hold up the move to phase
     * 3 or a layer waiting for its scaffolding.
     */
    final java.util.Set<BlockPos> scaffoldGaveUp = new java.util.HashSet<>();

    /**
     * edgeCells searches rings 1 to 5 blocks beyond the 3-block margin around the bounds, and in
     * each column scans from 6 above down to 10 below the bottom of the bounds.
     */
    public static final int EDGE_FROM = 1;
    public static final int EDGE_TO = 5;

    public static final int EDGE_UP = 6;
    public static final int EDGE_DOWN = 10;

    /**
     * Set only from the saved Loaded flag in readState, which holds printer.isLoaded() at the time
     * of writing.
     */
    public boolean clientLoaded;

    /**
     * alone is true while the job runs or is finishing with no one near, as attended decides.
     * restarts counts crew restarts, job starts and changes of alone. nextShot is the game time of
     * the next direct shot.
     */
    public boolean alone;
    public int restarts;
    private long nextShot;
    /**
     * Counts of work done directly while alone.
     */
    public int alonePlaced;
    public int aloneCleared;
    public int aloneFelled;
    /**
     * lastProgress stamps the last placement, clearing or step, and lastPlaced only the last
     * placement. Both are written on the work project and start at Long.MIN_VALUE, meaning never.
     */
    private long lastProgress = Long.MIN_VALUE;
    public int watchdogFired;

    private long lastPlaced = Long.MIN_VALUE;

    /**
     * Value of alonePlaced when the site was last left alone, so the log can show the placements
     * from afar since then.
     */
    private int aloneFrom;

    /**
     * Counters for the file-scaffolding plan and for scaffolding set while alone, written by
     * planFromFile and scaffoldAlone.
     */
    public int aloneScaffolds;
    public int fileExternal;
    public int fileInner;
    public int fileGroundFill;
    public int fileBuried;

    /**
     * With file scaffolding, pieces above this Y are not due yet; listLayer raises it to each new
     * layer's Y. The gateChecked fields memoise scaffoldMissingUnder for one tick and one Y, and
     * layerWaits holds a cut layer back until the scaffolding under it stands.
     */
    public int scaffoldCeiling = Integer.MIN_VALUE;
    private long gateCheckedAt = Long.MIN_VALUE;
    private int gateCheckedY;
    private boolean gateMissing;
    private boolean layerWaits;
    public int layersWaited;

    /**
     * Order in which clearing tools are dealt to helpers when there are three or more, and in
     * which nextToClear compares queues.
     */
    public static final int[] FUNCTION_ORDER = {
        TOOL_PICKAXE,
        TOOL_SHOVEL,
        TOOL_AXE,
    };
    /**
     * Mask of all three clearing tools: 1<<0 | 1<<1 | 1<<2 = 7.
     */
    public static final int ALL_FUNCTIONS = 7;
    /**
     * functions, scaffolders and crew are rebuilt at most once per game tick by refreshFunctions.
     * functionsTick is the tick they were built for, and Long.MIN_VALUE forces a rebuild.
     */
    private long functionsTick = Long.MIN_VALUE;
    private final Map<UUID, Integer> functions = new HashMap<>();
    private final java.util.Set<UUID> scaffolders = new HashSet<>();
    private final java.util.List<UUID> crew = new ArrayList<>();

    /**
     * Golem elected by accessMaster; it is kept while it stays in the crew.
     */
    @Nullable
    private UUID accessMaster;
    public int masterElections;

    /**
     * Blocks to clear, one set per tool index (pickaxe 0, axe 1, shovel 2). addClear keeps a
     * position only in the set for its current tool.
     */
    private final java.util.List<LinkedHashSet<BlockPos>> toClear = java.util.List.of(
        new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>());
    /**
     * scan walks the site box in batches and scanned marks a finished pass. clearGaveUp holds
     * blocks given up after too many reach failures, which addClear refuses. nextRescan is when
     * the next pass starts, Long.MAX_VALUE until the first pass ends.
     */
    private @Nullable java.util.Iterator<BlockPos> scan;
    public boolean scanned;
    private final java.util.Set<BlockPos> clearGaveUp = new java.util.HashSet<>();
    public int clearedCount;
    private long nextRescan = Long.MAX_VALUE;
    private boolean rescanning;

    /**
     * trees holds tree base positions; treeBlocks maps each log, leaf and footprint block of a
     * tree to its base, which keeps those blocks out of toClear.
     */
    private final LinkedHashSet<BlockPos> trees = new LinkedHashSet<>();
    private final Map<BlockPos, BlockPos> treeBlocks = new HashMap<>();

    /**
     * treeClaims maps a base to the golem felling it. treeHints are tree blocks found by the scan,
     * resolved in batches. scanListed and hintsResolved mark the two halves of a scan pass.
     */
    private final Map<BlockPos, UUID> treeClaims = new HashMap<>();
    private final java.util.ArrayDeque<BlockPos> treeHints = new java.util.ArrayDeque<>();
    private boolean scanListed;
    private boolean hintsResolved;
    public int treesFelled;

    /**
     * Bases forgotten as trees; resolveTree does not add them again during this job's clearing
     * state.
     */
    private final java.util.Set<BlockPos> notTrees = new java.util.HashSet<>();

    /**
     * When each tree claim was made; nextTree frees claims older than TREE_CLAIM_TICKS.
     */
    private final Map<BlockPos, Long> treeClaimedAt = new HashMap<>();

    /**
     * Tree blocks that do not stand on ground or are left over after a fell; mustClear clears them
     * while they still hold tree parts.
     */
    private final java.util.Set<BlockPos> debris = new java.util.HashSet<>();
    public int placedAgain;

    /**
     * reachColumns maps a hard-to-reach target to the scaffolding column planned for it, and
     * reachColumnSince to when; columnPending waits on such a column for up to 900 ticks.
     */
    private final Map<BlockPos, java.util.List<BlockPos>> reachColumns = new HashMap<>();
    private final Map<BlockPos, Long> reachColumnSince = new HashMap<>();
    public int extraScaffolds;

    /**
     * Scaffolding piece being placed by each golem, at most one per golem through claimScaffold;
     * phase 3 waits for this map to be empty.
     */
    private final Map<BlockPos, UUID> scaffoldClaims = new HashMap<>();

    /**
     * Cache of the highest solid schematic Y per x/z column for topSurface, keyed by the position
     * packed with y = 0; cleared with the site plan.
     */
    private final Map<Long, Integer> columnTops = new HashMap<>();

    /**
     * All five containers are made through the chest, with the slot counts the constants above
     * give.
     */
    public BuilderProject(AndesiteGolemChestBlockEntity chest) {
        this.chest = chest;
        schematic = chest.notifying(2);
        clipboard = chest.notifying(2);
        materials = chest.notifying(MATERIAL_SIZE);
        tools = chest.notifying(TOOL_COUNT);
        gunpowder = chest.notifying(1);
    }

    /**
     * False for empty stacks and out-of-range indices. Matching is by registry id only, so damage
     * and components play no part here.
     */
    public static boolean toolAccepts(int index, ItemStack stack) {
        return !stack.isEmpty() && index >= 0 && index < TOOL_COUNT
            && BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()
            .equals(TOOL_IDS.get(index));
    }

    /**
     * First slot index whose id matches, or -1; an andesite axe, for example, gives 1.
     */
    public static int toolIndexOf(ItemStack stack) {
        for (int i = 0; i < TOOL_COUNT; i++)
            if (toolAccepts(i, stack))
                return i;
        return -1;
    }

    /**
     * The scaffolding slot only needs the right item; the three tool slots must also pass
     * WorkerToolUse.usable. Without all four a project cannot shoot while alone, count in
     * networkHasImpulse or put its golem in the crew.
     */
    public boolean hasAllTools() {
        for (int i = 0; i < TOOL_COUNT; i++) {
            ItemStack stack = tools.getItem(i);
            boolean ok = i == TOOL_SCAFFOLD ? toolAccepts(i, stack)
                : WorkerToolUse.usable(stack, TOOL_IDS.get(i));
            if (!ok)
                return false;
        }
        return true;
    }

    /**
     * Fills each empty tool slot with one matching item split off a stack in the chest's personal
     * inventory; returns whether anything moved.
     */
    public boolean equipSpares() {
        boolean moved = false;
        net.minecraft.world.SimpleContainer personal = chest.getPersonal();
        for (int t = 0; t < TOOL_COUNT; t++) {
            if (!tools.getItem(t).isEmpty())
                continue;
            for (int i = 0; i < personal.getContainerSize(); i++) {
                ItemStack stack = personal.getItem(i);
                if (!toolAccepts(t, stack))
                    continue;
                // split(1) leaves the rest in the personal slot; an emptied stack is replaced with
                // EMPTY so the slot reads as empty.
                tools.setItem(t, stack.split(1));
                if (stack.isEmpty())
                    personal.setItem(i, ItemStack.EMPTY);
                moved = true;
                break;
            }
        }
        return moved;
    }

    public void wearTool(int index) {
        // the scaffolding slot does not wear out
        if (index < TOOL_PICKAXE || index > TOOL_SHOVEL)
            return;
        // When useIn returns true, equipSpares refills any empty tool slot from the personal
        // inventory.
        if (WorkerToolUse.useIn(tools, index, TOOL_IDS.get(index)))
            equipSpares();
    }

    public static boolean isSchematic(ItemStack stack) {
        return AllItems.SCHEMATIC.isIn(stack);
    }

    /**
     * Blanks the list printer takes: a clipboard turns into a written clipboard, a book of either
     * kind into a written book.
     */
    public static boolean isListPaper(ItemStack stack) {
        return AllBlocks.CLIPBOARD.isIn(stack) || stack.is(Items.BOOK) || stack.is(Items.WRITTEN_BOOK);
    }

    /**
     * Runs once per server tick. Helpers do the blueprint, list, gunpowder and network steps but
     * skip scanning, staging, listing, the watchdog, rests and alone mode, which only the master
     * runs.
     */
    public void tick(ServerLevel level) {
        long now = level.getGameTime();
        if (syncCooldown > 0)
            syncCooldown--;

        ItemStack blueprint = schematic.getItem(0);

        // The blueprint was taken out of a loaded, unfinished job: all job state is reset, and
        // placementDone stays true only while scaffolding stands, so its take-down still happens.
        if (blueprint.isEmpty() && printer.isLoaded() && !placementDone) {
            resetPrinter();
            state = State.STOPPED;
            statusMsg = "idle";
            placementDone = !scaffolds.isEmpty();
            markDirty();
        }

        // A blueprint loads only when it differs from lastTried; an empty slot clears lastTried,
        // so putting the same blueprint back loads it.
        if (blueprint.isEmpty())
            lastTried = ItemStack.EMPTY;
        else if (!printer.isLoaded() && !placementDone
            && !ItemStack.isSameItemSameComponents(blueprint, lastTried)) {
            lastTried = blueprint.copy();
            initialize(level, blueprint);
        }

        tickListPrinter();

        if (state == State.RUNNING && now % CHECKLIST_REFRESH_TICKS == 0)
            updateChecklist(level);

        // Every 20 ticks materials the checklist still needs are pulled in and output is moved
        // home.
        if (now % 20 == 0) {
            transferNeeded();
            returnHome();
        }

        // The first scan runs whenever the job runs; later passes run only while not alone, either
        // continuing a rescan or once nextRescan is due.
        if (running() && !isHelper() && (!scanned || (!alone && (rescanning || now >= nextRescan))))
            scanStep(level);

        refillImpulses();
        autoResume();

        if (!isHelper()) {
            advanceStage(level);
            continueListing(level);
            tickWatchdog(level);
            tickRest(level);

            // alone is recomputed each tick; aloneChanged handles the switch and tickAlone does
            // the work from afar.
            boolean wasAlone = alone;
            alone = (running() || placementDone) && !attended(level);
            if (alone != wasAlone)
                aloneChanged(level);
            if (alone)
                tickAlone(level);

            // Every 20 ticks the unattended and spawn-guard trackers are told whether this site is
            // active; the spawn guard gets the bounds only while the site is under construction.
            if (now % 20 == 0) {
                BuilderUnattended.track(level, chest.getBlockPos(), running() || placementDone);
                BuilderSpawnGuard.track(level, chest.getBlockPos(),
                    underConstruction() ? printer.getWorldBounds() : null);
            }

            BuilderDiagnostics.tick(level, this);
        }

        // Network links are checked every 20 ticks, and while running claims of golems no longer
        // working are dropped on the same beat.
        if (now % 20 == 0)
            checkNetwork(level);
        if (state == State.RUNNING && now % 20 == 0)
            dropStaleClaims(level);

        // Changes marked during the cooldown are sent together in the next update.
        if (dirty && syncCooldown <= 0) {
            dirty = false;
            syncCooldown = 5;
            chest.setChanged();
            chest.sendData();
        }
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Loads a blueprint into the printer and readies the job. It stops with a status when the
     * blueprint has no anchor, is not deployed, fails to load, is empty in the world or lies too
     * far away. On success claims and layer state are reset, the phase is kept or restarted,
     * scaffolding already on site is adopted and a stopped job becomes PAUSED with status ready.
     */
    private void initialize(ServerLevel level, ItemStack blueprint) {
        if (!blueprint.has(AllDataComponents.SCHEMATIC_ANCHOR)) {
            stopWith("schematicInvalid");
            return;
        }
        if (!blueprint.getOrDefault(AllDataComponents.SCHEMATIC_DEPLOYED, false)) {
            stopWith("schematicNotPlaced");
            return;
        }
        printer.loadSchematic(blueprint, level, true);
        printerDone = false;
        // The site plan is reset before the checks below, so a failed load leaves no old plan
        // behind.
        resetSitePlan();

        if (printer.isErrored() || printer.isWorldEmpty()) {
            stopWith(printer.isErrored() ? "schematicErrored" : "schematicExpired");
            printer.resetSchematic();
            return;
        }
        // closerThan is strict: an anchor exactly 256 blocks away is refused.
        if (!printer.getAnchor().closerThan(chest.getBlockPos(), MAX_ANCHOR_DISTANCE)) {
            stopWith("targetOutsideRange");
            printer.resetSchematic();
            return;
        }

        claims.clear();
        returned.clear();
        clearing.clear();
        resetClearing();
        held = null;
        resetLayers();
        schematicTotal = -1;
        // a different blueprint starts over at phase 1, the same one keeps its phase
        int key = ItemStack.hashItemAndComponents(blueprint);
        if (key != stageKey) {
            stageKey = key;
            setStage(1);
        } else
            setStage(stage);
        // Runs after setStage, so scaffolding already standing in and around the bounds joins this
        // job's take-down list.
        adoptScaffolds(level);
        // Only a STOPPED job becomes PAUSED; a job that was PAUSED or RUNNING keeps its state
        // across the reload.
        if (state == State.STOPPED) {
            state = State.PAUSED;
            statusMsg = "ready";
            firstBlockPlaced = false;
            skippedSome = false;
            GolemMilestones.ownerOf(chest, "builder_blueprint");
        }
        updateChecklist(level);
        markDirty();
    }

    private void stopWith(String status) {
        state = State.STOPPED;
        statusMsg = status;
        markDirty();
    }

    /**
     * Drops the loaded schematic and every per-job queue, claim and counter, but not the site plan
     * or the stage; callers reset the plan separately where needed.
     */
    private void resetPrinter() {
        printer.resetSchematic();
        missingItem = null;
        claims.clear();
        returned.clear();
        clearing.clear();
        resetClearing();
        held = null;
        resetLayers();
        restStart = -1;
        sinceRest = 0;
        printerDone = false;
        schematicTotal = -1;
        checklist.required.clear();
        checklist.damageRequired.clear();
        checklist.gathered.clear();
    }

    /**
     * Recounts required items from the printer, filtered through shouldPlace, then gathered items
     * across the whole material pool. placed becomes toPlace minus what is left, e.g. 500 to place
     * with 120 left gives 380; when the printer sets blocksNotLoaded the old value is kept.
     */
    public void updateChecklist(Level level) {
        checklist.required.clear();
        checklist.damageRequired.clear();
        checklist.blocksNotLoaded = false;
        if (printer.isLoaded() && !printer.isErrored()) {
            int left = printer.markAllBlockRequirements(checklist, level, this::shouldPlace);
            toPlace = schematicTotal();
            if (!checklist.blocksNotLoaded)
                placed = Math.max(0, toPlace - left);
            printer.markAllEntityRequirements(checklist);
        }
        checklist.gathered.clear();
        for (SimpleContainer from : materialPool())
            for (ItemStack stack : from.getItems())
                if (!stack.isEmpty())
                    checklist.collect(stack);
        markDirty();
    }

    /**
     * Counted once per job and cached: every schematic block except the chest's position, the
     * block above it and states shouldIgnore skips.
     */
    private int schematicTotal() {
        if (schematicTotal < 0) {
            BlockPos home = chest.getBlockPos();
            schematicTotal = printer.countBlockRequirements(
                (pos, state, be) -> !pos.equals(home) && !pos.equals(home.above())
                    && !shouldIgnore(state, be));
        }
        return schematicTotal;
    }

    /**
     * Writes one material list while blank paper is in slot 0 and the output slot has room.
     * bookProgress climbs by 0.05 per tick, so about 20 ticks pass per list; taking the paper away
     * or filling the output resets it to 0.
     */
    private void tickListPrinter() {
        ItemStack paper = clipboard.getItem(0);
        ItemStack out = clipboard.getItem(1);

        if (paper.isEmpty() || !printer.isLoaded() || printer.isErrored()
            || (!out.isEmpty() && out.getCount() >= out.getMaxStackSize())) {
            if (bookProgress != 0)
                markDirty();
            bookProgress = 0;
            return;
        }

        if (bookProgress < 1) {
            bookProgress += 0.05f;
            markDirty();
            return;
        }
        bookProgress = 0;

        // The list is written from a freshly counted checklist, so it shows current numbers.
        if (chest.getLevel() != null)
            updateChecklist(chest.getLevel());
        ItemStack used = paper.split(1);
        ItemStack list = AllBlocks.CLIPBOARD.isIn(used) ? checklist.createWrittenClipboard()
            : checklist.createWrittenBook();

        // The same list stacks in the output slot; a different one goes to the chest's main
        // container, and what does not fit is dropped on top of the chest.
        if (out.isEmpty())
            clipboard.setItem(1, list);
        else if (ItemStack.isSameItemSameComponents(out, list))
            out.grow(1);
        else {
            ItemStack rest = chest.getContainer().addItem(list);
            if (!rest.isEmpty())
                dropAtChest(rest);
        }

        clipboard.setChanged();
        markDirty();
    }

    /**
     * Gunpowder is spent only when impulses reach 0: one item from the gunpowder slot, refilled
     * from the chest first, adds shotsPerGunpowder impulses.
     */
    private void refillImpulses() {
        if (impulses > 0)
            return;
        refillGunpowderSlot();
        ItemStack slot = gunpowder.getItem(0);
        if (!slot.is(Items.GUNPOWDER))
            return;
        slot.shrink(1);
        gunpowder.setChanged();
        impulses += shotsPerGunpowder();
        markDirty();
    }

    public static boolean isGunpowder(ItemStack stack) {
        return stack.is(Items.GUNPOWDER);
    }

    /**
     * Refills only an empty gunpowder slot, from the personal inventory first and then the main
     * container, up to one stack. E.g. with 10 in the personal inventory and 64 in the container,
     * 10 are taken and then 54 more, filling 64. Returns whether the slot was filled.
     */
    public boolean refillGunpowderSlot() {
        if (!gunpowder.getItem(0).isEmpty())
            return false;
        ItemStack filled = ItemStack.EMPTY;
        for (SimpleContainer from : List.of(chest.getPersonal(), chest.getContainer()))
            for (int i = 0; i < from.getContainerSize(); i++) {
                ItemStack s = from.getItem(i);
                if (!s.is(Items.GUNPOWDER))
                    continue;
                // Before the first pick the room is a full stack, afterwards what is left up to
                // the stack limit.
                int room = filled.isEmpty() ? s.getMaxStackSize()
                    : filled.getMaxStackSize() - filled.getCount();
                int n = Math.min(room, s.getCount());
                if (n <= 0)
                    continue;
                if (filled.isEmpty())
                    filled = s.copyWithCount(n);
                else
                    filled.grow(n);
                s.shrink(n);
                if (s.isEmpty())
                    from.setItem(i, ItemStack.EMPTY);
                from.setChanged();
            }
        if (filled.isEmpty())
            return false;
        gunpowder.setItem(0, filled);
        markDirty();
        return true;
    }

    /**
     * The configured server value, read on every call.
     */
    public static int shotsPerGunpowder() {
        return AllConfigs.server().schematics.builderBlocksPerGunpowder.get();
    }

    /**
     * Counts gunpowder in the slot and in both chest inventories; impulses already paid for are
     * not included.
     */
    public int gunpowderInChest() {
        int n = gunpowder.getItem(0).is(Items.GUNPOWDER) ? gunpowder.getItem(0).getCount() : 0;
        for (SimpleContainer from : List.of(chest.getPersonal(), chest.getContainer()))
            for (ItemStack s : from.getItems())
                if (s.is(Items.GUNPOWDER))
                    n += s.getCount();
        return n;
    }

    /**
     * Restarts a PAUSED job once its cause is gone. An owner in creative mode lifts both
     * noGunpowder and missingBlock; otherwise noGunpowder lifts when this project or a ready
     * helper has impulses, and missingBlock when the stored requirement can be paid, or, without
     * one, when the missing item is present. A user pause with status paused is never lifted here.
     */
    private void autoResume() {
        if (state != State.PAUSED || !printer.isLoaded())
            return;
        boolean creative = ("noGunpowder".equals(statusMsg) || "missingBlock".equals(statusMsg))
            && ownerInCreative();

        if (creative) {
            state = State.RUNNING;
            statusMsg = "running";
            missingItem = null;
            missingNotified = false;
            markDirty();
        } else if ("noGunpowder".equals(statusMsg) && networkHasImpulse()) {
            state = State.RUNNING;
            statusMsg = "running";
            markDirty();
        } else if ("missingBlock".equals(statusMsg)
            && (missingRequirement != null ? canPay(missingRequirement)
            : missingItem != null && available(missingItem) > 0)) {
            state = State.RUNNING;
            statusMsg = "running";
            missingItem = null;
            missingRequirement = null;
            markDirty();
        }
    }

    /**
     * Starts or restarts the job from the blueprint in slot 0. If placementDone is still set after
     * the reopening step, take-down of a loaded job is under way and nothing else happens.
     * Otherwise claims are handed back, the printer is reloaded from scratch and, for an owner in
     * creative mode, missing materials are created.
     */
    public void play() {
        ItemStack blueprint = schematic.getItem(0);
        if (blueprint.isEmpty() || !(chest.getLevel() instanceof ServerLevel level))
            return;

        boolean wasStopped = !printer.isLoaded();
        // Only with no printer loaded: a stopped job left in take-down is opened again, here and
        // on helpers that are not leaving, instead of just taking its scaffolding down.
        if (placementDone && wasStopped) {
            placementDone = false;
            for (BuilderProject h : helperProjects()) {
                if (!h.leavingSite && h.placementDone) {
                    h.placementDone = false;
                    h.markDirty();
                }
            }
        }
        if (placementDone)
            return;

        for (UUID golem : new ArrayList<>(claims.keySet()))
            unclaim(golem);
        scaffoldClaims.clear();
        lastTried = blueprint.copy();
        printer.resetSchematic();
        initialize(level, blueprint);
        if (!printer.isLoaded())
            return;
        if (ownerInCreative())
            creativeFill(level);
        restStart = -1;
        restarts++;
        state = State.RUNNING;
        statusMsg = "running";
        missingItem = null;
        missingNotified = false;
        markDirty();
    }

    /**
     * Pauses a running job, or turns a pause caused by gunpowder or materials into a user pause,
     * which autoResume does not lift; restStart is cleared so a rest does not carry over.
     */
    public void pause() {
        if (state != State.RUNNING && !(state == State.PAUSED && !"paused".equals(statusMsg)
            && printer.isLoaded()))
            return;
        restStart = -1;
        state = State.PAUSED;
        statusMsg = "paused";
        markDirty();
    }

    /**
     * Unloads the job. Standing scaffolding keeps placementDone true here and on helpers, so
     * take-down still runs; leftoversPending asks returnHome to move materials back.
     */
    public void stop() {
        if (state == State.STOPPED && !printer.isLoaded())
            return;
        resetPrinter();
        lastTried = ItemStack.EMPTY;
        state = State.STOPPED;
        statusMsg = "stopped";
        placementDone = !scaffolds.isEmpty();
        leftoversPending = true;
        for (BuilderProject p : helperProjects())
            if (!p.scaffolds.isEmpty()) {
                p.placementDone = true;
                p.markDirty();
            }
        markDirty();
    }

    /**
     * Out-of-range modes are clamped to 0..3; the checklist is recounted because shouldPlace
     * depends on the mode.
     */
    public void setReplaceMode(int mode) {
        replaceMode = Math.clamp(mode, MODE_CLEARED, MODE_NON_FULL);
        refreshChecklist();
    }

    public void toggleSkipMissing() {
        skipMissing = !skipMissing;
        markDirty();
    }

    /**
     * Recounted for the same reason: shouldPlace keeps block entities in the world unless this is
     * set.
     */
    public void toggleReplaceBlockEntities() {
        replaceBlockEntities = !replaceBlockEntities;
        refreshChecklist();
    }

    /**
     * Recounts only on the server side; the change is synced either way.
     */
    private void refreshChecklist() {
        if (chest.getLevel() != null && !chest.getLevel().isClientSide())
            updateChecklist(chest.getLevel());
        markDirty();
    }

    /**
     * A running job has RUNNING state, a loaded printer and placement not yet finished. hasWork
     * also covers take-down; waiting covers a loaded job that is not running and not in take-down.
     */
    public boolean running() {
        return state == State.RUNNING && printer.isLoaded() && !placementDone;
    }

    public boolean hasWork() {
        return running() || placementDone;
    }

    public boolean waiting() {
        return printer.isLoaded() && state != State.RUNNING && !placementDone;
    }

    /**
     * Claim without a position, which takes the first due target rather than the nearest.
     */
    @Nullable
    public Target claim(ServerLevel level, UUID golem) {
        return claim(level, golem, null);
    }

    /**
     * Hands one target to a golem, or null. Only in phase 3 while running and not resting; a golem
     * holding a claim gets it again. Returned targets are served before the layer, nearest to near
     * when given. When nothing is left anywhere it finishes placement or starts a late round; when
     * only claims or clearing remain it updates the end status.
     */
    @Nullable
    public Target claim(ServerLevel level, UUID golem, @Nullable BlockPos near) {
        if (!running() || resting() || stage < 3)
            return null;
        Target mine = claims.get(golem);
        if (mine != null)
            return mine;
        long now = level.getGameTime();

        // Every 200 ticks the targets skipped for materials that can now be paid, or all of them
        // in creative mode, go back into returned.
        if (!skippedForMaterial.isEmpty() && now >= materialRetryAt) {
            materialRetryAt = now + MATERIAL_RETRY_TICKS;
            boolean creative = ownerInCreative();
            for (java.util.Iterator<Target> it = skippedForMaterial.iterator(); it.hasNext(); ) {
                Target t = it.next();
                if (creative || canPay(t.requirement())) {
                    it.remove();
                    returned.addLast(t);
                }
            }
        }

        Target next = null;
        java.util.Iterator<Target> it = returned.iterator();
        while (it.hasNext()) {
            Target t = it.next();
            // A returned target stays only while it still needs placing; the others are removed at
            // the bottom of the loop.
            if (t.entity() || printer.shouldPlaceBlock(level, this::shouldPlace, t.pos())) {
                if (deferredUntil.getOrDefault(t.pos(), Long.MIN_VALUE) > now)
                    continue;
                // A block in the way is queued for clearing and the target stays in returned; once
                // clearing that block was given up, the target moves to skippedForReach instead.
                if (!t.entity() && needsClearing(level, t.pos())) {
                    if (clearGaveUp.contains(t.pos())) {
                        it.remove();
                        skippedUnreachable = true;
                        skippedForReach.add(t);
                        continue;
                    }
                    addClear(level, t.pos());
                    continue;
                }
                // With near the nearest due target wins; without it the first due one is taken and
                // the loop stops.
                if (next == null || (near != null && t.pos().distSqr(near) < next.pos().distSqr(near)))
                    next = t;
                if (near == null)
                    break;
                continue;
            }
            it.remove();
        }
        if (next != null)
            returned.remove(next);
        // a returned target far away loses to a nearer one from the current layer
        if (next != null && near != null && next.pos().distSqr(near) > RETURNED_NEAR * RETURNED_NEAR) {
            Target own = nextFromLayer(level, golem, near);
            if (own != null && own.pos().distSqr(near) < next.pos().distSqr(near)) {
                returned.addFirst(next);
                next = own;
            } else if (own != null)
                returned.addLast(own);
        }
        if (next == null)
            next = nextFromLayer(level, golem, near);
        // Finishing needs everything empty: no held or listed target, no claims, nothing returned,
        // no trees and nothing queued or being cleared. Placement ends when nothing was skipped or
        // after LATE_ROUNDS late rounds; otherwise the skipped targets get another round.
        if (next != null)
            claims.put(golem, next);
        else if (printerDone && held == null && layerEmpty() && claims.isEmpty() && returned.isEmpty()
            && running() && trees.isEmpty() && toClearCount() == 0 && clearing.isEmpty()) {
            if (skippedForReach.isEmpty() && skippedForMaterial.isEmpty()
                || lateRounds >= LATE_ROUNDS)
                finishPlacement(level);
            else
                lateRound();
        } else if (printerDone && held == null && layerEmpty() && running() && restStart < 0)
            endStatus();
        return next;
    }

    public boolean layerEmpty() {
        return slicesEmpty() && listing.isEmpty();
    }

    public boolean slicesEmpty() {
        for (List<Target> slice : slices)
            if (!slice.isEmpty())
                return false;
        return true;
    }

    public boolean listingOpen() {
        return !listing.isEmpty();
    }

    /**
     * -1 when the golem has no strip.
     */
    public int sliceOf(UUID golem) {
        return sliceOf.getOrDefault(golem, -1);
    }

    public int[] sliceSizes() {
        return slices.stream().mapToInt(List::size).toArray();
    }

    /**
     * Takes a target from the golem's strip of the current layer, listing a new layer when the
     * strips are empty or a waiting layer's scaffolding may be up. Within the strip it picks the
     * first target reachable from near, else the nearest due one; targets that need clearing are
     * queued for clearing and moved to returned. A second round lets the golem help in another
     * strip when all of its own are deferred.
     */
    @Nullable
    private Target nextFromLayer(ServerLevel level, UUID golem, @Nullable BlockPos near) {
        if ((slicesEmpty() || layerWaits) && !listLayer(level, golem))
            return null;
        long now = level.getGameTime();
        int helping = -1;
        for (int round = 0; round < 2; round++) {
            int s = helping >= 0 ? helping : sliceOf.getOrDefault(golem, -1);
            if (s < 0 || s >= slices.size() || slices.get(s).isEmpty()) {
                // no strip of its own left: take the largest one
                s = -1;
                for (int i = 0; i < slices.size(); i++)
                    if (!slices.get(i).isEmpty()
                        && (s < 0 || slices.get(i).size() > slices.get(s).size()))
                        s = i;
                if (s < 0)
                    return null;
                // The golem is reassigned to the largest strip left, so its later claims continue
                // there.
                sliceOf.put(golem, s);
            }
            java.util.ArrayList<Target> slice = slices.get(s);
            int first = -1;
            int reached = -1;
            double nearest = Double.MAX_VALUE;
            for (int i = 0; i < slice.size(); i++) {
                Target t = slice.get(i);
                if (!t.entity() && needsClearing(level, t.pos())) {
                    addClear(level, t.pos());
                    // i-- keeps the index on the element that moved into this slot after the
                    // removal.
                    returned.addLast(slice.remove(i--));
                    continue;
                }
                if (deferredUntil.getOrDefault(t.pos(), Long.MIN_VALUE) > now)
                    continue;
                double d = near == null ? 0 : t.pos().distSqr(near);
                if (first < 0 || d < nearest) {
                    first = i;
                    nearest = d;
                }
                // The scan stops at the first target reachable from near; without near the first
                // due target is taken.
                if (near == null || BuilderWorkGoal.reachSpot(near, t.pos())) {
                    reached = i;
                    break;
                }
            }
            int pick = reached >= 0 ? reached : first;
            if (pick >= 0)
                return slice.remove(pick);
            // When this pass emptied the strip by moving targets to clearing, the next round falls
            // back to the largest strip.
            if (slice.isEmpty())
                continue;
            // In the second round nothing more is tried.
            if (round > 0)
                return null;
            // everything in its own strip is deferred: help in a strip with a target that is due
            for (int i = 0; i < slices.size() && helping < 0; i++) {
                if (i == s)
                    continue;
                for (Target t : slices.get(i))
                    if (deferredUntil.getOrDefault(t.pos(), Long.MIN_VALUE) <= now) {
                        helping = i;
                        break;
                    }
            }
            if (helping < 0)
                return null;
        }
        return null;
    }

    /**
     * Fills listing from the printer until the first target of the next layer appears, then cuts
     * the layer into strips. Returns false while the layer is incomplete, empty, or waiting for
     * file scaffolding below it; a waiting layer is cut once scaffoldMissingUnder finds nothing
     * missing.
     */
    private boolean listLayer(ServerLevel level, @Nullable UUID asking) {
        if (layerWaits) {
            if (scaffoldMissingUnder(level, listingY)) {
                statusMsg = "b:layer_scaffolding";
                markDirty();
                return false;
            }
            layerWaits = false;
            cutIntoSlices(level);
            return true;
        }
        // A target held back by the previous call opens this layer.
        if (listing.isEmpty() && held != null) {
            listing.add(held);
            listingY = held.pos().getY();
            listingStage = heldStage;
            held = null;
        }
        boolean complete = printerDone;
        // At most 4096 printer positions per call, so a large sparse schematic spreads its search
        // over several ticks with status searching.
        for (int i = 0; i < LAYER_SCAN_PER_CALL && !complete; i++) {
            if (!printer.advanceCurrentPos()) {
                printerDone = true;
                complete = true;
                break;
            }
            BlockPos pos = printer.getCurrentTarget();
            if (!level.isLoaded(pos))
                BuilderUnattended.hold(level, pos);
            ItemRequirement requirement = printer.getCurrentRequirement();
            // Invalid requirements and positions shouldPlace rejects are passed over without
            // becoming targets.
            if (requirement.isInvalid() || !printer.shouldPlaceCurrent(level, this::shouldPlace))
                continue;
            SchematicPrinter.PrintStage stage = printer.getPrintStage();
            boolean entity = stage == SchematicPrinter.PrintStage.ENTITIES;
            Target t = new Target(pos, entity ? null : printer.schematicStateAt(pos), requirement, entity,
                entity ? printer.getCurrentEntity() : null);
            // the first target of the next layer waits until this layer is handed out
            if (!listing.isEmpty() && (pos.getY() != listingY || stage != listingStage)) {
                held = t;
                heldStage = stage;
                complete = true;
                break;
            }
            if (listing.isEmpty()) {
                listingY = pos.getY();
                listingStage = stage;
            }
            listing.add(t);
        }
        if (!complete) {
            statusMsg = "searching";
            markDirty();
            return false;
        }
        // The printer finished without another target to list.
        if (listing.isEmpty())
            return false;
        // With file scaffolding, the first time a layer rises above scaffoldCeiling the ceiling
        // moves up to it; if scaffolding under it is missing, the layer stays in listing and
        // waits.
        if (fileScaffold() && sitePlanned && listingY > scaffoldCeiling) {
            scaffoldCeiling = listingY;
            if (scaffoldMissingUnder(level, listingY)) {
                layerWaits = true;
                layersWaited++;
                statusMsg = "b:layer_scaffolding";
                markDirty();
                return false;
            }
        }
        cutIntoSlices(level);
        return true;
    }

    /**
     * Splits the listed layer into strips, one per crew golem and each of at least MIN_SLICE
     * targets: k = max(1, min(crew, n / 4)). Targets are sorted across the longer horizontal side
     * and cut into k runs; e.g. 10 targets and 3 golems give k = 2, runs 0..5 and 5..10. Crew
     * golems get strips in crew order, others take the largest strip when they claim.
     */
    private void cutIntoSlices(ServerLevel level) {
        java.util.List<java.util.UUID> crew = crew(level);
        int n = listing.size();
        int k = Math.max(1, Math.min(crew.size(), n / MIN_SLICE));
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (Target t : listing) {
            minX = Math.min(minX, t.pos().getX());
            maxX = Math.max(maxX, t.pos().getX());
            minZ = Math.min(minZ, t.pos().getZ());
            maxZ = Math.max(maxZ, t.pos().getZ());
        }
        // Cutting across the longer extent gives strips side by side rather than end to end; a
        // square layer is cut along X.
        boolean alongX = maxX - minX >= maxZ - minZ;

        java.util.Map<Target, Integer> index = new java.util.IdentityHashMap<>();
        for (int i = 0; i < n; i++)
            index.put(listing.get(i), i);

        java.util.List<Target> across = new java.util.ArrayList<>(listing);
        across.sort(java.util.Comparator
            .comparingInt((Target t) -> alongX ? t.pos().getX() : t.pos().getZ())
            .thenComparingInt(t -> alongX ? t.pos().getZ() : t.pos().getX()));

        java.util.List<java.util.ArrayList<Target>> cut = new java.util.ArrayList<>();
        for (int i = 0; i < k; i++) {
            java.util.ArrayList<Target> strip = new java.util.ArrayList<>(
                across.subList(i * n / k, (i + 1) * n / k));
            // each strip keeps the printer's order
            strip.sort(java.util.Comparator.comparingInt(index::get));
            cut.add(strip);
        }
        cut.removeIf(java.util.List::isEmpty);
        listing.clear();
        slices.clear();
        slices.addAll(cut);
        sliceOf.clear();
        // Only the first slices.size() crew members get a strip here.
        for (int i = 0; i < crew.size() && i < slices.size(); i++)
            sliceOf.put(crew.get(i), i);
        layersStarted++;
        lastSliceCount = slices.size();
        lastStripSizes = slices.stream().mapToInt(java.util.List::size).toArray();
        markDirty();
    }

    private void resetLayers() {
        layerWaits = false;
        slices.clear();
        sliceOf.clear();
        listing.clear();
        heldStage = null;
        listingStage = null;
    }

    /**
     * Puts skipped targets back into returned. Reach-skipped ones have their tries, deferral and
     * clearing give-up forgotten, so they get full attempts again.
     */
    private void lateRound() {
        lateRounds++;
        lateRoundsDone++;
        Workling.LOGGER.info("Builder site {}: {} skipped positions tried again (round {})",
            chest.getBlockPos(), skippedForReach.size() + skippedForMaterial.size(), lateRounds);
        for (Target t : skippedForReach) {
            reachTries.remove(t.pos());
            deferredUntil.remove(t.pos());
            clearGaveUp.remove(t.pos());
            returned.addLast(t);
        }
        skippedForReach.clear();
        returned.addAll(skippedForMaterial);
        skippedForMaterial.clear();
        markDirty();
    }

    /**
     * Shows what finishing waits on: clearing while trees or blocks to clear remain, retrying
     * while returned targets remain. It only replaces the running, searching, skipping and
     * finishing statuses, so a pause or rest message is kept.
     */
    private void endStatus() {
        String now = trees.isEmpty() && toClearCount() == 0 && clearing.isEmpty()
            ? returned.isEmpty() ? null : "b:finishing_retry"
            : "b:finishing_clearing";
        if (now != null && !now.equals(statusMsg)
            && ("running".equals(statusMsg) || "searching".equals(statusMsg)
            || "skipping".equals(statusMsg) || statusMsg.startsWith("b:finishing"))) {
            statusMsg = now;
            markDirty();
        }
    }

    /**
     * Lists the next layer in the background while phase 3 runs and every strip is used up, so
     * claim finds it ready; does nothing once printer, listing and held are all exhausted.
     */
    private void continueListing(ServerLevel level) {
        if (!running() || resting() || stage < 3 || layerWaits || !slicesEmpty())
            return;
        if (listing.isEmpty() && held == null && printerDone)
            return;
        listLayer(level, null);
    }

    /**
     * Drops a claim without returning its target, for a target placed or abandoned; unclaim
     * instead puts the target at the front of returned and also drops the golem's clear, scaffold
     * and tree claims.
     */
    public void release(UUID golem) {
        claims.remove(golem);
        markDirty();
    }

    public void unclaim(UUID golem) {
        Target t = claims.remove(golem);
        if (t != null)
            returned.addFirst(t);
        clearing.values().removeIf(golem::equals);
        scaffoldClaims.values().removeIf(golem::equals);
        treeClaims.values().removeIf(golem::equals);
    }

    /**
     * Refused when another golem is clearing that block; a golem can claim its own block again.
     */
    public boolean claimClear(UUID golem, BlockPos pos) {
        UUID other = clearing.get(pos);
        if (other != null && !other.equals(golem))
            return false;
        clearing.put(pos.immutable(), golem);
        return true;
    }

    public void releaseClear(BlockPos pos) {
        clearing.remove(pos);
    }

    public int claimedCount() {
        return claims.size();
    }

    /**
     * Releases the claims of every id that is not a living BuilderGolem with working set, which
     * covers golems that died, were unloaded or stopped without releasing.
     */
    private void dropStaleClaims(ServerLevel level) {
        java.util.Set<UUID> ids = new java.util.HashSet<>(claims.keySet());
        ids.addAll(clearing.values());
        ids.addAll(scaffoldClaims.values());
        ids.addAll(treeClaims.values());
        for (UUID id : ids)
            if (!(level.getEntity(id) instanceof BuilderGolem golem) || !golem.isAlive() || !golem.working)
                unclaim(id);
    }

    /**
     * A master is a chest with helpers, a helper a chest with a master position; a chest working
     * by itself is neither.
     */
    public boolean isMaster() {
        return !helpers.isEmpty();
    }

    public boolean isHelper() {
        return master != null;
    }

    public AndesiteGolemChestBlockEntity chest() {
        return chest;
    }

    /**
     * The builder project of the chest at pos, or null when the level is missing, the position is
     * not loaded or no builder chest stands there.
     */
    @Nullable
    static BuilderProject at(@Nullable Level level, BlockPos pos) {
        return level != null && level.isLoaded(pos)
            && level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity be && be.isBuilder()
            ? be.builder()
            : null;
    }

    @Nullable
    public BuilderProject masterProject() {
        return master == null ? null : at(chest.getLevel(), master);
    }

    /**
     * A helper uses its master's project when that is loaded; otherwise this project is used.
     */
    public BuilderProject workProject() {
        BuilderProject m = masterProject();
        return m == null ? this : m;
    }

    public java.util.List<BuilderProject> helperProjects() {
        java.util.List<BuilderProject> list = new java.util.ArrayList<>();
        for (BlockPos pos : helpers) {
            BuilderProject p = at(chest.getLevel(), pos);
            if (p != null)
                list.add(p);
        }
        return list;
    }

    public boolean networkMayChange() {
        return state != State.RUNNING;
    }

    /**
     * A helper counts only when it has impulses, all tools and a golem; this project's own
     * impulses count without those checks.
     */
    boolean networkHasImpulse() {
        for (BuilderProject p : helperProjects())
            if (p.impulses > 0 && p.hasAllTools() && p.chest.getGolem() != null)
                return true;
        return impulses > 0;
    }

    /**
     * Detaches a helper: it remembers the master for take-down, drops the link and marks itself
     * done and leaving with leftovers to return.
     */
    private static void leaveBuild(BuilderProject helper) {
        helper.takeDownFor = helper.master;
        helper.master = null;
        helper.placementDone = true;
        helper.leavingSite = true;
        helper.leftoversPending = true;
        helper.markDirty();
    }

    /**
     * The master whose scaffolding this leaving helper may take down, or null. The link is
     * forgotten once that master is gone, no longer in take-down or has no scaffolding left.
     */
    @Nullable
    public BuilderProject takeDownProject() {
        if (!leavingSite || takeDownFor == null)
            return null;
        BuilderProject m = at(chest.getLevel(), takeDownFor);
        if (m == null || !m.placementDone || m.scaffolds.isEmpty()) {
            takeDownFor = null;
            return null;
        }
        return m;
    }

    /**
     * A piece counts as taken when another golem claimed it within the last 200 ticks; a golem's
     * own claim never blocks it.
     */
    public boolean takeDownTaken(ServerLevel level, BlockPos piece, UUID golem) {
        for (var e : takeDownClaims.entrySet())
            if (!e.getKey().equals(golem) && e.getValue().equals(piece)
                && level.getGameTime() - takeDownSince.getOrDefault(e.getKey(), 0L) <= TAKE_DOWN_CLAIM_TICKS)
                return true;
        return false;
    }

    /**
     * Each golem holds one take-down claim; a new claim replaces the old.
     */
    public void claimTakeDown(ServerLevel level, BlockPos piece, UUID golem) {
        takeDownClaims.put(golem, piece.immutable());
        takeDownSince.put(golem, level.getGameTime());
    }

    /**
     * Releases every helper that still points here through leaveBuild. Helpers that already point
     * elsewhere are only dropped from the list.
     */
    public void disband() {
        for (BuilderProject p : helperProjects())
            if (chest.getBlockPos().equals(p.master)) {
                // the master takes over the helper's scaffolding
                scaffolds.addAll(p.scaffolds);
                p.scaffolds.clear();
                leaveBuild(p);
            }
        if (!helpers.isEmpty()) {
            helpers.clear();
            markDirty();
        }
    }

    /**
     * Links a helper to this master. The helper loses its own helpers, and a running helper is
     * paused so only the master's job drives the work.
     */
    public void addHelper(BuilderProject helper) {
        if (!helpers.contains(helper.chest.getBlockPos()))
            helpers.add(helper.chest.getBlockPos().immutable());
        helper.master = chest.getBlockPos().immutable();
        helper.helpers.clear();
        if (helper.state == State.RUNNING)
            helper.pause();
        markDirty();
        helper.markDirty();
    }

    /**
     * Unloaded partners are kept as they are. A helper leaves when its master is gone, no longer
     * lists it or has a different owner; a master drops helpers that are gone, point elsewhere or
     * have a different owner.
     */
    private void checkNetwork(ServerLevel level) {
        if (master != null && level.isLoaded(master)) {
            BuilderProject m = at(level, master);
            if (m == null || !m.helpers.contains(chest.getBlockPos())
                || !GolemChestLock.sameOwner(m.chest.getOwner(), chest.getOwner()))
                leaveBuild(this);
        }
        if (helpers.removeIf(pos -> {
            if (!level.isLoaded(pos))
                return false;
            BuilderProject s = at(level, pos);
            return s == null || !chest.getBlockPos().equals(s.master)
                || !GolemChestLock.sameOwner(s.chest.getOwner(), chest.getOwner());
        }))
            markDirty();
    }

    public void writeNetwork(net.minecraft.nbt.CompoundTag tag) {
        if (master != null)
            tag.store("BuilderMaster", BlockPos.CODEC, master);
        if (!helpers.isEmpty())
            tag.store("BuilderHelpers", BlockPos.CODEC.listOf(), helpers);
    }

    /**
     * Helpers are read from BuilderHelpers, or from BuilderSlaves when that key is absent; without
     * BuilderMaster this project is not a helper.
     */
    public void readNetwork(net.minecraft.nbt.CompoundTag tag) {
        master = tag.read("BuilderMaster", BlockPos.CODEC).orElse(null);
        helpers.clear();
        helpers.addAll(tag.read("BuilderHelpers", BlockPos.CODEC.listOf())
            .or(() -> tag.read("BuilderSlaves", BlockPos.CODEC.listOf())).orElse(java.util.List.of()));
    }

    /**
     * Filter handed to the printer: whether the schematic state should be placed over the world's
     * toReplace. The chest and the block above are protected, builder scaffolding counts as air,
     * world block entities stay unless replaceBlockEntities is set or a copycat needs a new
     * material, and blocks already right are skipped; the replace mode decides the rest.
     */
    protected boolean shouldPlace(BlockPos pos, BlockState state, BlockEntity be,
        BlockState toReplace, BlockState toReplaceOther, boolean isNormalCube) {
        BlockPos home = chest.getBlockPos();
        // the chest and the block above it are never built over
        if (pos.equals(home) || pos.equals(home.above()))
            return false;
        if (AllBlocks.BUILDER_SCAFFOLD.has(toReplace))
            toReplace = Blocks.AIR.defaultBlockState();
        // The same block with a copycat material that differs from the schematic's: placing it
        // again changes the material, so the block-entity guard below is bypassed.
        boolean copycatToDress = toReplace.getBlock() == state.getBlock() && chestLevel() != null
            && CopycatBlockEntity.materialDiffers(be, chestLevel().getBlockEntity(pos));
        if (!replaceBlockEntities && !copycatToDress
            && (toReplace.hasBlockEntity() || toReplaceOther != null && toReplaceOther.hasBlockEntity()))
            return false;
        if (shouldIgnore(state, be))
            return false;
        if (sameBlock(state, toReplace) && (chestLevel() == null
            || !CopycatBlockEntity.materialDiffers(be, chestLevel().getBlockEntity(pos))))
            return false;
        boolean placingAir = state.isAir();
        // Air over air leaves nothing to do.
        if (placingAir && toReplace.isAir())
            return false;

        Level level = chest.getLevel();
        boolean solidHere = level != null && toReplace.isRedstoneConductor(level, pos)
            || (toReplaceOther != null && level != null
            && toReplaceOther.isRedstoneConductor(level, pos));
        // MODE_BREAK_INCORRECT places full-cube targets anywhere and the rest only into non-solid
        // spots; MODE_ALL places every non-air state; MODE_NON_FULL also places air, which removes
        // blocks; MODE_CLEARED places non-air only where the spot is not solid. E.g. glass wanted
        // where stone stands is placed in MODE_ALL but not in MODE_CLEARED.
        return switch (replaceMode) {
            case MODE_BREAK_INCORRECT -> isNormalCube || !solidHere ? !placingAir : false;
            case MODE_ALL -> !placingAir;
            case MODE_NON_FULL -> true;
            default -> !solidHere ? !placingAir : false;
        };
    }

    /**
     * Whether current already satisfies wanted. Wanted air never matches. Different blocks match
     * only as weathered forms or dirt-family swaps; the same block matches when every compared
     * property agrees, skipping booleans, SET_BY_NEIGHBOURS and wall or redstone side values. E.g.
     * oak stairs facing north with another stair shape still match.
     */
    public static boolean sameBlock(BlockState wanted, BlockState current) {
        if (wanted == current)
            return !wanted.isAir();
        if (wanted.isAir() || wanted.getBlock() != current.getBlock()
            && !weatheredFrom(wanted.getBlock(), current.getBlock())
            && !turnsInto(wanted.getBlock(), current.getBlock()))
            return false;
        if (wanted.getBlock() != current.getBlock())
            return true;
        for (net.minecraft.world.level.block.state.properties.Property<?> property : wanted.getProperties()) {
            if (property instanceof net.minecraft.world.level.block.state.properties.BooleanProperty)
                continue;
            if (SET_BY_NEIGHBOURS.contains(property)
                || property.getValueClass() == net.minecraft.world.level.block.state.properties.WallSide.class
                || property.getValueClass() == net.minecraft.world.level.block.state.properties.RedstoneSide.class)
                continue;
            // A property current lacks counts as a mismatch.
            if (current.hasProperty(property)
                && wanted.getValue(property).equals(current.getValue(property)))
                continue;
            return false;
        }
        return true;
    }

    /**
     * True when current is a later weathering stage of wanted: the three industrial iron road
     * blocks against their weathered forms, or any block reached by following
     * WeatheringCopper.getNext from wanted, such as copper to oxidized copper. The reverse
     * direction does not match.
     */
    public static boolean weatheredFrom(net.minecraft.world.level.block.Block wanted,
        net.minecraft.world.level.block.Block current) {
        if (wanted == AllBlocks.INDUSTRIAL_IRON_ROAD.get()
            && current == AllBlocks.WEATHERED_IRON_ROAD.get()
            || wanted == AllBlocks.INDUSTRIAL_IRON_ROAD_STAIRS.get()
            && current == AllBlocks.WEATHERED_IRON_ROAD_STAIRS.get()
            || wanted == AllBlocks.INDUSTRIAL_IRON_ROAD_SLAB.get()
            && current == AllBlocks.WEATHERED_IRON_ROAD_SLAB.get())
            return true;
        java.util.Optional<net.minecraft.world.level.block.Block> next =
            net.minecraft.world.level.block.WeatheringCopper.getNext(wanted);
        while (next.isPresent()) {
            if (next.get() == current)
                return true;
            next = net.minecraft.world.level.block.WeatheringCopper.getNext(next.get());
        }
        return false;
    }

    /**
     * Dirt-family swaps that count as right when one side is plain dirt: wanted dirt accepts
     * grass, mycelium, podzol, farmland or path, and any of those accepts dirt; wanted grass over
     * podzol does not match.
     */
    public static boolean turnsInto(net.minecraft.world.level.block.Block wanted,
        net.minecraft.world.level.block.Block current) {
        java.util.Set<net.minecraft.world.level.block.Block> soil = java.util.Set.of(
            net.minecraft.world.level.block.Blocks.DIRT,
            net.minecraft.world.level.block.Blocks.GRASS_BLOCK,
            net.minecraft.world.level.block.Blocks.MYCELIUM,
            net.minecraft.world.level.block.Blocks.PODZOL,
            net.minecraft.world.level.block.Blocks.FARMLAND,
            net.minecraft.world.level.block.Blocks.DIRT_PATH);
        return soil.contains(wanted) && soil.contains(current)
            && (wanted == net.minecraft.world.level.block.Blocks.DIRT
            || current == net.minecraft.world.level.block.Blocks.DIRT);
    }

    @Nullable
    private Level chestLevel() {
        return chest.getLevel();
    }

    /**
     * False outside the loaded schematic's bounds; used to keep trees, plants and debris that
     * already match the blueprint.
     */
    public boolean alreadyRight(BlockPos pos, BlockState current) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds =
            printer.isLoaded() ? printer.getWorldBounds() : null;
        return bounds != null && bounds.isInside(pos)
            && sameBlock(printer.schematicStateAt(pos), current);
    }

    /**
     * States skipped as work: structure voids, and, for states with a valid non-empty requirement,
     * upper halves of double blocks, bed heads, piston heads and belt middles, so only one part of
     * each such piece counts.
     */
    private static boolean shouldIgnore(BlockState state, BlockEntity be) {
        if (state.getBlock() == Blocks.STRUCTURE_VOID)
            return true;
        ItemRequirement requirement = ItemRequirement.of(state, be);
        if (requirement.isEmpty() || requirement.isInvalid())
            return false;
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
            && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER)
            return true;
        if (state.hasProperty(BlockStateProperties.BED_PART)
            && state.getValue(BlockStateProperties.BED_PART) == BedPart.HEAD)
            return true;
        if (state.getBlock() instanceof PistonHeadBlock)
            return true;
        if (AllBlocks.BELT.has(state))
            return state.getValue(BeltBlock.PART) == BeltPart.MIDDLE;
        return false;
    }

    /**
     * Whether a world block stands where the schematic wants something placed. False for
     * unreadable positions, air, replaceable blocks, builder scaffolding and schematic states with
     * invalid requirements; otherwise the printer's check with shouldPlace decides.
     */
    public boolean needsClearing(ServerLevel level, BlockPos pos) {
        if (!printer.isLoaded() || printer.isErrored() || !readable(level, pos))
            return false;
        BlockState current = level.getBlockState(pos);
        if (current.isAir() || current.canBeReplaced() || AllBlocks.BUILDER_SCAFFOLD.has(current))
            return false;
        BlockState wanted = printer.schematicStateAt(pos);
        if (!wanted.isAir() && ItemRequirement.of(wanted, null).isInvalid())
            return false;
        return printer.shouldPlaceBlock(level, this::shouldPlace, pos);
    }

    /**
     * Checks every required stack against the whole material pool: a damage use needs one matching
     * item, a consumed stack its full count.
     */
    public boolean canPay(ItemRequirement requirement) {
        for (ItemRequirement.StackRequirement required : requirement.getRequiredItems()) {
            int need = required.usage == ItemRequirement.ItemUseType.DAMAGE ? 1
                : required.stack.getCount();
            int have = 0;
            for (SimpleContainer from : materialPool())
                for (ItemStack s : from.getItems())
                    if (!s.isEmpty() && required.matches(s))
                        have += s.getCount();
            if (have < need)
                return false;
        }
        return true;
    }

    /**
     * Counts like canPay and returns the first requirement short of items, or null when all are
     * covered.
     */
    public ItemRequirement.@Nullable StackRequirement firstUnpaid(ItemRequirement requirement) {
        for (ItemRequirement.StackRequirement required : requirement.getRequiredItems()) {
            int need = required.usage == ItemRequirement.ItemUseType.DAMAGE ? 1
                : required.stack.getCount();
            int have = 0;
            for (SimpleContainer from : materialPool())
                for (ItemStack s : from.getItems())
                    if (!s.isEmpty() && required.matches(s))
                        have += s.getCount();
            if (have < need)
                return required;
        }
        return null;
    }

    /**
     * Takes the items for each requirement. A damage use takes one item, adds one damage and
     * stores it back unless that uses it up; e.g. an item with 10 durability at damage 9 reaches
     * 10 and is not stored.
     */
    public void pay(ItemRequirement requirement) {
        for (ItemRequirement.StackRequirement required : requirement.getRequiredItems()) {
            if (required.usage == ItemRequirement.ItemUseType.DAMAGE) {
                ItemStack used = take(required, 1);
                used.setDamageValue(used.getDamageValue() + 1);
                if (used.getDamageValue() < used.getMaxDamage())
                    store(used, null);
            } else
                take(required, required.stack.getCount());
        }
    }

    /**
     * Places target t through the printer's handler, which hands blocks and entities to
     * LaunchedItem placers aimed from the chest, then updates counters, rest, impulse and
     * milestones. The impulse comes from payer, which may be a helper, while the counts stay on
     * this project.
     */
    public void place(ServerLevel level, Target t, UUID golem, BuilderProject payer) {
        BlockPos home = chest.getBlockPos();
        printer.handleTarget(t.pos(), t.toPlace(),
            (target, blockState, blockEntity) -> {
                if (AllBlocks.BELT.has(blockState)) {
                    // only the last segment carries the belt, the others become shafts
                    blockState = stripBeltIfNotLast(blockState);
                    // A belt part that keeps its belt state is placed through the belt placer with
                    // one NONE casing per segment; a shaft from stripBeltIfNotLast goes through
                    // the plain block placer, and a middle part, turned into air, places nothing.
                    if (blockEntity instanceof BeltBlockEntity bbe
                        && AllBlocks.BELT.has(blockState)) {
                        BeltBlockEntity.CasingType[] casings =
                            new BeltBlockEntity.CasingType[bbe.beltLength];
                        java.util.Arrays.fill(casings, BeltBlockEntity.CasingType.NONE);
                        new LaunchedItem.ForBelt(home, target, AllItems.BELT_CONNECTOR.asStack(), blockState,
                            casings).placeNow(level);
                    } else if (!blockState.isAir()) {
                        new LaunchedItem.ForBlockState(home, target, ItemStack.EMPTY, blockState, null).placeNow(level);
                    }
                    return;
                }
                // Block entity data is prepared for this level so the placed block carries the
                // schematic's contents.
                CompoundTag data = BlockHelper.prepareBlockEntityData(level, blockState, blockEntity);
                if (!blockState.isAir())
                    new LaunchedItem.ForBlockState(home, target, ItemStack.EMPTY, blockState, data).placeNow(level);
            },
            (target, entity) -> new LaunchedItem.ForEntity(home, target, ItemStack.EMPTY, entity).placeNow(level));
        claims.remove(golem);
        placed++;
        progressed();
        missingNotified = false;
        // Helpers count placements, but only the master starts a rest.
        if (++sinceRest >= REST_EVERY && !isHelper())
            startRest(level);
        if (payer.impulses > 0) {
            payer.impulses--;
            payer.markDirty();
        }
        // During a rest the rest status stays.
        if (restStart < 0)
            statusMsg = alone ? "b:alone" : "running";
        markDirty();

        if (!firstBlockPlaced) {
            firstBlockPlaced = true;
            GolemMilestones.ownerOf(chest, "builder_first_block");
        }

        if (chest.getOwner() != null
            && BuilderTally.get(level.getServer()).add(chest.getOwner(), 1) == PHARAONIC_BLOCKS)
            GolemMilestones.ownerOf(chest, "builder_pharaonic");
    }

    public boolean hasImpulse() {
        return impulses > 0;
    }

    /**
     * Only a running job pauses; autoResume lifts it once impulses exist in the network.
     */
    public void pauseForGunpowder() {
        if (state != State.RUNNING)
            return;
        state = State.PAUSED;
        statusMsg = "noGunpowder";
        markDirty();
    }

    /**
     * Reports a target whose materials are short. With skipMissing the target is parked for later
     * and the golem freed; otherwise the job pauses on the first unpaid item, or on the first
     * required one when firstUnpaid finds none, and the owner is told once.
     */
    public void missing(ServerLevel level, Target t, UUID golem) {
        ItemRequirement.StackRequirement unpaid = firstUnpaid(t.requirement());
        ItemStack what = unpaid != null ? unpaid.stack
            : t.requirement().getRequiredItems().get(0).stack;
        if (skipMissing) {
            skippedSome = true;
            claims.remove(golem);
            if (!skippedForMaterial.contains(t))
                skippedForMaterial.add(t);
            statusMsg = "skipping";
            markDirty();
            return;
        }
        state = State.PAUSED;
        statusMsg = "missingBlock";
        missingRequirement = t.requirement();
        missingItem = what.copyWithCount(1);
        if (!missingNotified) {
            missingNotified = true;
            tellOwner(level, Component.translatable("workling.builder.message.missing"));
        }
        markDirty();
    }

    /**
     * A rest only counts while running; tickRest ends it when the job stops.
     */
    public boolean resting() {
        return restStart >= 0 && state == State.RUNNING;
    }

    /**
     * Resets sinceRest, marks helpers dirty and tells the owner how many blocks were placed.
     */
    private void startRest(ServerLevel level) {
        sinceRest = 0;
        restStart = level.getGameTime();
        rests++;
        statusMsg = "b:resting";
        for (BuilderProject h : helperProjects())
            h.markDirty();
        tellOwner(level, Component.translatable("workling.builder.message.rest", placed));
        markDirty();
    }

    /**
     * After 1200 ticks the rest ends and, unless alone, resumeCrew drops the claims and recuts the
     * layer.
     */
    private void tickRest(ServerLevel level) {
        if (restStart < 0)
            return;
        if (state != State.RUNNING) {
            restStart = -1;
            markDirty();
            return;
        }
        if (level.getGameTime() - restStart < REST_TICKS)
            return;
        restStart = -1;
        statusMsg = alone ? "b:alone" : "running";
        tellOwner(level, Component.translatable("workling.builder.message.rest_over"));
        if (!alone)
            resumeCrew(level);
        markDirty();
    }

    /**
     * Trees and active clearing always count; queued blocks count only once their deferral has
     * passed, so blocks that only wait for a reach retry do not hold up phase 2.
     */
    public boolean clearingLeft(ServerLevel level) {
        if (!trees.isEmpty() || !clearing.isEmpty())
            return true;
        long now = level.getGameTime();
        for (java.util.Set<BlockPos> set : toClear)
            for (BlockPos pos : set)
                if (deferredUntil.getOrDefault(pos, Long.MIN_VALUE) <= now)
                    return true;
        return false;
    }

    /**
     * The level is not used; the stored stage is returned.
     */
    public int phase(ServerLevel level) {
        return stage;
    }

    /**
     * Smallest strip size cutIntoSlices aims for.
     */
    public static final int MIN_SLICE = 4;

    /**
     * Positions read per call, by listLayer from the printer and by scanStep from the site box.
     */
    public static final int LAYER_SCAN_PER_CALL = 4096;

    /**
     * claim starts at most this many late rounds before ending placement with skipped targets
     * left.
     */
    public static final int LATE_ROUNDS = 2;

    public static final int RETURNED_NEAR = 12;

    /**
     * Clamps to 1..3; stage 3 also sets buildStarted and siteReady, which switch the walking rules
     * to the schematic-aware ones.
     */
    private void setStage(int next) {
        stage = Math.clamp(next, 1, 3);
        buildStarted = siteReady = stage >= 3;
    }

    /**
     * Master only. Phase 1 ends when the first scan is done and no trees or due clearing remain.
     * From phase 2 the site is planned once, when no trees are left. Phase 2 ends when no golem
     * holds a scaffolding claim and no plannable outer piece is missing, given-up pieces aside.
     */
    private void advanceStage(ServerLevel level) {
        if (!running() || isHelper())
            return;
        if (stage == 1 && scanned && trees.isEmpty() && !clearingLeft(level)) {
            setStage(2);
            Workling.LOGGER.info("Builder site {}: phase 2 (the site is clear)", chest.getBlockPos());
            markDirty();
        }

        if (stage >= 2 && !sitePlanned && trees.isEmpty())
            planSite(level);
        if (stage == 2 && sitePlanned && scaffoldClaims.isEmpty()
            && missingSiteScaffold(level, scaffoldGaveUp, chest.getBlockPos()) == null) {
            setStage(3);
            Workling.LOGGER.info("Builder site {}: phase 3 (the scaffolding is up, {} pieces no golem got to)",
                chest.getBlockPos(), scaffoldGaveUp.size());
            markDirty();
        }
    }

    public void scaffoldUnreachable(BlockPos pos) {
        scaffoldGaveUp.add(pos.immutable());
    }

    public static final int SITE_AREA_MARGIN = 8;

    /**
     * Bounds widened by 8 sideways and downward, with no upper limit; chestsAway uses it to tell
     * whether a chest stands off the site.
     */
    public boolean inSiteArea(BlockPos pos) {
        net.minecraft.world.level.levelgen.structure.BoundingBox b = printer.getWorldBounds();
        return b != null && pos.getX() >= b.minX() - SITE_AREA_MARGIN
            && pos.getX() <= b.maxX() + SITE_AREA_MARGIN && pos.getZ() >= b.minZ() - SITE_AREA_MARGIN
            && pos.getZ() <= b.maxZ() + SITE_AREA_MARGIN
            && pos.getY() >= b.minY() - SITE_AREA_MARGIN;
    }

    /**
     * Bounds widened by 3 sideways and 2 downward, with no upper limit.
     */
    public boolean insideWork(BlockPos pos) {
        net.minecraft.world.level.levelgen.structure.BoundingBox b =
            printer.isLoaded() ? printer.getWorldBounds() : null;
        int m = 3;
        return b != null && pos.getX() >= b.minX() - m && pos.getX() <= b.maxX() + m
            && pos.getZ() >= b.minZ() - m && pos.getZ() <= b.maxZ() + m
            && pos.getY() >= b.minY() - 2;
    }

    /**
     * Bounds widened by 4 sideways, 8 downward and 3 upward.
     */
    public @Nullable net.minecraft.world.level.levelgen.structure.BoundingBox routeBox() {
        net.minecraft.world.level.levelgen.structure.BoundingBox b =
            printer.isLoaded() ? printer.getWorldBounds() : null;
        if (b == null)
            return null;
        int m = 4;
        return new net.minecraft.world.level.levelgen.structure.BoundingBox(
            b.minX() - m, b.minY() - 8, b.minZ() - m, b.maxX() + m, b.maxY() + 3, b.maxZ() + m);
    }

    public boolean chestsAway(@Nullable BlockPos chestPos) {
        return chestPos != null && printer.isLoaded() && !inSiteArea(chestPos);
    }

    /**
     * Lists standing spots on rings around the work area, nearest to toward first, at most max.
     * Ring d lies 3 + d blocks outside the bounds, e.g. with minX 100 ring 1 runs along x 96. In
     * each column the first cell, scanning down from minY + 6, that is standing and has no tree,
     * fluid or scaffolding underfoot is taken; an unloaded cell ends that column.
     */
    public java.util.List<BlockPos> edgeCells(ServerLevel level, BlockPos toward, int max) {
        net.minecraft.world.level.levelgen.structure.BoundingBox b =
            printer.isLoaded() ? printer.getWorldBounds() : null;
        java.util.List<BlockPos> cells = new java.util.ArrayList<>();
        if (b == null)
            return cells;
        int m = 3;
        // rings around the work area, each cell the highest standing spot in its column
        for (int d = EDGE_FROM; d <= EDGE_TO; d++) {
            int x0 = b.minX() - m - d;
            int x1 = b.maxX() + m + d;
            int z0 = b.minZ() - m - d;
            int z1 = b.maxZ() + m + d;
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    if (x != x0 && x != x1 && z != z0 && z != z1)
                        continue;
                    for (int y = b.minY() + EDGE_UP; y >= b.minY() - EDGE_DOWN; y--) {
                        BlockPos cell = new BlockPos(x, y, z);
                        if (!level.isLoaded(cell))
                            break;
                        BlockState under = level.getBlockState(cell.below());
                        if (treePart(under) || !BuilderRoute.standing(level, cell)
                            || !level.getFluidState(cell).isEmpty()
                            || !level.getFluidState(cell.below()).isEmpty()
                            || AllBlocks.BUILDER_SCAFFOLD.has(under))
                            continue;
                        cells.add(cell);
                        break;
                    }
                }
        }
        cells.sort(java.util.Comparator.comparingDouble(
            (BlockPos c) -> c.distSqr(toward)));
        return cells.size() > max
            ? new java.util.ArrayList<>(cells.subList(0, max)) : cells;
    }

    /**
     * Ends placement: placementDone starts take-down and helpers are disbanded. When alone, the
     * helpers collected before disbanding are reset with their scaffolding removed. With
     * MODE_NON_FULL block updates are sent over the build, and the owner hears about skipped
     * targets.
     */
    private void finishPlacement(ServerLevel level) {
        placementDone = true;

        java.util.List<BuilderProject> leaving = alone ? helperProjects() : java.util.List.of();
        disband();

        for (BuilderProject h : leaving) {
            h.removeScaffoldsAlone(level);
            h.placementDone = false;
            h.leavingSite = false;
            h.markDirty();
        }
        statusMsg = "b:scaffolding";
        if (replaceMode == MODE_NON_FULL)
            printer.sendBlockUpdates(level);
        if (skippedSome)
            tellOwner(level, Component.translatable("workling.builder.message.missing_finished"));
        if (skippedUnreachable)
            tellOwner(level,
                Component.translatable("workling.builder.message.unreachable_finished"));
        skippedUnreachable = false;
        markDirty();
    }

    /**
     * Finishes the job after take-down. When a loaded blueprint is still in slot 0 it is consumed:
     * slot 1 gets one empty schematic or one more on an empty-schematic stack, and the finish
     * sound plays. Then printer and site plan are reset, the job stops and output is moved home.
     */
    public void complete(ServerLevel level) {
        boolean built = printer.isLoaded() && !schematic.getItem(0).isEmpty();
        placementDone = false;
        if (built) {
            schematic.setItem(0, ItemStack.EMPTY);
            ItemStack out = schematic.getItem(1);
            if (out.isEmpty())
                schematic.setItem(1, new ItemStack(AllItems.EMPTY_SCHEMATIC.get()));
            else if (out.is(AllItems.EMPTY_SCHEMATIC.get()))
                out.grow(1);
            GolemMilestones.ownerOf(chest, "builder_finished");
            statusMsg = "finished";
            AllSoundEvents.SCHEMATICANNON_FINISH.playOnServer(level, chest.getBlockPos());
        }
        resetPrinter();
        resetSitePlan();
        state = State.STOPPED;
        leftoversPending = true;
        returnHome();
        markDirty();
    }

    /**
     * Moves the output slot into the main container and, while leftovers are pending outside
     * take-down, the remaining materials too. The leftovers flag clears once a job is loaded again
     * or the materials are empty.
     */
    private void returnHome() {
        boolean moved = false;
        ItemStack out = schematic.getItem(1);
        if (!out.isEmpty()) {
            ItemStack rest = chest.getContainer().addItem(out.copy());
            if (rest.getCount() != out.getCount()) {
                schematic.setItem(1, rest);
                moved = true;
            }
        }
        if (leftoversPending && (printer.isLoaded() || materials.isEmpty())) {
            leftoversPending = false;
            moved = true;
        }
        if (leftoversPending && !placementDone)
            for (int i = 0; i < materials.getContainerSize(); i++) {
                ItemStack stack = materials.getItem(i);
                if (stack.isEmpty())
                    continue;
                ItemStack rest = chest.getContainer().addItem(stack.copy());
                if (rest.getCount() != stack.getCount()) {
                    materials.setItem(i, rest);
                    moved = true;
                }
            }
        if (moved)
            markDirty();
    }

    /**
     * Master only. Pulls from each network chest's main container just what stillNeeded reports
     * for each stack, into the network's material containers in order; gunpowder stays for the
     * gunpowder slot. E.g. a stack of 40 stone with 24 still needed moves 24.
     */
    private void transferNeeded() {
        if (!printer.isLoaded() || placementDone || isHelper())
            return;
        boolean moved = false;
        java.util.List<SimpleContainer> targets = networkMaterials();
        for (SimpleContainer from : networkChests()) {
            boolean changed = false;
            for (int i = 0; i < from.getContainerSize(); i++) {
                ItemStack stack = from.getItem(i);
                if (stack.isEmpty() || stack.is(Items.GUNPOWDER))
                    continue;
                int want = stillNeeded(stack);
                if (want <= 0)
                    continue;
                ItemStack moving = stack.copyWithCount(Math.min(want, stack.getCount()));
                for (SimpleContainer to : targets)
                    if (!moving.isEmpty())
                        moving = to.addItem(moving);
                int done = Math.min(want, stack.getCount()) - moving.getCount();
                if (done <= 0)
                    continue;
                stack.shrink(done);
                if (stack.isEmpty())
                    from.setItem(i, ItemStack.EMPTY);
                changed = true;
            }
            if (changed) {
                from.setChanged();
                moved = true;
            }
        }
        if (moved) {
            for (BuilderProject h : helperProjects())
                h.markDirty();
            markDirty();
        }
    }

    /**
     * Checklist demand for the item, damage uses included, minus what the network's material
     * containers hold; e.g. 64 required with 40 stocked gives 24. Chest contents are not
     * subtracted.
     */
    public int stillNeeded(ItemStack sample) {
        int required = checklist.required.getOrDefault(sample.getItem(), 0)
            + checklist.damageRequired.getOrDefault(sample.getItem(), 0);
        if (required <= 0)
            return 0;
        int have = 0;
        for (SimpleContainer m : networkMaterials())
            for (ItemStack s : m.getItems())
                if (s.is(sample.getItem()))
                    have += s.getCount();
        return Math.max(0, required - have);
    }

    /**
     * Counts by item only, across the network's materials and chests.
     */
    public int available(ItemStack sample) {
        int n = 0;
        for (SimpleContainer from : materialPool())
            for (ItemStack s : from.getItems())
                if (ItemStack.isSameItem(s, sample))
                    n += s.getCount();
        return n;
    }

    /**
     * Takes up to max matching items from the pool, in pool order. After the first stack only
     * identical items join it, so the result is one stack that may hold fewer than max, or be
     * empty.
     */
    public ItemStack take(ItemRequirement.StackRequirement required, int max) {
        ItemStack taken = ItemStack.EMPTY;
        for (SimpleContainer from : materialPool())
            for (int i = 0; i < from.getContainerSize()
                && (taken.isEmpty() || taken.getCount() < max); i++) {
                ItemStack s = from.getItem(i);
                if (s.isEmpty() || !required.matches(s))
                    continue;
                if (!taken.isEmpty() && !ItemStack.isSameItemSameComponents(taken, s))
                    continue;
                int n = Math.min(s.getCount(), max - taken.getCount());
                if (taken.isEmpty())
                    taken = s.copyWithCount(n);
                else
                    taken.grow(n);
                s.shrink(n);
                if (s.isEmpty())
                    from.setItem(i, ItemStack.EMPTY);
                from.setChanged();
            }
        if (!taken.isEmpty())
            markDirty();
        return taken;
    }

    /**
     * Puts a stack into materials, then the main container, and drops the rest at dropAt or above
     * the chest.
     */
    public void store(ItemStack stack, @Nullable BlockPos dropAt) {
        if (stack.isEmpty())
            return;
        ItemStack rest = materials.addItem(stack);
        if (!rest.isEmpty())
            rest = chest.getContainer().addItem(rest);
        if (!rest.isEmpty() && chest.getLevel() != null) {
            BlockPos at = dropAt == null ? chest.getBlockPos().above() : dropAt;
            net.minecraft.world.Containers.dropItemStack(chest.getLevel(), at.getX() + .5, at.getY() + .5,
                at.getZ() + .5, rest);
        }
        markDirty();
    }

    private void dropAtChest(ItemStack stack) {
        Level level = chest.getLevel();
        if (level != null)
            net.minecraft.world.Containers.dropItemStack(level, chest.getBlockPos().getX() + .5,
                chest.getBlockPos().getY() + 1, chest.getBlockPos().getZ() + .5, stack);
    }

    /**
     * Only an online owner in creative mode counts.
     */
    public boolean ownerInCreative() {
        UUID owner = chest.getOwner();
        if (owner == null || !(chest.getLevel() instanceof ServerLevel level))
            return false;
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        return player != null && player.isCreative();
    }

    /**
     * An owner offline or without a connection is not told.
     */
    public void tellOwner(ServerLevel level, Component message) {
        UUID owner = chest.getOwner();
        if (owner == null)
            return;
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        if (player != null && player.connection != null)
            player.sendSystemMessage(message);
    }

    /**
     * placed / toPlace clamped to 0..1, and 0 when there is nothing to place; e.g. 380 of 500
     * gives 0.76.
     */
    public float progress() {
        return toPlace <= 0 ? 0 : Math.clamp((float) placed / toPlace, 0, 1);
    }

    /**
     * Helpers always show the helper status; b: statuses use the builder keys and the others the
     * schematic cannon keys.
     */
    public String statusKey() {
        if (master != null)
            return "golem_chest.builder.status.helper";
        return statusMsg.startsWith("b:") ? "golem_chest.builder.status." + statusMsg.substring(2)
            : "schematicannon.status." + statusMsg;
    }

    /**
     * Saves the five containers, the state fields and the three scaffolding lists under
     * BuilderProject; claims, queues and layers are not saved.
     */
    public void writeInventory(CompoundTag tag, DynamicOps<Tag> ops) {
        CompoundTag b = new CompoundTag();
        b.store("Schematic", ItemStack.OPTIONAL_CODEC.listOf(), ops, schematic.getItems());
        b.store("Clipboard", ItemStack.OPTIONAL_CODEC.listOf(), ops, clipboard.getItems());
        b.store("Materials", ItemStack.OPTIONAL_CODEC.listOf(), ops, materials.getItems());
        b.store("Tools", ItemStack.OPTIONAL_CODEC.listOf(), ops, tools.getItems());
        b.store("Gunpowder", ItemStack.OPTIONAL_CODEC.listOf(), ops, gunpowder.getItems());
        writeState(b);
        b.store("Scaffolds", BlockPos.CODEC.listOf(), new java.util.ArrayList<>(scaffolds));
        b.store("SitePlan", BlockPos.CODEC.listOf(), new java.util.ArrayList<>(sitePlan));
        b.store("AccessPlan", BlockPos.CODEC.listOf(), new java.util.ArrayList<>(accessPlan));
        b.putBoolean("SitePlanned", sitePlanned);
        b.putBoolean("SiteReady", siteReady);
        tag.put("BuilderProject", b);
    }

    /**
     * Reads the same layout back, sending items beyond a container's size to overflow. Claims and
     * clearing queues start empty, so the site scan runs again.
     */
    public void readInventory(net.minecraft.nbt.CompoundTag tag,
        DynamicOps<Tag> ops, java.util.List<ItemStack> overflow) {
        schematic.clearContent();
        clipboard.clearContent();
        materials.clearContent();
        tools.clearContent();
        gunpowder.clearContent();
        scaffolds.clear();
        CompoundTag b = tag.getCompoundOrEmpty("BuilderProject");
        fill(schematic, b.read("Schematic", ItemStack.OPTIONAL_CODEC.listOf(), ops).orElse(java.util.List.of()), overflow);
        fill(clipboard, b.read("Clipboard", ItemStack.OPTIONAL_CODEC.listOf(), ops).orElse(java.util.List.of()), overflow);
        fill(materials, b.read("Materials", ItemStack.OPTIONAL_CODEC.listOf(), ops).orElse(java.util.List.of()), overflow);
        fill(tools, b.read("Tools", ItemStack.OPTIONAL_CODEC.listOf(), ops).orElse(java.util.List.of()), overflow);
        fill(gunpowder, b.read("Gunpowder", ItemStack.OPTIONAL_CODEC.listOf(), ops).orElse(java.util.List.of()), overflow);
        readState(b);
        scaffolds.addAll(b.read("Scaffolds", BlockPos.CODEC.listOf()).orElse(java.util.List.of()));
        sitePlan.clear();
        sitePlan.addAll(b.read("SitePlan", BlockPos.CODEC.listOf()).orElse(java.util.List.of()));
        accessPlan.clear();
        accessPlan.addAll(b.read("AccessPlan", BlockPos.CODEC.listOf()).orElse(java.util.List.of()));
        sitePlanned = b.getBooleanOr("SitePlanned", false);
        siteReady = b.getBooleanOr("SiteReady", false);

        claims.clear();
        returned.clear();
        clearing.clear();
        resetClearing();
    }

    /**
     * Empty stacks past a container's size are dropped, not sent to overflow.
     */
    private static void fill(SimpleContainer target, java.util.List<ItemStack> items, java.util.List<ItemStack> overflow) {
        for (int i = 0; i < items.size(); i++)
            if (i < target.getContainerSize())
                target.setItem(i, items.get(i));
            else if (!items.get(i).isEmpty())
                overflow.add(items.get(i));
    }

    /**
     * Loaded records printer.isLoaded(), which the reader keeps as clientLoaded; MissingItem is
     * saved as a registry id.
     */
    public void writeState(CompoundTag b) {
        b.putString("State", state.name());
        b.putString("Status", statusMsg);
        b.putInt("Impulses", impulses);
        b.putFloat("BookProgress", bookProgress);
        b.putInt("Placed", placed);
        b.putInt("ToPlace", toPlace);
        b.putInt("ReplaceMode", replaceMode);
        b.putBoolean("SkipMissing", skipMissing);
        b.putBoolean("ReplaceBlockEntities", replaceBlockEntities);
        b.putBoolean("MissingNotified", missingNotified);
        b.putBoolean("SkippedSome", skippedSome);
        b.putBoolean("FirstBlockPlaced", firstBlockPlaced);
        b.putBoolean("PlacementDone", placementDone);
        b.putBoolean("LeftoversPending", leftoversPending);
        b.putBoolean("Loaded", printer.isLoaded());
        b.putInt("SinceRest", sinceRest);
        b.putInt("Stage", stage);
        b.putInt("StageKey", stageKey);
        if (missingItem != null && !missingItem.isEmpty())
            b.putString("MissingItem", BuiltInRegistries.ITEM.getKey(missingItem.getItem()).toString());
    }

    /**
     * Unknown state names fall back to STOPPED, the replace mode is clamped, the stage goes
     * through setStage, and an unknown MissingItem id gives null.
     */
    public void readState(net.minecraft.nbt.CompoundTag b) {
        try {
            state = State.valueOf(b.getStringOr("State", "STOPPED"));
        } catch (IllegalArgumentException e) {
            state = State.STOPPED;
        }
        statusMsg = b.getStringOr("Status", "idle");
        impulses = b.getIntOr("Impulses", 0);
        bookProgress = b.getFloatOr("BookProgress", 0f);
        placed = b.getIntOr("Placed", 0);
        toPlace = b.getIntOr("ToPlace", 0);
        replaceMode = Math.clamp(b.getIntOr("ReplaceMode", MODE_ALL), MODE_CLEARED, MODE_NON_FULL);
        skipMissing = b.getBooleanOr("SkipMissing", false);
        replaceBlockEntities = b.getBooleanOr("ReplaceBlockEntities", false);
        missingNotified = b.getBooleanOr("MissingNotified", false);
        skippedSome = b.getBooleanOr("SkippedSome", false);
        firstBlockPlaced = b.getBooleanOr("FirstBlockPlaced", false);
        placementDone = b.getBooleanOr("PlacementDone", false);
        leftoversPending = b.getBooleanOr("LeftoversPending", false);
        clientLoaded = b.getBooleanOr("Loaded", false);
        sinceRest = b.getIntOr("SinceRest", 0);
        setStage(b.getIntOr("Stage", 1));
        stageKey = b.getIntOr("StageKey", 0);
        missingItem = b.getString("MissingItem").<ItemStack>map(id -> BuiltInRegistries.ITEM
            .getOptional(Identifier.parse(id)).map(ItemStack::new).orElse(null)).orElse(null);
    }

    public void dropAll(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, schematic);
        Containers.dropContents(level, pos, clipboard);
        Containers.dropContents(level, pos, materials);
        Containers.dropContents(level, pos, tools);
        Containers.dropContents(level, pos, gunpowder);
    }

    public boolean attended(ServerLevel level) {
        // attended when the chest ticks and the corners and centre of the build are entity-ticking
        if (!level.shouldTickBlocksAt(chest.getBlockPos()))
            return false;
        net.minecraft.world.level.levelgen.structure.BoundingBox b =
            printer.isLoaded() ? printer.getWorldBounds() : null;
        // Without bounds only the chest's own ticking matters.
        if (b == null)
            return true;
        // All five sample points lie at the bottom of the bounds.
        int y = b.minY();
        for (BlockPos pos : java.util.List.of(
            new BlockPos(b.minX(), y, b.minZ()),
            new BlockPos(b.maxX(), y, b.maxZ()),
            new BlockPos(b.minX(), y, b.maxZ()),
            new BlockPos(b.maxX(), y, b.minZ()),
            new BlockPos((b.minX() + b.maxX()) / 2, y, (b.minZ() + b.maxZ()) / 2)))
            if (!level.isPositionEntityTicking(pos))
                return false;
        return true;
    }

    /**
     * On going alone, every claim is dropped and each living golem of the network is stopped and
     * moved onto its chest; when someone comes back the crew resumes. nextShot = 0 lets the first
     * shot go at once.
     */
    private void aloneChanged(ServerLevel level) {
        restarts++;
        if (alone) {
            for (UUID golem : new ArrayList<>(claims.keySet()))
                unclaim(golem);
            clearing.clear();
            scaffoldClaims.clear();
            treeClaims.clear();

            java.util.List<BuilderProject> network = new ArrayList<>(helperProjects());
            network.add(0, this);
            for (BuilderProject p : network) {
                if (!(p.chest.getGolem() instanceof BuilderGolem g) || !g.isAlive())
                    continue;
                g.getNavigation().stop();
                Vec3 top = AndesiteGolem.chestTop(p.chest.getBlockPos());
                g.teleportTo(top.x, top.y, top.z);
                g.setDeltaMovement(Vec3.ZERO);
            }
            GolemMilestones.ownerOf(chest, "builder_coffee_break");
            statusMsg = "b:alone";
        } else {
            if ("b:alone".equals(statusMsg))
                statusMsg = "running";
            resumeCrew(level);
        }
        nextShot = 0;
        if (alone)
            aloneFrom = alonePlaced;
        Workling.LOGGER.info("Builder site {}: {} (placed {}/{}, {} of them from afar this time)",
            chest.getBlockPos(), alone ? "left alone, the cannons go on" : "someone is back, the golems go on",
            placed, toPlace, alonePlaced - aloneFrom);
        markDirty();
    }

    /**
     * Stamps placement and progress time on the work project, which the watchdog reads; steppedOn
     * stamps progress only.
     */
    public void progressed() {
        BuilderProject site = workProject();
        if (site.chest.getLevel() != null)
            site.lastProgress = site.lastPlaced = site.chest.getLevel().getGameTime();
    }

    public void steppedOn() {
        BuilderProject site = workProject();
        if (site.chest.getLevel() != null)
            site.lastProgress = site.chest.getLevel().getGameTime();
    }

    /**
     * False until something has been placed.
     */
    public boolean progressedWithin(ServerLevel level, int ticks) {
        BuilderProject site = workProject();
        return site.lastPlaced != Long.MIN_VALUE
            && level.getGameTime() - site.lastPlaced <= ticks;
    }

    /**
     * Master only, while running with a crew, not alone or resting, after the first scan. Golems
     * are told through watchStill whether 400 ticks passed without progress; after the configured
     * seconds, deferrals are dropped, the next layer is opened if possible and the crew resumes.
     */
    private void tickWatchdog(ServerLevel level) {
        long now = level.getGameTime();
        if (!running() || alone || resting() || !scanned || crew(level).isEmpty()
            || lastProgress == Long.MIN_VALUE) {
            // Any idle condition restarts the clock, so time spent paused, alone or resting is not
            // counted.
            lastProgress = now;
            return;
        }

        boolean frozen = now - lastProgress >= 400;
        for (UUID id : crew(level))
            if (level.getEntity(id) instanceof BuilderGolem g && g.buildGoal() != null)
                g.buildGoal().watchStill(level, now, frozen);
        if (now - lastProgress < AllConfigs.server().schematics.builderWatchdogSeconds.get() * 20L) {
            return;
        }
        watchdogFired++;
        Workling.LOGGER.warn("Builder site {}: nothing placed or taken away for {} s with the golems there - everything handed out again",
            chest.getBlockPos(), (now - lastProgress) / 20);
        for (String line : BuilderDiagnostics.lines(level, this))
            Workling.LOGGER.warn(line);
        deferredUntil.clear();

        // Calls listLayer until a layer is cut or nothing is left to list, at most 64 calls, that
        // is up to 64 × 4096 printer positions.
        for (int i = 0; i < 64 && slicesEmpty() && !layerWaits && (!listing.isEmpty() || held != null || !printerDone)
            && !listLayer(level, null); i++) {
        }
        resumeCrew(level);
        lastProgress = now;
    }

    /**
     * Drops all claims, forces the functions to be rebuilt and recuts the current layer for the
     * crew as it is now.
     */
    void resumeCrew(ServerLevel level) {
        restarts++;
        for (UUID golem : new ArrayList<>(claims.keySet()))
            unclaim(golem);
        clearing.clear();
        scaffoldClaims.clear();
        treeClaims.clear();
        functionsTick = Long.MIN_VALUE;
        // the open layer is cut again for the crew as it is now
        if (!slices.isEmpty() && listing.isEmpty()) {
            for (java.util.List<Target> slice : slices)
                listing.addAll(slice);
            slices.clear();
            if (!listing.isEmpty()) {
                cutIntoSlices(level);
                // The recut is the same layer, so the counter step in cutIntoSlices is taken back.
                layersStarted--;
            }
        }
        Workling.LOGGER.info("Builder site {}: the golems take the build up again (phase {}, {} golems)",
            chest.getBlockPos(), phase(level), crew(level).size());
        markDirty();
    }

    public boolean buildUnderWay() {
        return placed > 0;
    }

    /**
     * A loaded job counts while running or in take-down, or while paused once it is past phase 1,
     * has placed anything or has scaffolding up.
     */
    public boolean underConstruction() {
        return printer.isLoaded()
            && (running() || placementDone
            || state == State.PAUSED && (stage > 1 || placed > 0 || !scaffolds.isEmpty()));
    }

    /**
     * Projects that can shoot while alone: this one and helpers pointing here, each with a golem
     * id and all tools.
     */
    private java.util.List<BuilderProject> shooters() {
        java.util.List<BuilderProject> list = new java.util.ArrayList<>();
        if (chest.getGolemId() != null && hasAllTools())
            list.add(this);
        for (BuilderProject h : helperProjects())
            if (chest.getBlockPos().equals(h.master) && h.chest.getGolemId() != null && h.hasAllTools())
                list.add(h);
        return list;
    }

    /**
     * The golem's id, or else a name-based UUID from the chest position.
     */
    private static UUID shooterId(BuilderProject shooter) {
        UUID id = shooter.chest.getGolemId();
        return id != null ? id
            : UUID.nameUUIDFromBytes(("builder@" + shooter.chest.getBlockPos().asLong()).getBytes());
    }

    public static final int ALONE_SHOT_TICKS = 10;

    public static final int RESCAN_TICKS = 1200;

    /**
     * Does the job from afar. A finished placement has its scaffolding removed and the job
     * completed at once. Otherwise every 10 ticks each shooter takes one shot, after claims of ids
     * that are not shooters are dropped.
     */
    private void tickAlone(ServerLevel level) {
        if (placementDone) {
            removeScaffoldsAlone(level);
            Workling.LOGGER.info("Builder site {}: finished alone ({} blocks, {} from afar)",
                chest.getBlockPos(), placed, alonePlaced);
            complete(level);
            return;
        }
        long now = level.getGameTime();

        if (!running() || resting() || !scanned || now < nextShot)
            return;
        nextShot = now + ALONE_SHOT_TICKS;

        java.util.List<BuilderProject> shooters = shooters();
        java.util.Set<UUID> ids = new java.util.HashSet<>();
        for (BuilderProject shooter : shooters)
            ids.add(shooterId(shooter));

        for (UUID golem : new ArrayList<>(claims.keySet()))
            if (!ids.contains(golem))
                unclaim(golem);
        clearing.values().removeIf(g -> !ids.contains(g));
        treeClaims.values().removeIf(g -> !ids.contains(g));
        for (BuilderProject shooter : shooters) {
            if (!running() || resting())
                break;
            shot(level, shooter, shooterId(shooter));
        }
    }

    /**
     * One action, in priority order: fell a tree, clear a block, raise an outer scaffolding piece
     * from phase 2, raise an access piece in phase 3, then place a target. Placing needs an
     * impulse unless in creative mode; the job pauses for gunpowder only when no project in the
     * network has one.
     */
    private void shot(ServerLevel level, BuilderProject shooter, UUID me) {
        BlockPos home = chest.getBlockPos();

        if (hasTrees()) {
            BlockPos tree = nextTree(level, me, home);
            if (tree != null)
                fellAlone(level, shooter, tree);
            return;
        }

        BlockPos clear = nextToClear(level, me, ALL_FUNCTIONS, -1, home);
        if (clear != null) {
            clearAlone(level, shooter, clear);
            return;
        }

        if (stage < 2)
            return;

        if (sitePlanned) {
            BlockPos piece = missingSiteScaffold(level, java.util.Set.of(), home);
            if (piece != null) {
                scaffoldAlone(level, piece);
                return;
            }
        }

        if (stage < 3)
            return;

        BlockPos inner = nextAccessPiece(level, java.util.Set.of(), home, null);
        if (inner != null) {
            scaffoldAlone(level, inner);
            return;
        }

        boolean creative = ownerInCreative();
        shooter.refillImpulses();
        if (!creative && !shooter.hasImpulse()) {
            if (!networkHasImpulse())
                pauseForGunpowder();
            return;
        }
        Target t = claim(level, me, null);
        if (t == null)
            return;
        if (!level.isLoaded(t.pos()))
            BuilderUnattended.hold(level, t.pos());
        // A blocked target is queued for clearing and handed back; a later shot clears the block
        // first.
        if (!t.entity() && needsClearing(level, t.pos())) {
            addClear(level, t.pos());
            unclaim(me);
            return;
        }
        if (!t.requirement().getRequiredItems().isEmpty() && !canPay(t.requirement()) && !creative) {
            missing(level, t, me);
            return;
        }

        BlockState there = level.getBlockState(t.pos());
        // A scaffolding piece where the target goes is removed and dropped from this project's and
        // the helpers' lists before placing.
        if (AllBlocks.BUILDER_SCAFFOLD.has(there)) {
            level.removeBlock(t.pos(), false);
            scaffolds.remove(t.pos());
            for (BuilderProject h : helperProjects())
                h.scaffolds.remove(t.pos());
        }
        // An air target needs no placement; the claim is simply dropped.
        if (t.state() != null && t.state().isAir())
            release(me);
        else {
            // In creative mode an unpayable target is placed without payment.
            if (canPay(t.requirement()))
                pay(t.requirement());
            place(level, t, me, shooter);
            alonePlaced++;
        }
    }

    /**
     * Fells a tree at once, keeping its chunk loaded, and stores drops at the base. Chorus uses
     * its own cutter; other trees are found again and skipped when they touch blocks already
     * built. A tree that cannot be felled is forgotten, and its blocks become debris.
     */
    private void fellAlone(ServerLevel level, BuilderProject shooter, BlockPos base) {
        BuilderUnattended.hold(level, base, 1);
        java.util.function.Consumer<ItemStack> drops = stack -> store(stack, base);
        boolean done;
        if (LumberjackChorus.isBase(level, base, level.getBlockState(base)))
            done = LumberjackChorus.cut(level, base, drops);
        else {
            WorkerTreeFelling.Found found = WorkerTreeFelling.find(level, base);
            done = found != null && !touchesBuild(level, found);
            if (done)
                WorkerTreeFelling.fell(level, found, null, false, this::inSite, drops);
        }
        if (!done) {
            forgetTree(level, base);
            return;
        }
        aloneFelled++;
        shooter.wearTool(BuilderProject.TOOL_AXE);
        felled(level, base);
    }

    /**
     * Breaks a block that still must be cleared and is not part of a tree; plants do not wear
     * tools. A block still in the way afterwards is queued again, and given up once it has failed
     * more than MAX_REACH_TRIES times.
     */
    private void clearAlone(ServerLevel level, BuilderProject shooter, BlockPos pos) {
        if (!level.isLoaded(pos))
            BuilderUnattended.hold(level, pos);
        BlockState current = level.getBlockState(pos);
        if (mustClear(level, pos) && !isTreeBlock(pos)) {
            boolean plant = isSitePlant(current);
            int tool = BuilderWorkGoal.toolFor(current);
            BlockHelper.destroyBlock(level, pos, 1f, stack -> store(stack, pos));
            if (!plant)
                shooter.wearTool(tool);
            aloneCleared++;
        }

        if (mustClear(level, pos)) {
            if (reachTries.merge(pos.immutable(), 1, Integer::sum) > MAX_REACH_TRIES) {
                toClear.forEach(set -> set.remove(pos));
                clearGaveUp.add(pos.immutable());
                skippedUnreachable = true;
            } else
                addClear(level, pos);
        } else
            cleared(pos);
        releaseClear(pos);
        markDirty();
    }

    /**
     * Sets a scaffolding piece with its shape already updated against the block below and records
     * it for take-down.
     */
    private void scaffoldAlone(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos))
            BuilderUnattended.hold(level, pos);
        BlockState scaffold = AllBlocks.BUILDER_SCAFFOLD.getDefaultState();
        level.setBlockAndUpdate(pos, scaffold.updateShape(level, level, pos, Direction.DOWN,
            pos.below(), level.getBlockState(pos.below()), level.getRandom()));
        scaffolds.add(pos.immutable());
        aloneScaffolds++;
        progressed();
        markDirty();
    }

    /**
     * Loaded positions are readable; while alone an unloaded one is loaded through
     * BuilderUnattended.hold and read if that worked.
     */
    boolean readable(ServerLevel level, BlockPos pos) {
        if (level.isLoaded(pos))
            return true;
        if (!alone)
            return false;
        BuilderUnattended.hold(level, pos);
        return level.isLoaded(pos);
    }

    /**
     * Removes every recorded piece still standing, loading chunks as needed, then forgets the
     * list.
     */
    void removeScaffoldsAlone(ServerLevel level) {
        for (BlockPos pos : scaffolds) {
            if (!level.isLoaded(pos))
                BuilderUnattended.hold(level, pos);
            if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos)))
                level.removeBlock(pos, false);
        }
        scaffolds.clear();
        markDirty();
    }

    /**
     * Master only. Takes over builder scaffolding standing in the bounds widened by 3 sideways, 9
     * below and 3 above that no project of the network lists yet, so it comes down with this job.
     */
    private void adoptScaffolds(ServerLevel level) {
        net.minecraft.world.level.levelgen.structure.BoundingBox b = printer.getWorldBounds();
        if (b == null || isHelper())
            return;
        java.util.Set<BlockPos> known = new java.util.HashSet<>(scaffolds);
        for (BuilderProject h : helperProjects())
            known.addAll(h.scaffolds);
        int m = 3;
        int adopted = 0;
        for (BlockPos pos : BlockPos.betweenClosed(b.minX() - m, b.minY() - 8 - 1,
            b.minZ() - m, b.maxX() + m, b.maxY() + 3, b.maxZ() + m)) {
            if (!level.isLoaded(pos))
                continue;
            if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos))
                && !known.contains(pos)) {
                scaffolds.add(pos.immutable());
                adopted++;
            }
        }
        if (adopted > 0) {
            Workling.LOGGER.info("Builder site {}: {} pieces of scaffolding already on the site taken over",
                chest.getBlockPos(), adopted);
            markDirty();
        }
    }

    /**
     * Forgets the scaffolding plan and its caches, but not the list of pieces standing.
     */
    private void resetSitePlan() {
        scaffoldCeiling = Integer.MIN_VALUE;
        layerWaits = false;
        gateCheckedAt = Long.MIN_VALUE;
        columnTops.clear();
        sitePlan.clear();
        accessPlan.clear();
        access.clear();
        sitePlanned = false;
        scaffoldClaims.clear();
        scaffoldGaveUp.clear();
    }

    /**
     * Builds the scaffolding plan for the job. With scaffolding in the schematic file it comes
     * from the file; otherwise BuilderSiteScaffold plans outer pieces over schematic air and
     * BuilderAccessPlan adds inner access pieces. Neither path puts a piece on the chest or the
     * block above it.
     */
    public void planSite(ServerLevel level) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        sitePlan.clear();
        accessPlan.clear();
        if (bounds != null && printer.hasFileScaffold()) {
            planFromFile(level);
        } else if (bounds != null) {
            BlockPos home = chest.getBlockPos();
            for (BlockPos pos : BuilderSiteScaffold.plan(level, bounds,
                pos -> printer.schematicStateAt(pos).isAir()))
                if (!pos.equals(home) && !pos.equals(home.above()))
                    sitePlan.add(pos);
            // The timing only feeds the log line.
            long started = System.nanoTime();
            BuilderAccessPlan.Result access = BuilderAccessPlan.plan(level, bounds,
                sitePlan, printer::schematicStateAt, accessRules());
            for (BlockPos pos : access.pieces())
                if (!pos.equals(home) && !pos.equals(home.above()) && !sitePlan.contains(pos))
                    accessPlan.add(pos);
            accessUnreachedBefore = access.unreachedBefore();
            accessUnreachedAfter = access.unreachedAfter();
            accessColumns = access.columns();
            Workling.LOGGER.info("Builder site {}: scaffolding planned - {} external pieces, {} inner pieces in {} columns for {} positions out of reach ({} still without access) in {} ms",
                chest.getBlockPos(), sitePlan.size(), accessPlan.size(), accessColumns,
                accessUnreachedBefore, accessUnreachedAfter, (System.nanoTime() - started) / 1_000_000);
        }
        sitePlanned = true;
        markDirty();
    }

    public boolean fileScaffold() {
        return printer.isLoaded() && printer.hasFileScaffold();
    }

    /**
     * Without file scaffolding every piece is due at once; with it only pieces at or below
     * scaffoldCeiling.
     */
    public boolean scaffoldDue(BlockPos pos) {
        return !fileScaffold() || pos.getY() <= scaffoldCeiling;
    }

    public boolean isPlannedNow(BlockPos pos) {
        return isPlanned(pos) && scaffoldDue(pos);
    }

    /**
     * Splits the file's pieces into the outer ring and inner columns over the footprint, leaves
     * out pieces where terrain stands, extends bottom pieces down to the ground, sorts by Y, then
     * lets BuilderAccessPlan add pieces for positions still without access. scaffoldCeiling starts
     * at the bottom of the build, so only the lowest pieces are due at first.
     */
    private void planFromFile(ServerLevel level) {
        BlockPos home = chest.getBlockPos();
        net.minecraft.world.level.levelgen.structure.BoundingBox build =
            printer.buildBounds();
        int bottom = build.minY();
        java.util.Set<BlockPos> file = new java.util.HashSet<>(printer.fileScaffold());
        java.util.List<BlockPos> external = new java.util.ArrayList<>();
        java.util.List<BlockPos> inner = new java.util.ArrayList<>();
        java.util.List<BlockPos> ring = new java.util.ArrayList<>();
        java.util.List<BlockPos> columns = new java.util.ArrayList<>();
        // pieces over the build's footprint are inner columns, the rest is the outer ring
        for (BlockPos pos : printer.fileScaffold()) {
            boolean plumb = pos.getX() >= build.minX() && pos.getX() <= build.maxX()
                && pos.getZ() >= build.minZ() && pos.getZ() <= build.maxZ();
            (plumb ? columns : ring).add(pos);
        }
        fileExternal = ring.size();
        fileInner = columns.size();
        fileBuried = 0;
        fileGroundFill = 0;
        for (java.util.List<BlockPos> from : java.util.List.of(ring, columns)) {
            java.util.List<BlockPos> into = from == ring ? external : inner;
            for (BlockPos pos : from) {
                if (pos.equals(home) || pos.equals(home.above()))
                    continue;
                // Called for its effect: while alone it loads the position before it is read.
                readable(level, pos);
                if (!AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos))
                    && !BuilderRoute.placeable(level, pos)) {
                    fileBuried++;
                    continue;
                }
                into.add(pos);
                // bottom pieces are extended down to the ground
                if (pos.getY() == bottom && !file.contains(pos.below())) {
                    BlockPos down = pos.below();
                    // At most 8 pieces, stopping at a position that is unreadable, not placeable
                    // or solid in the schematic.
                    for (int d = 0; d < GROUND_FILL_DEPTH && readable(level, down)
                        && BuilderRoute.placeable(level, down) && !schematicSolid(down); d++, down = down.below()) {
                        into.add(down);
                        fileGroundFill++;
                    }
                }
            }
        }
        external.sort(java.util.Comparator.comparingInt(BlockPos::getY));
        inner.sort(java.util.Comparator.comparingInt(BlockPos::getY));
        sitePlan.addAll(external);
        for (BlockPos pos : inner)
            if (!sitePlan.contains(pos))
                accessPlan.add(pos);

        // Both counts start at zero here and are then replaced by the planner's counts below.
        int unreached = 0;
        accessUnreachedBefore = unreached;
        accessUnreachedAfter = unreached;
        accessColumns = 0;
        java.util.Set<BlockPos> standing = new java.util.LinkedHashSet<>(sitePlan);
        standing.addAll(accessPlan);
        BuilderAccessPlan.Result access = BuilderAccessPlan.plan(level,
            build, standing, printer::schematicStateAt, accessRules());
        java.util.List<BlockPos> all = new java.util.ArrayList<>(accessPlan);
        for (BlockPos pos : access.pieces())
            if (!pos.equals(home) && !pos.equals(home.above()) && !standing.contains(pos))
                all.add(pos);
        all.sort(java.util.Comparator.comparingInt(BlockPos::getY));
        accessPlan.clear();
        accessPlan.addAll(all);
        accessUnreachedBefore = access.unreachedBefore();
        accessUnreachedAfter = access.unreachedAfter();
        accessColumns = access.columns();
        scaffoldCeiling = bottom;
        Workling.LOGGER.info("Builder site {}: scaffolding of the file - {} external + {} inner pieces in the file, {} added down to the ground, {} left out (terrain); {} positions without access in the file ({} after the game's columns)",
            home, fileExternal, fileInner, fileGroundFill, fileBuried,
            unreached, accessUnreachedAfter);
    }

    private static final int GROUND_FILL_DEPTH = 8;

    /**
     * Whether a plannable scaffolding piece below y is still missing, memoised for one tick and
     * one y. A piece is passed over when it stands, cannot be placed, was given up, is unreadable,
     * is an access piece without support, or has a living entity in or just under it. Each loop
     * stops at the first piece at or above y, relying on ascending Y order.
     */
    private boolean scaffoldMissingUnder(ServerLevel level, int y) {
        long now = level.getGameTime();
        if (now == gateCheckedAt && y == gateCheckedY)
            return gateMissing;
        gateCheckedAt = now;
        gateCheckedY = y;
        gateMissing = false;
        for (java.util.Set<BlockPos> plan : java.util.List.of(sitePlan, accessPlan)) {
            for (BlockPos pos : plan) {
                if (pos.getY() >= y)
                    break;
                if (scaffoldGaveUp.contains(pos) || !readable(level, pos))
                    continue;
                BlockState there = level.getBlockState(pos);
                if (AllBlocks.BUILDER_SCAFFOLD.has(there)
                    || !BuilderRoute.placeable(level, pos)
                    || plan == accessPlan && !AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos.below()))
                    && !BuilderRoute.supports(level, pos.below()))
                    continue;
                if (!level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                    new net.minecraft.world.phys.AABB(pos)
                        .expandTowards(0, -1, 0)).isEmpty())
                    continue;
                gateMissing = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Three blocks above the bottom of the bounds, or Integer.MAX_VALUE without bounds.
     */
    public int groundReachY() {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds == null ? Integer.MAX_VALUE : bounds.minY() + 3;
    }

    public boolean isPlanned(BlockPos pos) {
        return sitePlan.contains(pos) || accessPlan.contains(pos);
    }

    /**
     * Picks the access piece to raise next: only the lowest row holding a candidate is searched,
     * and within it the piece nearest to near wins. Pieces claimed by another golem, skipped,
     * unreadable, standing, not placeable, unsupported or occupied are passed over; the scan stops
     * at the first piece not due yet.
     */
    @Nullable
    public BlockPos nextAccessPiece(ServerLevel level, java.util.Set<BlockPos> skip, BlockPos near,
        @Nullable UUID golem) {
        BlockPos best = null;
        for (BlockPos pos : accessPlan) {
            if (best != null && pos.getY() > best.getY())
                break;
            if (!scaffoldDue(pos))
                break;
            UUID taker = scaffoldClaims.get(pos);
            if (golem != null && taker != null && !taker.equals(golem) || skip.contains(pos)
                || !readable(level, pos))
                continue;
            BlockState there = level.getBlockState(pos);
            if (AllBlocks.BUILDER_SCAFFOLD.has(there) || !BuilderRoute.placeable(level, pos))
                continue;
            BlockPos under = pos.below();
            if (!AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(under))
                && !BuilderRoute.supports(level, under))
                continue;
            if (!level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                new net.minecraft.world.phys.AABB(pos).expandTowards(0, -1, 0)).isEmpty())
                continue;
            if (best == null || pos.distSqr(near) < best.distSqr(near))
                best = pos;
        }
        return best;
    }

    /**
     * Counts only pieces in loaded chunks.
     */
    public int accessPiecesUp(ServerLevel level) {
        int up = 0;
        for (BlockPos pos : accessPlan)
            if (level.isLoaded(pos) && AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos)))
                up++;
        return up;
    }

    @Nullable
    public BlockPos missingSiteScaffold(ServerLevel level, java.util.Set<BlockPos> skip, BlockPos near) {
        return missingSiteScaffold(level, skip, near, null);
    }

    /**
     * Same rule as nextAccessPiece for outer pieces, except that no support below is required.
     */
    @Nullable
    public BlockPos missingSiteScaffold(ServerLevel level, java.util.Set<BlockPos> skip, BlockPos near,
        @Nullable UUID golem) {
        BlockPos best = null;
        for (BlockPos pos : sitePlan) {
            if (best != null && pos.getY() > best.getY())
                break;
            if (!scaffoldDue(pos))
                break;
            UUID taker = scaffoldClaims.get(pos);
            if (golem != null && taker != null && !taker.equals(golem) || skip.contains(pos)
                || !readable(level, pos) || AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos))
                || !BuilderRoute.placeable(level, pos)
                || !level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                new net.minecraft.world.phys.AABB(pos).expandTowards(0, -1, 0)).isEmpty())
                continue;
            if (best == null || pos.distSqr(near) < best.distSqr(near))
                best = pos;
        }
        return best;
    }

    /**
     * Removes a scaffolding piece over a shut-in golem, but only one whose BOTTOM property is set;
     * anything else stays and false is returned.
     */
    public boolean freeFromHangingPiece(ServerLevel level, BlockPos over) {
        BlockState state = level.getBlockState(over);
        if (!AllBlocks.BUILDER_SCAFFOLD.has(state)
            || !state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.BOTTOM))
            return false;
        level.removeBlock(over, false);
        scaffolds.remove(over);
        for (BuilderProject h : helperProjects())
            h.scaffolds.remove(over);
        Workling.LOGGER.info("Builder site {}: a golem shut in under the scaffolding at {} - that piece came out",
            chest.getBlockPos(), over);
        markDirty();
        return true;
    }

    /**
     * Pieces in unloaded chunks stay in the world but are still forgotten.
     */
    public void removeAllScaffolds(Level level) {
        for (BlockPos pos : scaffolds)
            if (level.isLoaded(pos) && AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(pos)))
                level.removeBlock(pos, false);
        scaffolds.clear();
    }

    /**
     * The working master golem first, then working helper golems pointing here; rebuilt at most
     * once per tick.
     */
    public java.util.List<java.util.UUID> crew(ServerLevel level) {
        refreshFunctions(level);
        return crew;
    }

    /**
     * The chest's golem only while it is a living BuilderGolem and this project has all tools.
     */
    @Nullable
    private BuilderGolem workingGolem() {
        return chest.getGolem() instanceof BuilderGolem g && g.isAlive() && hasAllTools() ? g : null;
    }

    /**
     * Deals clearing tools to golems. With no helpers the master golem does all; one helper does
     * all; two helpers split pickaxe from axe and shovel; three or more take one tool each in
     * FUNCTION_ORDER and the rest scaffold. The working master golem scaffolds, and if nobody
     * scaffolds yet the last helper does.
     */
    private void refreshFunctions(ServerLevel level) {
        long now = level.getGameTime();
        if (functionsTick == now)
            return;
        functionsTick = now;
        functions.clear();
        scaffolders.clear();
        crew.clear();
        BuilderGolem master = workingGolem();
        java.util.List<UUID> helpersNow = new java.util.ArrayList<>();
        for (BuilderProject h : helperProjects()) {
            BuilderGolem g = h.workingGolem();
            if (g != null && chest.getBlockPos().equals(h.master))
                helpersNow.add(g.getUUID());
        }
        if (master != null) {
            scaffolders.add(master.getUUID());
            crew.add(master.getUUID());
        }
        crew.addAll(helpersNow);
        // the clearing work is split among the helpers, the master golem scaffolds
        switch (helpersNow.size()) {
            case 0:
                if (master != null)
                    functions.put(master.getUUID(), ALL_FUNCTIONS);
                break;
            case 1:
                functions.put(helpersNow.get(0), ALL_FUNCTIONS);
                break;
            case 2:
                functions.put(helpersNow.get(0), 1 << TOOL_PICKAXE);
                functions.put(helpersNow.get(1), (1 << TOOL_AXE) | (1 << TOOL_SHOVEL));
                break;
            default:
                for (int i = 0; i < helpersNow.size(); i++)
                    if (i < FUNCTION_ORDER.length)
                        functions.put(helpersNow.get(i), 1 << FUNCTION_ORDER[i]);
                    else
                        scaffolders.add(helpersNow.get(i));
                break;
        }

        if (scaffolders.isEmpty() && !helpersNow.isEmpty())
            scaffolders.add(helpersNow.get(helpersNow.size() - 1));
    }

    /**
     * Keeps the elected golem while it stays in the crew; otherwise elects the first crew member,
     * the master's golem when that works. Null with no crew.
     */
    @Nullable
    public UUID accessMaster(ServerLevel level) {
        java.util.List<UUID> crew = crew(level);
        if (accessMaster == null || !crew.contains(accessMaster)) {
            UUID elected = crew.isEmpty() ? null : crew.get(0);
            if (elected != null) {
                masterElections++;
                Workling.LOGGER.info("Builder site {}: golem {} elected master of the access ways{}",
                    chest.getBlockPos(), elected, accessMaster == null ? "" : " (" + accessMaster + " is gone)");
            }
            accessMaster = elected;
        }
        return accessMaster;
    }

    public boolean isAccessMaster(ServerLevel level, UUID golem) {
        return golem.equals(accessMaster(level));
    }

    public int functionsOf(ServerLevel level, UUID golem) {
        refreshFunctions(level);
        return functions.getOrDefault(golem, 0);
    }

    public boolean isScaffolder(ServerLevel level, UUID golem) {
        refreshFunctions(level);
        return scaffolders.contains(golem);
    }

    /**
     * A golem whose mask has the tool's bit; with several, HashMap iteration order decides.
     */
    @Nullable
    public UUID functionOwner(ServerLevel level, int tool) {
        refreshFunctions(level);
        for (var e : functions.entrySet())
            if ((e.getValue() & (1 << tool)) != 0)
                return e.getKey();
        return null;
    }

    /**
     * Forgets the site scan, trees, clearing queues, deferrals, reach counts and skipped targets,
     * so the next running tick starts a fresh scan.
     */
    private void resetClearing() {
        toClear.forEach(java.util.Set::clear);
        scan = null;
        scanned = false;
        clearGaveUp.clear();
        clearing.clear();
        deferredUntil.clear();
        reachTries.clear();
        reachColumns.clear();
        reachColumnSince.clear();
        trees.clear();
        treeBlocks.clear();
        rescanning = false;
        nextRescan = Long.MAX_VALUE;
        skippedForReach.clear();
        skippedForMaterial.clear();
        lateRounds = 0;
        debris.clear();
        treeClaims.clear();
        treeHints.clear();
        notTrees.clear();
        hintsResolved = false;
        scanListed = false;
    }

    /**
     * One batch of the site scan: up to 4096 positions of the bounds widened by 2 sideways are
     * read, collecting tree hints and blocks to clear; then tree hints are resolved 256 per call.
     * The pass ends with scanned set and the next rescan due 1200 ticks later.
     */
    private void scanStep(ServerLevel level) {
        // a finished scan starts over as a rescan
        if (scanned && !rescanning) {
            rescanning = true;
            hintsResolved = false;
            scanListed = false;
            scan = null;
        }
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        if (scan == null && !scanListed) {
            if (bounds == null) {
                scanned = true;
                return;
            }
            scan = BlockPos.betweenClosed(bounds.minX() - SITE_MARGIN, bounds.minY(),
                bounds.minZ() - SITE_MARGIN, bounds.maxX() + SITE_MARGIN, bounds.maxY(),
                bounds.maxZ() + SITE_MARGIN).iterator();
        }
        if (scan != null) {
            for (int i = 0; i < LAYER_SCAN_PER_CALL && scan.hasNext(); i++) {
                BlockPos pos = scan.next();
                BlockState state = level.getBlockState(pos);
                if (state.isAir())
                    continue;

                // Once the printer is done, plants outside the bounds are passed over by the scan.
                if (printerDone && bounds != null && !bounds.isInside(pos) && isSitePlant(state))
                    continue;
                // Tree parts that already match the schematic give no hint.
                if (treePart(state) && !alreadyRight(pos, state))
                    treeHints.add(pos.immutable());
                if (mustClear(level, pos))
                    addClear(level, pos.immutable());
            }
            if (scan.hasNext())
                return;
            scan = null;
            scanListed = true;
        }

        for (int i = 0; i < TREE_HINTS_PER_TICK && !treeHints.isEmpty(); i++)
            resolveTree(level, treeHints.poll());
        if (!treeHints.isEmpty())
            return;
        hintsResolved = true;
        scanned = true;
        rescanning = false;
        nextRescan = level.getGameTime() + RESCAN_TICKS;
        markDirty();
    }

    public static final int SITE_MARGIN = 2;

    public static final int TREE_HINTS_PER_TICK = 256;

    public static final int LEAF_TO_TRUNK_STEPS = 12;

    /**
     * Logs, leaves, wart blocks, shroomlights, mushroom blocks and chorus count as tree parts.
     */
    static boolean treePart(BlockState state) {
        return TreeCutter.isLog(state) || state.is(BlockTags.LEAVES) || state.is(BlockTags.WART_BLOCKS)
            || state.is(Blocks.SHROOMLIGHT) || state.is(Blocks.RED_MUSHROOM_BLOCK)
            || state.is(Blocks.BROWN_MUSHROOM_BLOCK) || LumberjackChorus.isChorus(state);
    }

    /**
     * A block holding any fluid is never a site plant.
     */
    public static boolean isSitePlant(BlockState state) {
        if (!state.getFluidState().isEmpty())
            return false;
        return state.is(BlockTags.LEAVES) || state.is(BlockTags.FLOWERS)
            || state.is(BlockTags.SAPLINGS) || state.is(BlockTags.REPLACEABLE_BY_TREES)
            || state.getBlock() instanceof net.minecraft.world.level.block.VegetationBlock
            || state.is(Blocks.CACTUS) || state.is(Blocks.CACTUS_FLOWER) || state.is(Blocks.SUGAR_CANE)
            || state.is(Blocks.BAMBOO) || state.is(Blocks.BAMBOO_SAPLING) || state.is(Blocks.VINE)
            || state.is(BlockTags.CAVE_VINES) || state.is(Blocks.HANGING_ROOTS)
            || state.is(Blocks.BIG_DRIPLEAF) || state.is(Blocks.BIG_DRIPLEAF_STEM)
            || state.is(Blocks.SMALL_DRIPLEAF) || state.is(Blocks.SPORE_BLOSSOM)
            || state.is(Blocks.MOSS_CARPET) || state.is(Blocks.GLOW_LICHEN) || state.is(Blocks.COCOA)
            || state.is(Blocks.WEEPING_VINES) || state.is(Blocks.WEEPING_VINES_PLANT)
            || state.is(Blocks.TWISTING_VINES) || state.is(Blocks.TWISTING_VINES_PLANT);
    }

    /**
     * Bounds widened by SITE_MARGIN sideways only, same Y range.
     */
    public boolean inSite(BlockPos pos) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds != null && pos.getY() >= bounds.minY() && pos.getY() <= bounds.maxY()
            && pos.getX() >= bounds.minX() - SITE_MARGIN && pos.getX() <= bounds.maxX() + SITE_MARGIN
            && pos.getZ() >= bounds.minZ() - SITE_MARGIN && pos.getZ() <= bounds.maxZ() + SITE_MARGIN;
    }

    /**
     * A site plant in the scan area that has to go: anywhere outside the bounds, or inside where
     * the schematic wants a different block.
     */
    public boolean plantInTheWay(ServerLevel level, BlockPos pos) {
        if (!printer.isLoaded() || printer.isErrored() || !inSite(pos) || !readable(level, pos))
            return false;
        BlockState state = level.getBlockState(pos);
        if (!isSitePlant(state))
            return false;
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        // a plant the blueprint itself wants stays
        return !bounds.isInside(pos) || printer.schematicStateAt(pos).getBlock() != state.getBlock();
    }

    /**
     * Clear when a wrong block stands inside the bounds, a plant is in the way, or a debris
     * position still holds a tree part.
     */
    public boolean mustClear(ServerLevel level, BlockPos pos) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds != null && bounds.isInside(pos) && needsClearing(level, pos)
            || plantInTheWay(level, pos) || debris.contains(pos) && treePart(level.getBlockState(pos));
    }

    public boolean isTreeBlock(BlockPos pos) {
        return treeBlocks.containsKey(pos);
    }

    public int treesLeft() {
        return trees.size();
    }

    /**
     * Turns a tree block found by the scan into a tree or debris. Chorus is followed down to its
     * base; logs and leaves lead to the bottom of their trunk. A trunk not standing on ground
     * becomes debris block by block; otherwise the found tree is added with its logs, leaves and
     * footprint mapped to its base, unless it touches built blocks or was forgotten, and those
     * blocks leave the clearing queues.
     */
    private void resolveTree(ServerLevel level, BlockPos hint) {
        if (treeBlocks.containsKey(hint) || !readable(level, hint))
            return;

        BlockState state = level.getBlockState(hint);
        BlockPos log = null;
        if (LumberjackChorus.isChorus(state)) {
            BlockPos at = hint;
            // At most 256 blocks down.
            for (int i = 0; i < 256 && LumberjackChorus.isChorus(level.getBlockState(at.below())); i++)
                at = at.below();
            if (LumberjackChorus.isBase(level, at, level.getBlockState(at))
                && !treeBlocks.containsKey(at) && !notTrees.contains(at)) {
                trees.add(at.immutable());
                for (BlockPos pos : LumberjackChorus.plant(level, at))
                    treeBlocks.put(pos.immutable(), at.immutable());
            }
            return;
        }
        if (TreeCutter.isLog(state))
            log = hint;
        else
            log = trunkOf(level, hint);
        if (log == null)
            return;
        BlockPos base = trunkBottom(level, log);

        if (treeBlocks.containsKey(base))
            return;
        BlockState ground = level.getBlockState(base.below());
        if (ground.isAir() || treePart(ground) || AllBlocks.BUILDER_SCAFFOLD.has(ground)
            || !BuilderRoute.supports(level, base.below())) {
            // not standing on the ground: cleared block by block as debris
            if (inSite(hint) && !alreadyRight(hint, state) && !clearGaveUp.contains(hint)) {
                debris.add(hint.immutable());
                int tool = BuilderWorkGoal.toolFor(state);
                for (int t = 0; t < toClear.size(); t++)
                    if (t != tool)
                        toClear.get(t).remove(hint);
                toClear.get(tool).add(hint.immutable());
            }
            return;
        }
        WorkerTreeFelling.Found found = WorkerTreeFelling.find(level, base);
        if (found == null || touchesBuild(level, found))
            return;
        BlockPos key = found.base().immutable();
        if (notTrees.contains(key))
            return;
        trees.add(key);
        for (BlockPos pos : found.footprint())
            treeBlocks.put(pos.immutable(), key);
        for (BlockPos pos : found.tree().getLogs())
            treeBlocks.put(pos.immutable(), key);
        for (BlockPos pos : found.tree().getLeaves())
            treeBlocks.put(pos.immutable(), key);

        for (int t = 0; t < toClear.size(); t++)
            toClear.get(t).removeIf(treeBlocks::containsKey);
    }

    /**
     * True when any log, leaf or footprint block already matches the schematic.
     */
    public boolean touchesBuild(ServerLevel level, WorkerTreeFelling.Found found) {
        for (BlockPos pos : found.tree().getLogs())
            if (alreadyRight(pos, level.getBlockState(pos)))
                return true;
        for (BlockPos pos : found.tree().getLeaves())
            if (alreadyRight(pos, level.getBlockState(pos)))
                return true;
        for (BlockPos pos : found.footprint())
            if (alreadyRight(pos, level.getBlockState(pos)))
                return true;
        return false;
    }

    /**
     * Breadth-first over logs touching in any of the 26 directions, up to 512 positions seen. It
     * keeps the lowest log and, on the same Y, prefers one WorkerTreeFelling marks as a trunk
     * bottom.
     */
    private static BlockPos trunkBottom(ServerLevel level, BlockPos log) {
        java.util.ArrayDeque<BlockPos> open = new java.util.ArrayDeque<>();
        java.util.Set<BlockPos> seen = new java.util.HashSet<>();
        open.add(log.immutable());
        seen.add(log.immutable());
        BlockPos best = log.immutable();
        while (!open.isEmpty() && seen.size() < MAX_TRUNK_SEARCH) {
            BlockPos pos = open.poll();
            if (pos.getY() < best.getY()
                || (pos.getY() == best.getY() && WorkerTreeFelling.isTrunkBottom(level, pos)
                && !WorkerTreeFelling.isTrunkBottom(level, best)))
                best = pos;
            for (BlockPos next : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                if (!level.isLoaded(next) || seen.contains(next) || !TreeCutter.isLog(level.getBlockState(next)))
                    continue;
                seen.add(next.immutable());
                open.add(next.immutable());
            }
        }
        return best;
    }

    /**
     * Breadth-first from a leaf through tree parts, fewer than 12 steps and about 512 positions;
     * returns the first log found next to the searched area, or null.
     */
    @Nullable
    private static BlockPos trunkOf(ServerLevel level, BlockPos leaf) {
        java.util.ArrayDeque<BlockPos> open = new java.util.ArrayDeque<>();
        Map<BlockPos, Integer> seen = new java.util.HashMap<>();
        open.add(leaf);
        seen.put(leaf, 0);
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            int steps = seen.get(pos);
            for (Direction d : Direction.values()) {
                BlockPos next = pos.relative(d);
                if (seen.containsKey(next) || !level.isLoaded(next))
                    continue;
                BlockState state = level.getBlockState(next);
                if (TreeCutter.isLog(state))
                    return next.immutable();
                if (steps + 1 < LEAF_TO_TRUNK_STEPS && treePart(state)) {
                    seen.put(next.immutable(), steps + 1);
                    open.add(next.immutable());
                }
            }
            if (seen.size() > MAX_TRUNK_SEARCH)
                break;
        }
        return null;
    }

    public static final int MAX_TRUNK_SEARCH = 512;

    /**
     * A golem's own claim comes back first. Otherwise the nearest free, due, readable base is
     * claimed; bases whose log or chorus is gone are forgotten along the way.
     */
    @Nullable
    public BlockPos nextTree(ServerLevel level, UUID golem, BlockPos near) {
        long now = level.getGameTime();
        for (var e : treeClaims.entrySet())
            if (e.getValue().equals(golem) && trees.contains(e.getKey()))
                return e.getKey();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (java.util.Iterator<BlockPos> it = trees.iterator(); it.hasNext(); ) {
            BlockPos base = it.next();
            // a claim held too long is free again
            if (treeClaims.containsKey(base)
                && now - treeClaimedAt.getOrDefault(base, now) > TREE_CLAIM_TICKS) {
                treeClaims.remove(base);
                treeClaimedAt.remove(base);
            }
            if (treeClaims.containsKey(base)
                || deferredUntil.getOrDefault(base, Long.MIN_VALUE) > now
                || !readable(level, base))
                continue;

            BlockState state = level.getBlockState(base);
            if (!TreeCutter.isLog(state) && !LumberjackChorus.isChorus(state)) {
                it.remove();
                forgetTree(level, base);
                continue;
            }
            double d = base.distSqr(near);
            if (d < bestDistance) {
                bestDistance = d;
                best = base;
            }
        }
        if (best != null) {
            treeClaims.put(best, golem);
            treeClaimedAt.put(best, now);
        }
        return best;
    }

    public static final int TREE_CLAIM_TICKS = 800;

    /**
     * Plants in the axe queue near center, center excluded, nearest first and at most max. reach
     * is compared with the squared distance, so 16 means within 4 blocks.
     */
    public java.util.List<BlockPos> takePlantsNear(ServerLevel level, UUID golem, BlockPos center, int max) {
        double reach = 16;
        long now = level.getGameTime();
        java.util.List<BlockPos> near = new java.util.ArrayList<>();
        for (BlockPos pos : toClear.get(TOOL_AXE)) {
            if (pos.equals(center) || pos.distSqr(center) > reach || !clearable(pos, golem, now)
                || !isSitePlant(level.getBlockState(pos)) || !plantInTheWay(level, pos))
                continue;
            near.add(pos);
        }
        near.sort(java.util.Comparator.comparingDouble(pos -> pos.distSqr(center)));
        return near.size() > max ? near.subList(0, max) : near;
    }

    public int freeTrees() {
        int n = 0;
        for (BlockPos base : trees)
            if (!treeClaims.containsKey(base))
                n++;
        return n;
    }

    public boolean hasTrees() {
        return !trees.isEmpty();
    }

    /**
     * Counts the felled tree and any others whose base log disappeared with it, forgets them and
     * sweeps the area for leftover tree parts.
     */
    public void felled(ServerLevel level, BlockPos base) {
        if (trees.remove(base))
            treesFelled++;
        progressed();
        forgetTree(level, base);
        // other trees the fall took down with it
        for (BlockPos other : new ArrayList<>(trees))
            if (readable(level, other) && !TreeCutter.isLog(level.getBlockState(other))
                && !LumberjackChorus.isChorus(level.getBlockState(other))) {
                trees.remove(other);
                treesFelled++;
                forgetTree(level, other);
            }
        sweepDebris(level, base);
        markDirty();
    }

    /**
     * The sweep box spans 7 blocks each way sideways and 32 up from the base: 15 by 33 by 15
     * positions.
     */
    public static final int DEBRIS_RADIUS = 7;

    public static final int DEBRIS_HEIGHT = 32;

    /**
     * Each leftover tree part in the site that the schematic does not want there becomes a new
     * tree when resolveTree finds one, otherwise debris queued for clearing.
     */
    private void sweepDebris(ServerLevel level, BlockPos base) {
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-DEBRIS_RADIUS, 0, -DEBRIS_RADIUS), base.offset(DEBRIS_RADIUS, DEBRIS_HEIGHT, DEBRIS_RADIUS))) {
            if (!inSite(pos) || treeBlocks.containsKey(pos) || !readable(level, pos))
                continue;
            BlockState state = level.getBlockState(pos);
            if (!treePart(state))
                continue;

            net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
            if (bounds != null && bounds.isInside(pos)
                && printer.schematicStateAt(pos).getBlock() == state.getBlock())
                continue;
            int before = trees.size();
            resolveTree(level, pos.immutable());
            if (trees.size() != before || treeBlocks.containsKey(pos))
                continue;
            debris.add(pos.immutable());
            addClear(level, pos.immutable());
        }
    }

    /**
     * Drops a tree for good: its base joins notTrees, its claim, deferral and tries are cleared,
     * and its mapped blocks go back to ordinary clearing, as debris where they are still tree
     * parts.
     */
    public void forgetTree(ServerLevel level, BlockPos base) {
        notTrees.add(base.immutable());
        trees.remove(base);
        treeClaims.remove(base);
        treeClaimedAt.remove(base);
        deferredUntil.remove(base);
        reachTries.remove(base);
        java.util.List<BlockPos> left = new java.util.ArrayList<>();
        treeBlocks.entrySet().removeIf(e -> {
            if (!e.getValue().equals(base))
                return false;
            left.add(e.getKey());
            return true;
        });
        for (BlockPos pos : left) {
            // what is left of the tree gets cleared as debris
            if (inSite(pos) && treePart(level.getBlockState(pos))
                && !alreadyRight(pos, level.getBlockState(pos)))
                debris.add(pos.immutable());
            if (mustClear(level, pos))
                addClear(level, pos);
        }
    }

    /**
     * treeOutOfReach forgets a tree on its third failed reach; earlier failures defer it by 100
     * ticks.
     */
    public static final int MAX_TREE_TRIES = 2;

    public void treeOutOfReach(ServerLevel level, BlockPos base) {
        treeClaims.remove(base);
        int tries = reachTries.merge(base.immutable(), 1, Integer::sum);
        if (tries > MAX_TREE_TRIES)
            forgetTree(level, base);
        else
            deferredUntil.put(base.immutable(), level.getGameTime() + REACH_RETRY_TICKS);
        markDirty();
    }

    /**
     * Queues a block in the set for its tool and removes it from the others. Given-up blocks and
     * tree blocks are refused; once hints are resolved, a log is first tried as a new tree.
     */
    public void addClear(ServerLevel level, BlockPos pos) {
        if (clearGaveUp.contains(pos))
            return;
        if (treeBlocks.containsKey(pos))
            return;
        if (hintsResolved && TreeCutter.isLog(level.getBlockState(pos))) {
            resolveTree(level, pos.immutable());
            if (treeBlocks.containsKey(pos))
                return;
        }
        int tool = BuilderWorkGoal.toolFor(level.getBlockState(pos));
        for (int t = 0; t < toClear.size(); t++)
            if (t != tool)
                toClear.get(t).remove(pos);
        toClear.get(tool).add(pos.immutable());
    }

    public int toClearCount() {
        return toClear.stream().mapToInt(java.util.Set::size).sum();
    }

    /**
     * Finds and claims the next block among the tools in mask: the held tool if it has work, else
     * the tool with the longest queue. Within it score = -y × 1000 + squared distance, so y 70 at
     * 25 (-69975) beats y 69 at 1 (-68999). Stale entries are dropped and blocks whose tool
     * changed are requeued, then the search repeats.
     */
    @Nullable
    public BlockPos nextToClear(ServerLevel level, UUID golem, int mask, int heldTool, BlockPos near) {
        long now = level.getGameTime();
        for (; ; ) {
            int tool = -1;
            if (heldTool >= 0 && (mask & (1 << heldTool)) != 0 && hasClearable(heldTool, golem, now))
                tool = heldTool;
            else
                for (int t : FUNCTION_ORDER) {
                    if ((mask & (1 << t)) == 0 || !hasClearable(t, golem, now))
                        continue;
                    if (tool < 0 || toClear.get(t).size() > toClear.get(tool).size())
                        tool = t;
                }
            if (tool < 0)
                return null;
            BlockPos best = null;
            double bestScore = Double.MAX_VALUE;
            // top down first, then nearest
            for (BlockPos pos : toClear.get(tool)) {
                if (!clearable(pos, golem, now))
                    continue;
                double score = -pos.getY() * 1000.0 + pos.distSqr(near);
                if (score < bestScore) {
                    bestScore = score;
                    best = pos;
                }
            }
            if (best == null)
                return null;
            if (!mustClear(level, best) || treeBlocks.containsKey(best)) {
                toClear.get(tool).remove(best);
                clearing.remove(best);
                continue;
            }
            if (BuilderWorkGoal.toolFor(level.getBlockState(best)) != tool) {
                addClear(level, best);
                continue;
            }
            clearing.put(best, golem);
            return best;
        }
    }

    private boolean hasClearable(int tool, UUID golem, long now) {
        for (BlockPos pos : toClear.get(tool))
            if (clearable(pos, golem, now))
                return true;
        return false;
    }

    /**
     * Free or claimed by this golem, and not deferred.
     */
    private boolean clearable(BlockPos pos, UUID golem, long now) {
        UUID other = clearing.get(pos);
        return (other == null || other.equals(golem))
            && deferredUntil.getOrDefault(pos, Long.MIN_VALUE) <= now;
    }

    /**
     * Removes a cleared block from every queue and reach record, counts it as progress and, where
     * the printer has already passed it, queues the schematic block there again.
     */
    public void cleared(BlockPos pos) {
        toClear.forEach(set -> set.remove(pos));
        clearing.remove(pos);
        deferredUntil.remove(pos);
        reachTries.remove(pos);
        clearedCount++;
        progressed();
        if (chest.getLevel() instanceof ServerLevel level)
            placeAgain(level, pos);
    }

    /**
     * Only for positions the printer is behind that still need placing, have a valid requirement
     * and are not queued anywhere yet.
     */
    private void placeAgain(ServerLevel level, BlockPos pos) {
        if (!printer.isLoaded() || printer.isErrored() || !printer.isBehind(pos))
            return;
        if (!printer.shouldPlaceBlock(level, this::shouldPlace, pos))
            return;
        ItemRequirement requirement = printer.requirementAt(pos);
        if (requirement.isInvalid() || queued(pos))
            return;
        returned.addLast(new Target(pos.immutable(), printer.schematicStateAt(pos), requirement, false));
        placedAgain++;
        markDirty();
    }

    /**
     * Searches claims, returned, listing, both skipped lists, every strip and held.
     */
    private boolean queued(BlockPos pos) {
        for (Target t : claims.values())
            if (t.pos().equals(pos))
                return true;
        for (Collection<Target> list : java.util.List.of(returned, listing, skippedForReach, skippedForMaterial))
            for (Target t : list)
                if (t.pos().equals(pos))
                    return true;
        for (List<Target> slice : slices)
            for (Target t : slice)
                if (t.pos().equals(pos))
                    return true;
        return held != null && held.pos().equals(pos);
    }

    /**
     * Non-persistent leaves at distance 7, the value leaves have when no log is within range.
     */
    public static boolean decayingLeaves(BlockState state) {
        return state.is(BlockTags.LEAVES)
            && state.hasProperty(LeavesBlock.PERSISTENT)
            && !state.getValue(LeavesBlock.PERSISTENT)
            && state.hasProperty(LeavesBlock.DISTANCE)
            && state.getValue(LeavesBlock.DISTANCE) >= 7;
    }

    /**
     * Counts the attempt.
     */
    public boolean outOfReach(ServerLevel level, UUID golem, BlockPos pos, boolean clearingIt) {
        return outOfReach(level, golem, pos, clearingIt, true);
    }

    /**
     * Records that a golem could not reach pos. The try is counted only while no trees remain, the
     * block is not decaying leaves being cleared and no reach column is pending. Within
     * MAX_REACH_TRIES the position is deferred 100 ticks and a column may be planned, returning
     * true; past it, on the fifth counted try, the position is given up and false returned.
     */
    public boolean outOfReach(ServerLevel level, UUID golem, BlockPos pos, boolean clearingIt,
        boolean counts) {
        BlockState there = level.getBlockState(pos);
        boolean decaying = clearingIt && decayingLeaves(there);
        boolean columnPending = columnPending(level, pos);
        int tries = counts && trees.isEmpty() && !decaying && !columnPending
            ? reachTries.merge(pos.immutable(), 1, Integer::sum)
            : reachTries.getOrDefault(pos, 0);
        Target t = null;
        if (clearingIt)
            clearing.remove(pos);
        else {
            // A claimed target goes back to returned only while tries remain.
            t = claims.remove(golem);
            if (t != null && tries <= MAX_REACH_TRIES)
                returned.addLast(t);
        }
        if (tries > MAX_REACH_TRIES) {
            Workling.LOGGER.info("Builder site {}: {} {} skipped after {} tries (no way to reach it)",
                chest.getBlockPos(), clearingIt ? "block to clear at" : "position", pos, tries - 1);
            if (!clearingIt && t != null) {
                skippedForReach.add(t);
                skippedForReachCount++;
            }
            if (clearingIt) {
                toClear.forEach(set -> set.remove(pos));
                clearGaveUp.add(pos.immutable());
            }
            skippedUnreachable = true;
            markDirty();
            return false;
        }
        deferredUntil.put(pos.immutable(), level.getGameTime() + REACH_RETRY_TICKS);
        if (!columnPending && counts)
            planReach(level, pos, tries > 1);
        markDirty();
        return true;
    }

    public int skippedForReachCount;

    public static final int MAX_REACH_TRIES = 4;

    public static final int REACH_RETRY_TICKS = 100;

    /**
     * True while the column planned for pos still has a piece not standing, within 900 ticks of
     * planning; a piece given up or missing from the plan ends the wait.
     */
    boolean columnPending(ServerLevel level, BlockPos pos) {
        java.util.List<BlockPos> column = reachColumns.get(pos);
        if (column == null)
            return false;
        if (level.getGameTime() - reachColumnSince.getOrDefault(pos, 0L) > REACH_COLUMN_WAIT_TICKS) {
            reachColumns.remove(pos);
            return false;
        }
        for (BlockPos piece : column) {
            if (scaffoldGaveUp.contains(piece) || !sitePlan.contains(piece))
                return false;
            if (level.isLoaded(piece) && !AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(piece)))
                return true;
        }
        return false;
    }

    public static final int REACH_COLUMN_WAIT_TICKS = 900;

    /**
     * A golem holds one scaffolding claim; a new one replaces the old.
     */
    public void claimScaffold(BlockPos pos, UUID golem) {
        scaffoldClaims.values().removeIf(golem::equals);
        scaffoldClaims.put(pos.immutable(), golem);
    }

    public void releaseScaffold(UUID golem) {
        scaffoldClaims.values().removeIf(golem::equals);
    }

    public boolean othersScaffolding(UUID golem) {
        for (UUID u : scaffoldClaims.values())
            if (!u.equals(golem))
                return true;
        return false;
    }

    /**
     * Before stage 3 only standing on a tree is refused. Later the cell and the one above must be
     * schematic air, and scaffolding underfoot is fine; while building walkRule decides, and
     * during take-down ground level, a non-solid floor or an indoor floor is allowed.
     */
    public boolean safeStand(ServerLevel level, BlockPos cell) {
        if (!buildStarted)
            return !treeBlocks.containsKey(cell.below());
        if (schematicSolid(cell) || schematicSolid(cell.above()))
            return false;
        if (treeBlocks.containsKey(cell.below()))
            return false;
        BlockPos under = cell.below();
        if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(under)))
            return true;
        if (!placementDone)
            return walkRule(cell);
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds == null || cell.getY() <= bounds.minY() + 1 || !schematicSolid(under)
            || indoorFloor(cell);
    }

    /**
     * A cell may be stood on near the ground (up to minY + 1), over schematic air, under a
     * schematic ceiling, or on the top surface of its column.
     */
    public boolean walkRule(BlockPos cell) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds == null || cell.getY() <= bounds.minY() + 1 || !schematicSolid(cell.below())
            || indoorFloor(cell) || topSurface(cell);
    }

    /**
     * Rules for the access planner: walking follows walkRule, and work needs schematic air at the
     * cell and above, on scaffolding or where walkRule allows.
     */
    BuilderAccessPlan.Rules accessRules() {
        return new BuilderAccessPlan.Rules() {
            @Override
            public boolean walk(BlockPos cell) {
                return walkRule(cell);
            }

            @Override
            public boolean work(BlockPos cell, boolean onScaffold) {
                return !schematicSolid(cell) && !schematicSolid(cell.above())
                    && (onScaffold || walkRule(cell));
            }
        };
    }

    /**
     * Whether the block under cell is the highest solid schematic block of its column; the top is
     * computed once per column and cached, e.g. a column solid from y 64 to 70 gives true only for
     * cells at y 71.
     */
    public boolean topSurface(BlockPos cell) {
        BlockPos under = cell.below();
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        if (bounds == null || !bounds.isInside(under) || !schematicSolid(under))
            return false;
        long key = BlockPos.asLong(under.getX(), 0, under.getZ());
        Integer top = columnTops.get(key);
        if (top == null) {
            top = Integer.MIN_VALUE;
            for (int y = bounds.maxY(); y >= bounds.minY(); y--)
                if (schematicSolid(new BlockPos(under.getX(), y, under.getZ()))) {
                    top = y;
                    break;
                }
            columnTops.put(key, top);
        }
        return top == under.getY();
    }

    public boolean onTheBuild(BlockPos cell) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds != null && cell.getY() > bounds.minY() + 1 && schematicSolid(cell.below());
    }

    /**
     * Cell and head space are schematic air with a solid schematic block 2 to 16 above.
     */
    public boolean indoorFloor(BlockPos cell) {
        if (schematicSolid(cell) || schematicSolid(cell.above()))
            return false;
        for (int dy = 2; dy <= CEILING_SCAN; dy++)
            if (schematicSolid(cell.above(dy)))
                return true;
        return false;
    }

    public static final int CEILING_SCAN = 16;

    /**
     * Before stage 3 anything but a tree block underfoot is walkable; later scaffolding underfoot
     * or walkRule.
     */
    public boolean walkOn(ServerLevel level, BlockPos cell) {
        BlockPos under = cell.below();
        if (treeBlocks.containsKey(under))
            return false;
        if (!buildStarted)
            return true;
        return AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(under)) || walkRule(cell);
    }

    /**
     * Solid means inside the bounds with a non-air schematic state; the world is not consulted.
     */
    public boolean schematicSolid(BlockPos pos) {
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds = printer.getWorldBounds();
        return bounds != null && bounds.isInside(pos) && !printer.schematicStateAt(pos).isAir();
    }

    /**
     * Plans a scaffolding column so a golem can reach target. Unless forced, it returns when a
     * safe standing spot in reach exists within 4 sideways, 3 below and 4 above. Otherwise each
     * feet spot up to 4 sideways and 3 below gets a column built down until it rests on support or
     * planned scaffolding, at most 24 pieces. The cheapest joins sitePlan, resorted by Y, unless a
     * ground spot was found.
     */
    public void planReach(ServerLevel level, BlockPos target, boolean force) {
        int r = 4;
        // a spot to stand on within reach already exists
        for (int dx = -r; dx <= r && !force; dx++)
            for (int dz = -r; dz <= r; dz++)
                for (int dy = -3; dy <= 4; dy++) {
                    BlockPos cell = target.offset(dx, dy, dz);
                    if (BuilderWorkGoal.reachSpot(cell, target) && BuilderRoute.standing(level, cell)
                        && !schematicSolid(cell) && safeStand(level, cell))
                        return;
                }
        java.util.List<BlockPos> bestColumn = null;
        int bestNew = Integer.MAX_VALUE;
        BlockPos ground = null;
        net.minecraft.world.level.levelgen.structure.BoundingBox reachBounds = printer.getWorldBounds();
        int groundY = reachBounds == null ? Integer.MAX_VALUE : reachBounds.minY() + 1;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                for (int dy = -3; dy <= 0; dy++) {
                    BlockPos feet = target.offset(dx, dy, dz);
                    if (!BuilderWorkGoal.reachSpot(feet, target) || schematicSolid(feet)
                        || schematicSolid(feet.above()) || !BuilderRoute.passable(level, feet)
                        || !BuilderRoute.passable(level, feet.above()))
                        continue;

                    if (ground == null && feet.getY() <= groundY
                        && BuilderRoute.standing(level, feet) && safeStand(level, feet))
                        ground = feet.immutable();
                    // a column of scaffolding under the feet, down to something that carries it
                    java.util.List<BlockPos> column = new java.util.ArrayList<>();
                    int fresh = 0;
                    BlockPos at = feet.below();
                    boolean ok = false;
                    for (int n = 0; n < MAX_EXTRA_COLUMN && !schematicSolid(at)
                        && level.isLoaded(at); n++, at = at.below()) {
                        boolean scaffold = AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(at));
                        if (!scaffold && !BuilderRoute.placeable(level, at))
                            break;
                        column.add(at.immutable());
                        if (!scaffold && !sitePlan.contains(at))
                            fresh++;
                        if (BuilderRoute.supports(level, at.below())
                            && !AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(at.below()))) {
                            ok = true;
                            break;
                        }
                        if (AllBlocks.BUILDER_SCAFFOLD.has(level.getBlockState(at.below()))
                            || sitePlan.contains(at.below())) {
                            ok = true;
                            break;
                        }
                    }
                    if (!ok || column.isEmpty())
                        continue;
                    // E.g. two new pieces at offset (1, 2) cost 2 × 4 + 1 + 2 = 11, so fewer new
                    // pieces beat a shorter offset.
                    int cost = fresh * 4 + Math.abs(dx) + Math.abs(dz);
                    if (cost < bestNew) {
                        bestNew = cost;
                        bestColumn = column;
                    }
                }
        if (bestColumn == null) {
            if (ground == null)
                Workling.LOGGER.info("Builder site {}: no column of scaffolding fits to reach {}",
                    chest.getBlockPos(), target);
            return;
        }
        // A reachable ground spot makes the column unnecessary.
        if (ground != null)
            return;
        reachColumns.put(target.immutable(), java.util.List.copyOf(bestColumn));
        reachColumnSince.put(target.immutable(), level.getGameTime());
        java.util.List<BlockPos> all = new java.util.ArrayList<>(sitePlan);
        for (BlockPos pos : bestColumn)
            if (!sitePlan.contains(pos)) {
                all.add(pos);
                extraScaffolds++;
            }
        all.sort(java.util.Comparator.comparingInt(Vec3i::getY));
        sitePlan.clear();
        sitePlan.addAll(all);
        markDirty();
    }

    public static final int MAX_EXTRA_COLUMN = 24;

    /**
     * This project's materials first, then those of helpers pointing here; networkChests does the
     * same for main containers, and materialPool puts materials before chests.
     */
    public java.util.List<SimpleContainer> networkMaterials() {
        java.util.List<SimpleContainer> list = new java.util.ArrayList<>();
        list.add(materials);
        for (BuilderProject h : helperProjects())
            if (chest.getBlockPos().equals(h.master))
                list.add(h.materials);
        return list;
    }

    public java.util.List<SimpleContainer> networkChests() {
        java.util.List<SimpleContainer> list = new java.util.ArrayList<>();
        list.add(chest.getContainer());
        for (BuilderProject h : helperProjects())
            if (chest.getBlockPos().equals(h.master))
                list.add(h.chest.getContainer());
        return list;
    }

    public java.util.List<SimpleContainer> materialPool() {
        java.util.List<SimpleContainer> list = networkMaterials();
        list.addAll(networkChests());
        return list;
    }

    /**
     * Creates whatever the checklist wants beyond the pool, in stacks, into the first containers
     * with room. Damage uses become whole items rounded up, e.g. 100 uses of an item with 64
     * durability become 2 items. Returns how many items were made.
     */
    public int creativeFill(ServerLevel level) {
        if (!printer.isLoaded() || isHelper())
            return 0;
        updateChecklist(level);
        Map<Item, Integer> want = new java.util.LinkedHashMap<>();
        checklist.required.forEach((item, n) -> want.merge(item, n, Integer::sum));
        // damage uses become whole items
        checklist.damageRequired.forEach((item, uses) -> {
            int max = Math.max(1, new ItemStack(item).getMaxDamage());
            want.merge(item, (uses + max - 1) / max, Integer::sum);
        });
        java.util.List<SimpleContainer> pool = materialPool();
        int made = 0;
        for (Map.Entry<Item, Integer> e : want.entrySet()) {
            ItemStack sample = new ItemStack(e.getKey());
            int missing = e.getValue() - available(sample);
            while (missing > 0) {
                ItemStack stack = sample.copyWithCount(Math.min(missing, sample.getMaxStackSize()));
                int size = stack.getCount();
                for (SimpleContainer to : pool)
                    if (!stack.isEmpty())
                        stack = to.addItem(stack);
                int put = size - stack.getCount();
                if (put <= 0)
                    break;
                made += put;
                missing -= put;
            }
        }
        for (BuilderProject h : helperProjects())
            h.markDirty();
        updateChecklist(level);
        markDirty();
        return made;
    }

    /**
     * A middle part becomes air; the end that counts as last for the slope keeps the belt, and the
     * other end becomes a shaft, vertical for sideways belts and otherwise across the facing. E.g.
     * a flat belt facing east keeps its END part.
     */
    static BlockState stripBeltIfNotLast(BlockState blockState) {
        BeltPart part = blockState.getValue(BeltBlock.PART);
        if (part == BeltPart.MIDDLE)
            return Blocks.AIR.defaultBlockState();

        Direction facing = blockState.getValue(BeltBlock.HORIZONTAL_FACING);
        BeltSlope slope = blockState.getValue(BeltBlock.SLOPE);
        boolean positive = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        boolean start = part == BeltPart.START;
        boolean end = part == BeltPart.END;

        boolean isLastSegment = switch (slope) {
            case DOWNWARD -> start;
            case UPWARD -> end;
            default -> positive && end || !positive && start;
        };
        if (isLastSegment)
            return blockState;

        return AllBlocks.SHAFT.getDefaultState().setValue(AbstractSimpleShaftBlock.AXIS,
            slope == BeltSlope.SIDEWAYS ? Direction.Axis.Y : facing.getClockWise().getAxis());
    }

    public void clear() {
        schematic.clearContent();
        clipboard.clearContent();
        materials.clearContent();
        tools.clearContent();
        gunpowder.clearContent();
    }

    public enum State {
        STOPPED,
        PAUSED,
        RUNNING
    }

    /**
     * One unit of placing work: the position, the schematic state (null for entities), its
     * requirement, whether it is an entity, and the entity to place.
     */
    public record Target(BlockPos pos, @Nullable BlockState state, ItemRequirement requirement, boolean entity,
        @Nullable Entity toPlace) {

        /**
         * Block targets, built without an entity.
         */
        public Target(BlockPos pos, @Nullable BlockState state, ItemRequirement requirement, boolean entity) {
            this(pos, state, requirement, entity, null);
        }

        @Override
        public @Nullable BlockState state() {
            return state;
        }
    }
}
