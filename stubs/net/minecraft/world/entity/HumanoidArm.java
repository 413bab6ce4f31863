// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm: a left or right arm; only what workling calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
