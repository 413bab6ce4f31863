/*
 * Tiers of jetpack engine, each fixing flight speed, height above ground, fuel burned per tick,
 * exhaust colour and the fluid it burns. The fuel is kept as an identifier and looked up in the
 * fluid registry when asked for.
 */
package mod.workling.content.equipment.jetpack;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

/**
 * The jetpack's thrusters, each an item {@code <id>_jetpack_engine}. The speeder's thruster slot takes them too.
 */
public enum JetpackEngine {
    /**
     * Arguments run speed, max height, fuel per tick, colour, then fuel. GUNPOWDER, for example,
     * flies 0.24 blocks a tick up to 10 blocks and burns 1.25 mB a tick. Gunpowder, redstone and
     * blaze all burn lava.
     */
    STEAM(0.20, 8, 1.0, 0xE6E6E6, "minecraft:water"),
    GUNPOWDER(0.24, 10, 1.25, 0x8C8C8C, "minecraft:lava"),
    REDSTONE(0.28, 12, 1.5, 0xE02020, "minecraft:lava"),
    BLAZE(0.32, 14, 1.75, 0xFFA020, "minecraft:lava"),
    SOUL(0.36, 16, 2.0, 0x50D8E8, "workling:soul_essence");

    /**
     * The lower-case constant name, such as "soul", used in item names and model bone names.
     */
    public final String id = name().toLowerCase(Locale.ROOT);
    /** Flight speed, in blocks per tick. */
    public final double speed;
    /** How far above the ground the jetpack climbs, in blocks. */
    public final double maxHeight;
    /** The exhaust colour, 24-bit RGB. */
    public final int particleColor;
    private final double fuelPerTick;
    private final Identifier fuel;

    JetpackEngine(double speed, double maxHeight, double fuelPerTick, int particleColor, String fuel) {
        this.speed = speed;
        this.maxHeight = maxHeight;
        this.fuelPerTick = fuelPerTick;
        this.particleColor = particleColor;
        this.fuel = Identifier.parse(fuel);
    }

    /** mB burnt per tick of flight; fractions carry over. */
    public double fuelPerTick() {
        return fuelPerTick;
    }

    /** The engine's own fuel. */
    public Fluid fuel() {
        return BuiltInRegistries.FLUID.getValue(fuel);
    }

    /** Whether the fluid is this engine's fuel. */
    public boolean burns(Fluid fluid) {
        // Compares the fluid's registry id with the stored identifier instead of resolving the
        // stored fluid first.
        return fuel.equals(BuiltInRegistries.FLUID.getKey(fluid));
    }
}
