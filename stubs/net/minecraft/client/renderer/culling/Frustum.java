// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum: the view volume a pass culls against, from a
// view rotation and a projection at a camera position; nothing is culled here. Only what workling calls.
package net.minecraft.client.renderer.culling;

import org.joml.Matrix4f;

public class Frustum {
    private final Matrix4f viewRotation, projection;
    private double camX, camY, camZ;

    public Frustum(Matrix4f viewRotation, Matrix4f projection) {
        this.viewRotation = new Matrix4f(viewRotation);
        this.projection = new Matrix4f(projection);
    }

    /**
     * Only stores the position; no box is ever tested against view planes, as the game's frustum
     * does.
     */
    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    /** Takes the other frustum's view. */
    public Frustum set(Frustum other) {
        viewRotation.set(other.viewRotation);
        projection.set(other.projection);
        camX = other.camX;
        camY = other.camY;
        camZ = other.camZ;
        return this;
    }
}
