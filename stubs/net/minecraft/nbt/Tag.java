// Stand-in for Minecraft's net.minecraft.nbt.Tag: only what workling calls.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
