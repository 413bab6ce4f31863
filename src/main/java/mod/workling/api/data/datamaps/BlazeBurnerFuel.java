/*
 * Wraps a burn time in ticks, which its codec reads and writes as a bare integer rather than an
 * object.
 */
package mod.workling.api.data.datamaps;

import com.mojang.serialization.Codec;

/**
 * A blaze burner fuel: how many ticks one item burns.
 */
public record BlazeBurnerFuel(int burnTime) {
    public static final Codec<BlazeBurnerFuel> CODEC = Codec.INT.xmap(BlazeBurnerFuel::new, BlazeBurnerFuel::burnTime);
}
