/*
 * Loads a blueprint into its own SchematicLevel at the anchor and walks it for printing.
 * loadSchematic must run first; it fills the bounds, pulls builder scaffold out into fileScaffold,
 * and collects the entities. A cursor made of printStage, currentPos and currentEntity is moved
 * only by advanceCurrentPos, and the getCurrent methods and shouldPlaceCurrent read it, so they
 * need that method to have returned true. The requirement and count methods walk every position on
 * their own, apart from the cursor. resetSchematic returns everything to the unloaded state.
 */
package mod.workling.content.schematics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.Workling;
import mod.workling.content.schematics.cannon.MaterialChecklist;
import mod.workling.content.schematics.requirement.ItemRequirement;

import net.createmod.catnip.api.level.wrapper.SchematicLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * A schematic placed at its anchor in a level of its own, walked position by position: the blocks layer by layer
 * from the bottom (y, then x, then z), then its entities. Builder scaffolding saved in the file is read apart from
 * the build.
 */
public class SchematicPrinter {

    /**
     * The stage only moves from BLOCKS to ENTITIES, and goes back only through resetSchematic.
     */
    public enum PrintStage {
        BLOCKS,
        ENTITIES
    }

    /**
     * Whether a schematic block goes where toReplace stands; toReplaceOther is the other half of a two-block block
     * in the world, if any.
     */
    @FunctionalInterface
    public interface PlacementPredicate {
        /**
         * isNormalCube is filled from the schematic block's redstone-conductor test in the
         * schematic's level.
         */
        boolean shouldPlace(BlockPos pos, BlockState state, @Nullable BlockEntity be, BlockState toReplace,
            @Nullable BlockState toReplaceOther, boolean isNormalCube);
    }

    @FunctionalInterface
    public interface BlockPredicate {
        boolean test(BlockPos pos, BlockState state, @Nullable BlockEntity be);
    }

    @FunctionalInterface
    public interface BlockTargetHandler {
        void handle(BlockPos target, BlockState blockState, @Nullable BlockEntity blockEntity);
    }

    @FunctionalInterface
    public interface EntityTargetHandler {
        void handle(BlockPos target, Entity entity);
    }

    /**
     * loaded is set by every loadSchematic call, even one that errored or found no blocks; errored
     * and worldEmpty tell those cases apart.
     */
    private boolean loaded;
    private boolean errored;
    private boolean worldEmpty;
    @Nullable
    private SchematicLevel blockReader;
    @Nullable
    private BlockPos anchor;
    @Nullable
    private BoundingBox bounds;
    @Nullable
    private BoundingBox buildBounds;
    /**
     * A LinkedHashSet keeps the scan order and holds each position once.
     */
    private final Set<BlockPos> fileScaffold = new LinkedHashSet<>();
    private final List<Entity> entities = new ArrayList<>();

    private PrintStage printStage = PrintStage.BLOCKS;
    @Nullable
    private BlockPos currentPos;
    /**
     * Starts at -1 so the first increment in advanceCurrentPos gives entity 0.
     */
    private int currentEntity = -1;

    /**
     * Loads the blueprint at its anchor. A file that cannot be read leaves the printer errored, a missing or empty
     * one leaves its level empty. With processNBT the block entities keep the data saved in the file, else they
     * start fresh.
     */
    public void loadSchematic(ItemStack blueprint, Level level, boolean processNBT) {
        // Resetting first means nothing of a previous schematic survives, including on the early
        // returns below.
        resetSchematic();
        BlockPos at = blueprint.get(AllDataComponents.SCHEMATIC_ANCHOR);
        StructureTemplate template;
        try {
            template = SchematicItem.loadSchematic(level, blueprint);
        } catch (RuntimeException e) {
            Workling.LOGGER.warn("Schematic {} could not be read: {}", blueprint.get(AllDataComponents.SCHEMATIC_FILE),
                e.toString());
            errored = true;
            loaded = true;
            return;
        }
        loaded = true;
        Vec3i size = template.getSize();
        // A blueprint without an anchor is treated the same as an empty file.
        if (at == null || size.equals(Vec3i.ZERO)) {
            worldEmpty = true;
            return;
        }
        anchor = at;
        blockReader = new SchematicLevel(level);
        // The position and pivot are both the anchor, with default settings, so the template is
        // placed without rotation or mirroring.
        template.placeInWorld(blockReader, at, at, new StructurePlaceSettings(), level.getRandom(), Block.UPDATE_CLIENTS);
        // The maxima are inclusive. Example: anchor (10, 64, 10) and size (3, 2, 4) give bounds
        // from (10, 64, 10) to (12, 65, 13).
        bounds = new BoundingBox(at.getX(), at.getY(), at.getZ(), at.getX() + size.getX() - 1,
            at.getY() + size.getY() - 1, at.getZ() + size.getZ() - 1);

        // The sentinels stay crossed (minX > maxX) when no block other than air and scaffold
        // exists.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : positions()) {
            BlockState state = blockReader.getBlockState(pos);
            if (AllBlocks.BUILDER_SCAFFOLD.has(state)) {
                fileScaffold.add(pos.immutable());
                // Scaffold is removed from the reader, so it later reads as air and is neither
                // printed nor counted.
                blockReader.removeBlock(pos, false);
            } else if (!state.isAir()) {
                minX = Math.min(minX, pos.getX());
                minY = Math.min(minY, pos.getY());
                minZ = Math.min(minZ, pos.getZ());
                maxX = Math.max(maxX, pos.getX());
                maxY = Math.max(maxY, pos.getY());
                maxZ = Math.max(maxZ, pos.getZ());
            }
            BlockEntity blockEntity = blockReader.getBlockEntity(pos);
            // Without processNBT, a block with a block entity is removed and set again in the same
            // state, so it gets a fresh block entity without the file's data.
            if (!processNBT && blockEntity != null) {
                blockReader.removeBlock(pos, false);
                blockReader.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
        }
        // The tight box is used only when scaffold was found and at least one other block exists;
        // otherwise the full bounds are used.
        buildBounds = fileScaffold.isEmpty() || minX > maxX ? bounds
            : new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
        // Entities are gathered after placement, because the template puts them into the reader.
        entities.addAll(blockReader.getEntities());
    }

    /** Every position of the schematic's bounds, in the order of BlockPos.betweenClosed. */
    private Iterable<BlockPos> positions() {
        // Reads bounds without a null check, so it may run only after a non-empty load, as every
        // caller's bounds check ensures.
        return BlockPos.betweenClosed(bounds.minX(), bounds.minY(), bounds.minZ(), bounds.maxX(), bounds.maxY(),
            bounds.maxZ());
    }

    public void resetSchematic() {
        loaded = false;
        errored = false;
        worldEmpty = false;
        blockReader = null;
        anchor = null;
        bounds = null;
        buildBounds = null;
        fileScaffold.clear();
        entities.clear();
        printStage = PrintStage.BLOCKS;
        currentPos = null;
        currentEntity = -1;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isErrored() {
        return errored;
    }

    /** The schematic holds no blocks: its file is gone or empty. */
    public boolean isWorldEmpty() {
        return worldEmpty;
    }

    public BlockPos getAnchor() {
        return anchor;
    }

    @Nullable
    public BoundingBox getWorldBounds() {
        return bounds;
    }

    /** The bounds of the build alone, without the scaffolding of the file. */
    public BoundingBox buildBounds() {
        return buildBounds;
    }

    public boolean hasFileScaffold() {
        return !fileScaffold.isEmpty();
    }

    public Collection<BlockPos> fileScaffold() {
        return fileScaffold;
    }

    public BlockState schematicStateAt(BlockPos pos) {
        return blockReader == null ? Blocks.AIR.defaultBlockState() : blockReader.getBlockState(pos);
    }

    @Nullable
    public BlockEntity schematicBlockEntityAt(BlockPos pos) {
        return blockReader == null ? null : blockReader.getBlockEntity(pos);
    }

    public ItemRequirement requirementAt(BlockPos pos) {
        return ItemRequirement.of(schematicStateAt(pos), schematicBlockEntityAt(pos));
    }

    /**
     * Moves to the next block position, then to each entity; false once everything was passed.
     */
    public boolean advanceCurrentPos() {
        // Before a load, or after an empty or errored one, there is nothing to walk.
        if (bounds == null)
            return false;
        if (printStage == PrintStage.BLOCKS) {
            // With currentPos still null, the first call yields the minimum corner.
            currentPos = next(currentPos);
            if (currentPos != null)
                return true;
            printStage = PrintStage.ENTITIES;
        }
        // The stage can switch and the first entity be reached in the same call. Calls after the
        // end keep incrementing and return false.
        return ++currentEntity < entities.size();
    }

    /** The position after pos in the print order, or null after the last one. */
    @Nullable
    private BlockPos next(@Nullable BlockPos pos) {
        // z changes fastest, then x, then y. Example with bounds 0..1 on every axis: (0,0,0),
        // (0,0,1), (1,0,0), (1,0,1), then (0,1,0).
        if (pos == null)
            return new BlockPos(bounds.minX(), bounds.minY(), bounds.minZ());
        if (pos.getZ() < bounds.maxZ())
            return new BlockPos(pos.getX(), pos.getY(), pos.getZ() + 1);
        if (pos.getX() < bounds.maxX())
            return new BlockPos(pos.getX() + 1, pos.getY(), bounds.minZ());
        if (pos.getY() < bounds.maxY())
            return new BlockPos(bounds.minX(), pos.getY() + 1, bounds.minZ());
        return null;
    }

    public PrintStage getPrintStage() {
        return printStage;
    }

    public BlockPos getCurrentTarget() {
        // In the entity stage, the target is the block position the current entity stands in.
        return printStage == PrintStage.ENTITIES ? getCurrentEntity().blockPosition() : currentPos;
    }

    public Entity getCurrentEntity() {
        return entities.get(currentEntity);
    }

    public ItemRequirement getCurrentRequirement() {
        return printStage == PrintStage.ENTITIES ? ItemRequirement.of(getCurrentEntity()) : requirementAt(currentPos);
    }

    /** An entity is placed unless the level already holds one of its kind at its position. */
    public boolean shouldPlaceCurrent(Level level, PlacementPredicate predicate) {
        if (printStage == PrintStage.BLOCKS)
            return shouldPlaceBlock(level, predicate, currentPos);
        Entity entity = getCurrentEntity();
        // Removed entities are ignored; a clash needs both the same type and the same block
        // position.
        return level.getEntities().stream().noneMatch(e -> !e.isRemoved() && e.getType() == entity.getType()
            && e.blockPosition().equals(entity.blockPosition()));
    }

    /** Whether the print has already passed the position: earlier in the block order, or any during the entities. */
    public boolean isBehind(BlockPos pos) {
        if (printStage == PrintStage.ENTITIES)
            return true;
        // Before the first advance nothing is behind.
        if (currentPos == null)
            return false;
        // The comparison runs in the same order as next: y first, then x, then z. Example with the
        // cursor at (3,5,2): (9,4,9) and (3,5,1) are behind, but (3,5,2) itself is not.
        return pos.getY() != currentPos.getY() ? pos.getY() < currentPos.getY()
            : pos.getX() != currentPos.getX() ? pos.getX() < currentPos.getX() : pos.getZ() < currentPos.getZ();
    }

    /** Outside the schematic's bounds and where the level is not loaded nothing is placed. */
    public boolean shouldPlaceBlock(Level level, PlacementPredicate predicate, BlockPos pos) {
        if (bounds == null || !bounds.isInside(pos) || !level.isLoaded(pos))
            return false;
        BlockState state = schematicStateAt(pos);
        BlockState toReplaceOther = null;
        // For a two-block block the other half is read from the level: below for an upper half,
        // above for a lower half.
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF))
            toReplaceOther = level.getBlockState(
                state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos.above());
        return predicate.shouldPlace(pos, state, schematicBlockEntityAt(pos), level.getBlockState(pos), toReplaceOther,
            state.isRedstoneConductor(blockReader, pos));
    }

    /**
     * Adds what every block still to place needs to the checklist; returns how many blocks that are. Positions the
     * level has not loaded are left out and noted on the checklist.
     */
    public int markAllBlockRequirements(MaterialChecklist checklist, Level level, PlacementPredicate predicate) {
        if (bounds == null)
            return 0;
        int left = 0;
        for (BlockPos pos : positions()) {
            BlockState state = schematicStateAt(pos);
            // Air is skipped before the load check, so unloaded air never sets blocksNotLoaded.
            if (state.isAir())
                continue;
            if (!level.isLoaded(pos)) {
                checklist.blocksNotLoaded = true;
                continue;
            }
            ItemRequirement requirement = requirementAt(pos);
            // Invalid requirements and blocks the predicate rejects are neither required nor
            // counted.
            if (requirement.isInvalid() || !shouldPlaceBlock(level, predicate, pos))
                continue;
            checklist.require(requirement);
            left++;
        }
        return left;
    }

    public void markAllEntityRequirements(MaterialChecklist checklist) {
        for (Entity entity : entities) {
            ItemRequirement requirement = ItemRequirement.of(entity);
            if (!requirement.isInvalid())
                checklist.require(requirement);
        }
    }

    /** Counts the blocks of the schematic, scaffolding of the file left out, that can be placed and pass the test. */
    public int countBlockRequirements(BlockPredicate predicate) {
        if (bounds == null)
            return 0;
        int count = 0;
        for (BlockPos pos : positions()) {
            BlockState state = schematicStateAt(pos);
            // Scaffold from the file was already removed and reads as air, so it is skipped here.
            // Unlike markAllBlockRequirements, this count does not check whether the level is
            // loaded and does not call shouldPlaceBlock.
            if (!state.isAir() && !requirementAt(pos).isInvalid()
                && predicate.test(pos, state, schematicBlockEntityAt(pos)))
                count++;
        }
        return count;
    }

    /** Hands the target to the entity handler when it is an entity, else its schematic block to the block handler. */
    public void handleTarget(BlockPos target, @Nullable Entity entity, BlockTargetHandler blockHandler,
        EntityTargetHandler entityHandler) {
        // A non-null entity chooses the entity handler, whatever the target position holds in the
        // schematic.
        if (entity != null)
            entityHandler.handle(target, entity);
        else
            blockHandler.handle(target, schematicStateAt(target), schematicBlockEntityAt(target));
    }

    /** Tells the neighbours of every block in the bounds that it changed. */
    public void sendBlockUpdates(Level level) {
        if (bounds == null)
            return;
        for (BlockPos pos : positions())
            level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
    }
}
