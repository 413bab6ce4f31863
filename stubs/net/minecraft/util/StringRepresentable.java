// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: only what workling calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
