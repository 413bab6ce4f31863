/*
 * Names a belt segment's place in its belt as a block-state value, serialized as the lowercase
 * constant name.
 */
package mod.workling.content.kinetics.belt;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Where a segment sits in its belt.
 */
public enum BeltPart implements StringRepresentable {
    START, MIDDLE, END;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
