// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: what a particle looks like, only what
// workling calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
