// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: coloured dust, only what workling calls.
package net.minecraft.core.particles;

/**
 * Keeps scale as given; Minecraft clamps it.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
