// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.WallSide: only the type, which workling
// names; no stand-in block uses its values, so none are listed.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum WallSide implements StringRepresentable {
    /**
     * No constants here, where Minecraft's WallSide has NONE, LOW and TALL.
     */
    ;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
