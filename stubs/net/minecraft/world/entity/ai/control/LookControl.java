// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: nothing turns the head here, so the
// point is accepted and left; only what workling calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class LookControl {

    public void setLookAt(Vec3 point) {
    }
}
