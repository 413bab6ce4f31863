// Stand-in for Minecraft's net.minecraft.server.network.Filterable: a text with its chat-filtered form, only what
// workling calls.
package net.minecraft.server.network;

import java.util.Optional;

public record Filterable<T>(T raw, Optional<T> filtered) {

    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }
}
