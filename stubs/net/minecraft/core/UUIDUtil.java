// Stand-in for Minecraft's net.minecraft.core.UUIDUtil: only what workling calls.
package net.minecraft.core;

import java.util.UUID;

import com.mojang.serialization.Codec;

public final class UUIDUtil {
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final Codec<UUID> CODEC = STRING_CODEC;

    private UUIDUtil() {}
}
