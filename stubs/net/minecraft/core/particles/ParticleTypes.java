// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particles that workling names.
package net.minecraft.core.particles;

/**
 * These particle types are not registered here, while Minecraft registers each one in the particle
 * type registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final SimpleParticleType FLAME = new SimpleParticleType();
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType();
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType();

    private ParticleTypes() {}
}
