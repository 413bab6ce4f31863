// Stand-in for catnip's net.createmod.catnip.api.client.outliner.Outliner: the client's outlines in the world;
// nothing is drawn, each outline asked for is kept under its slot for its ticks. Only what workling calls, and the
// tick the host runs.
package net.createmod.catnip.api.client.outliner;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public final class Outliner {
    private static final Outliner INSTANCE = new Outliner();

    /** The outlines asked for, by slot: asking again under a slot replaces its outline. */
    public final Map<Object, Outline> outlines = new HashMap<>();

    private Outliner() {}

    public static Outliner getInstance() {
        return INSTANCE;
    }

    /** Outlines the box for ttl ticks; the returned params style it. */
    public OutlineParams showAABB(Object slot, AABB box, int ttl) {
        Outline outline = new Outline(box, ttl, new OutlineParams());
        outlines.put(slot, outline);
        return outline.params();
    }

    /** At the end of each client tick: an outline not asked for again within its ticks goes. */
    public void tickOutlines() {
        outlines.replaceAll((slot, outline) -> new Outline(outline.box(), outline.ttl() - 1, outline.params()));
        outlines.values().removeIf(outline -> outline.ttl() <= 0);
    }

    public record Outline(AABB box, int ttl, OutlineParams params) {}

    /** How an outline is drawn. */
    public static class OutlineParams {
        public float lineWidth;
        public boolean lineNormals = true;
        public int color;

        public OutlineParams lineWidth(float width) {
            lineWidth = width;
            return this;
        }

        public OutlineParams disableLineNormals() {
            lineNormals = false;
            return this;
        }

        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }
    }
}
