// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: what a text is made of, its literal text or
// its translation key; only what workling calls.
package net.minecraft.network.chat;

public interface ComponentContents {
}
