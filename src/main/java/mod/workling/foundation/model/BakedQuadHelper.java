/*
 * Copies position data out of baked quads.
 */
package mod.workling.foundation.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Vector3f;

/**
 * Reads baked quads.
 */
public final class BakedQuadHelper {

    private BakedQuadHelper() {}

    /** The positions of the quad's four vertices, in block units, as copies. */
    public static Iterable<Vector3f> positions(BakedQuad quad) {
        List<Vector3f> positions = new ArrayList<>(4);
        // Always four vertices, one per corner of the quad.
        for (int i = 0; i < 4; i++)
            positions.add(new Vector3f(quad.position(i)));
        return positions;
    }
}
