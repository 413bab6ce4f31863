// Stand-in for Minecraft's net.minecraft.nbt.StringTag: only what workling calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public Tag copy() {
        return this;
    }
}
