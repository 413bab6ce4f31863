// Stand-in for Minecraft's net.minecraft.network.chat.TextColor: a text's colour, one of the formatting colours; only
// what workling calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Keeps the formatting itself rather than an RGB value, as Minecraft's does.
 */
public record TextColor(ChatFormatting format) {

    /** Null for a format that is no colour. */
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.ordinal() < ChatFormatting.BOLD.ordinal() ? new TextColor(format) : null;
    }
}
