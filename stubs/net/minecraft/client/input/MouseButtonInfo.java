// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonInfo: which button, with which modifier keys; only
// what workling calls.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
