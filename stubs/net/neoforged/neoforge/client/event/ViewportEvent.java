// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ViewportEvent: posted on the game bus as a frame sets up
// its view (the camera's angles as it updates; the field of view and the fog as the level's pass begins). Only what
// workling calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.fog.FogData;
import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {

    /** The camera's yaw, pitch and roll, in degrees. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }

    /** The vertical field of view, in degrees. */
    public static class ComputeFov extends ViewportEvent {
        /**
         * No getFOV in this stub, unlike NeoForge's event, which lets later listeners read the
         * value set before them.
         */
        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public void setFOV(double fov) {
            this.fov = fov;
        }
    }

    /** The fog the level's pass is drawn with. */
    public static class RenderFog extends ViewportEvent {
        private final FogData fogData;

        public RenderFog(FogData fogData) {
            this.fogData = fogData;
        }

        public FogData getFogData() {
            return fogData;
        }
    }
}
