// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: only what workling calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
