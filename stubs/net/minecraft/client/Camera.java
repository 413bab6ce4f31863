// Stand-in for Minecraft's net.minecraft.client.Camera: the eye of a frame, at the camera entity's eyes and turned as
// NeoForge's camera angle event leaves it; only what workling calls.
package net.minecraft.client;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yaw, pitch, roll;
    private final Frustum cullFrustum = new Frustum(new Matrix4f(), new Matrix4f());

    /** Follows the camera entity for the frame's time. */
    public void update(DeltaTracker deltaTracker) {
        Entity entity = Minecraft.getInstance().getCameraEntity();
        if (entity == null)
            return;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        // The eye position is taken at the tick, not blended by partialTick, and it stays at the
        // eyes in third person; Minecraft does both.
        position = entity.getEyePosition();
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(entity.getViewYRot(partialTick), entity.getXRot(), 0));
        yaw = angles.getYaw();
        pitch = angles.getPitch();
        roll = angles.getRoll();
    }

    public Vec3 position() {
        return position;
    }

    /** The turn from the world into the camera's view. */
    public Matrix4f getViewRotationMatrix(Matrix4f dest) {
        Quaternionf rotation = new Quaternionf().rotationYXZ(Mth.PI - yaw * Mth.DEG_TO_RAD, -pitch * Mth.DEG_TO_RAD,
                -roll * Mth.DEG_TO_RAD);
        return dest.rotation(rotation.conjugate());
    }

    /** No frustum is captured here (a debug view would hold one). */
    public Frustum getCapturedFrustum() {
        return null;
    }

    public Frustum getCullFrustum() {
        return cullFrustum;
    }
}
