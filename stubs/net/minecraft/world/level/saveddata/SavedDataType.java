// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedDataType: how one kind of saved data is made new
// and written; only what workling calls.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public record SavedDataType<T extends SavedData>(Identifier id, Function<MinecraftServer, T> constructor,
        Function<MinecraftServer, Codec<T>> codec) {
}
