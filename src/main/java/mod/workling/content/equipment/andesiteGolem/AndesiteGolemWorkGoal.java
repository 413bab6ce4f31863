/*
 * Chooses and carries out the lumberjack's work for a WorkerErrandGoal. canUse looks at most once
 * every SEARCH_TICKS and stores in the goal's target either the corner of an owed 2x2 replant or
 * the nearest reachable trunk. Once the golem arrives, work reads the same replant field to decide
 * between planting four saplings and felling. Felling hands the drops to the golem to carry.
 * Saplings are always taken out of the chest before they are placed. The static helpers map logs
 * to saplings and match fungi to nylium.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A worker's job, by its profile. The lumberjack fells the trees of its work area: it walks to the nearest trunk it
 * may take a work path to, fells the tree through {@link WorkerTreeFelling} with its axe, carries the wood home and
 * plants the tree's sapling where the trunk stood; a 2x2 trunk is owed four saplings, planted once the chest holds
 * them. A fungus goes only on nylium of its own colour. The farmer's fields are not part of this build.
 */
public class AndesiteGolemWorkGoal extends WorkerErrandGoal {

    /** The kinds of work. */
    public enum WorkProfile {
        FARMER, LUMBERJACK
    }

    /** Ticks between two looks for work. */
    private static final int SEARCH_TICKS = 20;
    /** How many of the nearest trunks a look tries a path to. */
    private static final int MAX_PATHS = 4;

    private final WorkProfile profile;
    /**
     * Set by each canUse that gets past the gate and read by work to choose the job; null means
     * fell.
     */
    private LumberjackGolem.@Nullable PendingReplant replant;
    /**
     * The game time before which canUse does not look again.
     */
    private long nextSearch;

    public AndesiteGolemWorkGoal(WorkerGolem golem, WorkProfile profile) {
        // It walks up to 400 ticks, to within 3 blocks of its work.
        super(golem, 9, 400);
        this.profile = profile;
    }

    /** An owed 2x2 replant the chest has the saplings for, else the nearest tree to fell. */
    @Override
    public boolean canUse() {
        if (profile != WorkProfile.LUMBERJACK || !(golem instanceof LumberjackGolem lumberjack)
            || !(golem.level() instanceof ServerLevel level) || golem.getChest() == null || !golem.hasRequiredTool()
            || !golem.getCarried().isEmpty() || level.getGameTime() < nextSearch)
            return false;
        // Set before the look, so a look that finds nothing also waits 20 ticks before the next
        // one.
        nextSearch = level.getGameTime() + SEARCH_TICKS;
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // Takes the first owed replant whose sapling the supplies and container hold at least four
        // of; a replant without four stays owed while the golem fells other trees.
        replant = lumberjack.pendingReplants().stream()
            .filter(p -> chest.countStored(s -> s.is(BuiltInRegistries.ITEM.getValue(p.sapling()))) >= 4).findFirst().orElse(null);
        target = replant != null ? replant.corner() : nearestTree(level);
        return target != null;
    }

    @Override
    protected void work(ServerLevel level, BlockPos at) {
        if (replant != null)
            replant2x2(level, replant);
        else
            fell(level, at);
    }

    /** The trunk bottom nearest the golem of a tree in the work area, among those it may take a work path to. */
    private @Nullable BlockPos nearestTree(ServerLevel level) {
        BlockPos home = golem.getChestPos();
        int r = golem.workRadius();
        // Scans the cube of side 2r+1 around the chest, e.g. 17 × 17 × 17 = 4913 cells for radius
        // 8, and sorts the trunk bottoms by squared distance from the golem; immutable copies are
        // needed because betweenClosed reuses one mutable position.
        List<BlockPos> bases = StreamSupport.stream(BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r))
                .spliterator(), false)
            .filter(p -> WorkerTreeFelling.isTrunkBottom(level, p)).map(BlockPos::immutable)
            .sorted(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p)))).toList();
        // Paths are built only for the four nearest trunks; if none of those qualifies, the look
        // returns null even when farther trunks exist.
        for (int i = 0; i < bases.size() && i < MAX_PATHS; i++) {
            WorkerTreeFelling.Found found = WorkerTreeFelling.find(level, bases.get(i));
            // logs without leaves are no tree
            if (found != null && !found.tree().getLeaves().isEmpty()
                && golem.canTakeWorkPath(golem.getNavigation().createPath(bases.get(i), 1)))
                return bases.get(i);
        }
        return null;
    }

    /**
     * Fells the tree with the axe and takes up its wood. Its sapling is planted again where a single trunk stood, the
     * fallen one or one from the chest; a 2x2 trunk is remembered as owed.
     */
    private void fell(ServerLevel level, BlockPos base) {
        WorkerTreeFelling.Found found = WorkerTreeFelling.find(level, base);
        if (found == null)
            return;
        // The ground and the sapling are read from the trunk before felling.
        BlockState ground = level.getBlockState(base.below());
        Item sapling = saplingFor(level.getBlockState(base));
        BlockPos corner = corner2x2(found.footprint());
        List<ItemStack> drops = new ArrayList<>();
        WorkerTreeFelling.fell(level, found, golem, corner == null, pos -> true, drops::add);
        if (sapling != null) {
            // A fungus takes the colour of the ground under the trunk, so a crimson stem felled on
            // warped nylium owes a warped fungus.
            sapling = fungusForGround(sapling, ground);
            if (corner != null)
                ((LumberjackGolem) golem).rememberReplant(corner, sapling);
            else
                plant(level, base, sapling);
        }
        drops.forEach(golem::carry);
    }

    /** The owed saplings go into the four cells from the corner, where they are all free; then nothing is owed. */
    private void replant2x2(ServerLevel level, LumberjackGolem.PendingReplant owed) {
        ((LumberjackGolem) golem).forgetReplant(owed);
        Item sapling = BuiltInRegistries.ITEM.getValue(owed.sapling());
        // The owed replant was forgotten before this check, so when any of the four cells is
        // blocked nothing is planted and the replant is not tried again.
        List<BlockPos> cells = List.of(owed.corner(), owed.corner().offset(1, 0, 0), owed.corner().offset(0, 0, 1),
            owed.corner().offset(1, 0, 1));
        // All four cells must pass canPlant before any is planted; each plant then takes its own
        // sapling from the chest.
        if (cells.stream().allMatch(cell -> canPlant(level, cell, sapling)))
            cells.forEach(cell -> plant(level, cell, sapling));
    }

    private static boolean canPlant(ServerLevel level, BlockPos pos, Item sapling) {
        BlockState ground = level.getBlockState(pos.below());
        // Refuses an item that places no block, an occupied cell, ground that the block's default
        // state cannot survive on, or a fungus on anything but its own nylium.
        return sapling instanceof BlockItem item && level.getBlockState(pos).isAir()
            && item.getBlock().defaultBlockState().canSurvive(level, pos)
            && (!isFungus(sapling) || fungusFitsGround(new ItemStack(sapling), ground));
    }

    /** One sapling from the chest, where it can grow. */
    private void plant(ServerLevel level, BlockPos pos, Item sapling) {
        // canPlant is checked before takeStored, so a refused spot costs no sapling.
        if (canPlant(level, pos, sapling) && !golem.getChest().takeStored(s -> s.is(sapling)).isEmpty())
            level.setBlockAndUpdate(pos, ((BlockItem) sapling).getBlock().defaultBlockState());
    }

    /** The north-west cell of a footprint that is a 2x2 square, else null. */
    private static @Nullable BlockPos corner2x2(List<BlockPos> footprint) {
        // Anything other than four cells, such as a single trunk, gives null.
        if (footprint.size() != 4)
            return null;
        // Smallest x, then smallest z: the footprint (10,64,5), (11,64,5), (10,64,6), (11,64,6)
        // gives (10,64,5) and passes, while four cells in a row along x fail because (10,64,6) is
        // missing.
        BlockPos corner = footprint.stream().min(Comparator.comparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ)).get();
        return footprint.containsAll(List.of(corner.offset(1, 0, 0), corner.offset(0, 0, 1), corner.offset(1, 0, 1))) ? corner : null;
    }

    /** The sapling that grows the log's tree: its wood's sapling, a stem's fungus, or the mangrove's propagule. */
    static @Nullable Item saplingFor(BlockState log) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(log.getBlock());
        // Strips one trailing suffix, so oak_log becomes oak; stripped_oak_log becomes
        // stripped_oak and finds no sapling.
        String wood = id.getPath().replaceAll("_(log|wood|stem|hyphae)$", "");
        // Suffixes are tried in this order in the log's own namespace: oak gives oak_sapling,
        // crimson has no sapling and gives crimson_fungus, mangrove gives mangrove_propagule, and
        // a log with none of these gives null.
        return List.of("_sapling", "_fungus", "_propagule").stream()
            .map(kind -> BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(id.getNamespace(), wood + kind)))
            .flatMap(Optional::stream).findFirst().orElse(null);
    }

    private static boolean isFungus(Item item) {
        return item == Items.CRIMSON_FUNGUS || item == Items.WARPED_FUNGUS;
    }

    /** A fungus in the colour of the nylium it goes on; anything else, or a fungus on other ground, as it is. */
    public static Item fungusForGround(Item item, BlockState ground) {
        if (!isFungus(item))
            return item;
        // A crimson fungus on warped nylium becomes a warped fungus; on soul soil it stays
        // crimson.
        return ground.is(Blocks.CRIMSON_NYLIUM) ? Items.CRIMSON_FUNGUS : ground.is(Blocks.WARPED_NYLIUM) ? Items.WARPED_FUNGUS : item;
    }

    /** Whether the stack is a fungus of the nylium's own colour. */
    public static boolean fungusFitsGround(ItemStack stack, BlockState ground) {
        // True only for a fungus on nylium of its own colour: a warped fungus on warped nylium
        // passes, while a crimson fungus there, or any fungus on netherrack, fails.
        return isFungus(stack.getItem()) && (ground.is(Blocks.CRIMSON_NYLIUM) || ground.is(Blocks.WARPED_NYLIUM))
            && fungusForGround(stack.getItem(), ground) == stack.getItem();
    }

    public static boolean isNetherFungus(BlockState state) {
        // Tests a placed block, not an item.
        return state.is(Blocks.CRIMSON_FUNGUS) || state.is(Blocks.WARPED_FUNGUS);
    }
}
