// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents: a text by its translation key;
// only what workling calls.
package net.minecraft.network.chat.contents;

import java.util.List;

import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey, List<Object> args) implements ComponentContents {
}
