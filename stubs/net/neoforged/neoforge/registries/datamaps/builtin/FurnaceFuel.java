// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel: only what workling calls.
package net.neoforged.neoforge.registries.datamaps.builtin;

import com.mojang.serialization.Codec;

public record FurnaceFuel(int burnTime) {
    public static final Codec<FurnaceFuel> CODEC = Codec.INT.xmap(FurnaceFuel::new, FurnaceFuel::burnTime);
}
