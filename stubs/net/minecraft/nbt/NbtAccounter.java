// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounter: the size limit of a read; the stand-in reads without one.
// Only what workling calls.
package net.minecraft.nbt;

public final class NbtAccounter {

    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
