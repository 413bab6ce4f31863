// Stand-in for Minecraft's numeric NBT tags (int, long, double, byte ...) in one type: only what workling calls.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {

    @Override
    public Tag copy() {
        return this;
    }
}
