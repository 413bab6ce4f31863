// Stand-in for catnip's net.createmod.catnip.api.math.VoxelShaper: a shape turned to face each direction; only what
// workling calls.
package net.createmod.catnip.api.math;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /** The shape as given faces {@code facing}; the others are it turned about the block's centre. */
    public static VoxelShaper forDirectional(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction to : Direction.values()) {
            Quaternionf turn = new Quaternionf().rotationTo(facing.getUnitVec3f(), to.getUnitVec3f());
            VoxelShape turned = null;
            for (AABB box : shape.toAabbs()) {
                Vector3f a = turn.transform(new Vector3f((float) box.minX - 0.5f, (float) box.minY - 0.5f, (float) box.minZ - 0.5f));
                Vector3f b = turn.transform(new Vector3f((float) box.maxX - 0.5f, (float) box.maxY - 0.5f, (float) box.maxZ - 0.5f));
                VoxelShape part = Shapes.box(snap(a.x), snap(a.y), snap(a.z), snap(b.x), snap(b.y), snap(b.z));
                turned = turned == null ? part : Shapes.or(turned, part);
            }
            shaper.shapes.put(to, turned);
        }
        return shaper;
    }

    /** Back to block units, rid of the float error the turn leaves. */
    private static double snap(float centred) {
        return Math.round((centred + 0.5) * 1e5) / 1e5;
    }

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }
}
