// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a baked bone with its cubes and named
// children, posed in pixels; only what workling calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    /** The part keeps passing its pose to its children, but its own cubes are not drawn. */
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null)
            throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    /** Moves the pose to this part's pivot, then turns (z, y, x) and scales it. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            Quaternionf rotation = new Quaternionf().rotationZYX(zRot, yRot, xRot);
            poseStack.last().pose().rotate(rotation);
            poseStack.last().normal().rotate(rotation);
        }
        if (xScale != 1 || yScale != 1 || zScale != 1)
            poseStack.scale(xScale, yScale, zScale);
    }

    /** Hands every cube of this visible part and its visible children to the visitor, in the cube's pose. */
    public void visit(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        if (!visible)
            return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int i = 0; i < cubes.size(); i++)
            visitor.visit(poseStack.last(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(poseStack, visitor, path.isEmpty() ? name : path + "/" + name));
        poseStack.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        /** The path names the parts from the visited one down to the cube's, joined by "/". */
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** A box, in pixels of its part. */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }
    }
}
