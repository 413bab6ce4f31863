// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent: a mouse button pressed at a point of the GUI,
// only what workling calls. No mouse is read here: whoever acts as the game's mouse makes the event.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    /** Whether shift was held: the first of the modifier bits. */
    public boolean hasShiftDown() {
        return (buttonInfo.modifiers() & 1) != 0;
    }
}
