// Stand-in for catnip's net.createmod.catnip.api.level.wrapper.SchematicLevel: a level of its own that a schematic is
// placed into, beside the real one; it keeps the bounds of what was placed and its block entities. Only what workling
// calls.
package net.createmod.catnip.api.level.wrapper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class SchematicLevel extends Level implements ServerLevelAccessor {
    /** Where the schematic's origin lies in this level; the bounds are taken from it. */
    public BlockPos anchor = BlockPos.ZERO;
    /** Set while the schematic is drawn. */
    public boolean renderMode;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

    public SchematicLevel(Level original) {
        super(original.isClientSide());
    }

    /** A block set here widens the bounds, and its block entity, if it has one, joins the level's. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (!state.isAir()) {
            minX = Math.min(minX, pos.getX() - anchor.getX());
            minY = Math.min(minY, pos.getY() - anchor.getY());
            minZ = Math.min(minZ, pos.getZ() - anchor.getZ());
            maxX = Math.max(maxX, pos.getX() - anchor.getX());
            maxY = Math.max(maxY, pos.getY() - anchor.getY());
            maxZ = Math.max(maxZ, pos.getZ() - anchor.getZ());
        }
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null)
            blockEntities.put(pos.immutable(), blockEntity);
        else
            blockEntities.remove(pos);
        return changed;
    }

    /** The box of every block placed, from the anchor; empty while nothing is. */
    public BoundingBox getBounds() {
        return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    /** The block entities drawn with the schematic: all of them here. */
    public Collection<BlockEntity> getRenderedBlockEntities() {
        return blockEntities.values();
    }

    /** A schematic has no light of its own: every block stands in full light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return 15;
    }
}
