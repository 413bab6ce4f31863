// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: only what workling calls.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
