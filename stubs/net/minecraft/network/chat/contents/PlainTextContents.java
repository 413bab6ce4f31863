// Stand-in for Minecraft's net.minecraft.network.chat.contents.PlainTextContents: a literal text; only what workling
// calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
}
