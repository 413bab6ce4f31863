// Stand-in for Minecraft's net.minecraft.world.level.block.LevelEvent: the event ids that workling names.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {}
}
