/*
 * Plans where scaffold pieces go around a build's bounding box as a list of positions, without
 * placing anything. The caller's predicate decides which cells the blueprint leaves empty.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The scaffolding around a build: a ring of columns one block out from its bounds, so golems standing on top reach
 * the layers too high to reach from the ground.
 */
public final class BuilderSiteScaffold {

    private BuilderSiteScaffold() {}

    /**
     * The pieces, lowest first. A column rises from the build's bottom to two below its top; none is needed where
     * the ground reaches the whole build. Cells the blueprint fills or the world blocks are left out.
     */
    public static List<BlockPos> plan(ServerLevel level, BoundingBox bounds, Predicate<BlockPos> blueprintEmptyAt) {
        List<BlockPos> pieces = new ArrayList<>();
        int top = bounds.maxY() - 2;
        // A build whose top is at most three above its bottom gets no scaffolding: minY 64 with
        // maxY 67 returns empty, while maxY 68 gives columns from 64 to 66.
        if (bounds.maxY() <= bounds.minY() + 3)
            return pieces;
        for (int x = bounds.minX() - 1; x <= bounds.maxX() + 1; x++)
            for (int z = bounds.minZ() - 1; z <= bounds.maxZ() + 1; z++) {
                // Only the ring one block outside the bounds is kept, corners included: 5 by 5
                // bounds give 7 by 7 minus 25, that is 24 columns.
                if (x >= bounds.minX() && x <= bounds.maxX() && z >= bounds.minZ() && z <= bounds.maxZ())
                    continue;
                for (int y = bounds.minY(); y <= top; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (blueprintEmptyAt.test(pos) && BuilderRoute.placeable(level, pos))
                        pieces.add(pos);
                }
            }
        // List.sort is stable, so pieces on one layer keep their x-then-z order.
        pieces.sort(Comparator.comparingInt(BlockPos::getY));
        return pieces;
    }
}
