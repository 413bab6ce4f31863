// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedDataType: the id of a kind of saved data, how to
// make it fresh and its codec; only what workling calls.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public record SavedDataType<T extends SavedData>(Identifier id, Function<MinecraftServer, T> constructor,
        Function<MinecraftServer, Codec<T>> codec) {
}
