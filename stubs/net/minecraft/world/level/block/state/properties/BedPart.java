// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BedPart: only what workling calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    /**
     * Minecraft's BedPart also has FOOT; HEAD is the only value in this stub.
     */
    HEAD;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
