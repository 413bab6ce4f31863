// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particles that workling names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLAME = new ParticleOptions() {};
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions() {};
    public static final ParticleOptions WHITE_SMOKE = new ParticleOptions() {};

    private ParticleTypes() {}
}
