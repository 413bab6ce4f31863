// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what a look or a ray meets; only what workling calls.
package net.minecraft.world.phys;

public interface HitResult {

    enum Type {
        /**
         * The game's also has MISS and ENTITY.
         */
        BLOCK
    }
}
