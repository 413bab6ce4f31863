/*
 * Lists the four ways a belt segment can run, as a block-state value whose serialized name is the
 * lowercase constant name.
 */
package mod.workling.content.kinetics.belt;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * How a belt runs: flat, up or down along its facing, or flat on its side.
 */
public enum BeltSlope implements StringRepresentable {
    HORIZONTAL, UPWARD, DOWNWARD, SIDEWAYS;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
