/*
 * Block-state values for the gearshift's FADE property, chosen in ChainGearshiftBlock.tick from
 * the lamp's position relative to its signal source; the names serialize in lowercase.
 */
package mod.workling.content.kinetics.chainDrive;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Where an adjustable chain gearshift's indicator is only half lit: the light runs out towards the chain's negative
 * or positive side, or the lamp is whole (or dark).
 */
public enum ChainSignalFade implements StringRepresentable {
    NONE, NEGATIVE, POSITIVE;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
