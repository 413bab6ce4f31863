// Stand-in for Minecraft's net.minecraft.world.entity.animal.golem.CopperGolemState: the states that workling names.
package net.minecraft.world.entity.animal.golem;

public enum CopperGolemState {
    IDLE
}
