// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: the sounds of a block; only what workling calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only the place sound; Minecraft's SoundType also holds break, step, hit and fall sounds.
 */
public record SoundType(float volume, float pitch, SoundEvent placeSound) {
    /** What a block sounds like unless its properties name another sound. */
    public static final SoundType STONE = new SoundType(1.0F, 1.0F,
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.stone.place")));
    public static final SoundType RESIN = new SoundType(1.0F, 1.0F,
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.resin.place")));

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
