// Stand-in for Minecraft's net.minecraft.network.chat.Style: how a text is drawn, here its colour; only what workling
// calls.
package net.minecraft.network.chat;

/**
 * Holds only a colour, unlike Minecraft's, which also holds bold, italic and click or hover
 * events.
 */
public record Style(TextColor getColor) {
}
