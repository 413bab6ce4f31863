// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a union of boxes in block units; only what
// workling calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The highest coordinate of the shape along the axis. */
    public double max(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB box : boxes)
            max = Math.max(max, axis == Direction.Axis.X ? box.maxX : axis == Direction.Axis.Y ? box.maxY : box.maxZ);
        return max;
    }

    /** The box around all the shape's boxes. */
    public AABB bounds() {
        return boxes.stream().reduce(AABB::minmax).orElseThrow(() -> new UnsupportedOperationException("No bounds for empty shape"));
    }

    /** Where the segment first meets the shape standing at pos, on which face; null where it misses. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult nearest = null;
        Vec3 travel = to.subtract(from);
        for (AABB box : boxes) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            Optional<Vec3> hit = placed.clip(from, to);
            if (hit.isPresent() && (nearest == null || hit.get().distanceToSqr(from) < nearest.location().distanceToSqr(from)))
                nearest = new BlockHitResult(hit.get(), face(placed, hit.get(), travel), pos, false);
        }
        return nearest;
    }

    /** The face of the box the point lies on that the travel goes in through. */
    private static Direction face(AABB box, Vec3 point, Vec3 travel) {
        double e = 1.0E-7;
        if (travel.y < 0 && Math.abs(point.y - box.maxY) < e) return Direction.UP;
        if (travel.y > 0 && Math.abs(point.y - box.minY) < e) return Direction.DOWN;
        if (travel.x < 0 && Math.abs(point.x - box.maxX) < e) return Direction.EAST;
        if (travel.x > 0 && Math.abs(point.x - box.minX) < e) return Direction.WEST;
        return travel.z < 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(box -> box.move(dx, dy, dz)).toList());
    }
}
