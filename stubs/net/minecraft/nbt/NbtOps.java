// Stand-in for Minecraft's net.minecraft.nbt.NbtOps: the ops of NBT, only what workling calls.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}
}
