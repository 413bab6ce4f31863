// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key of the game's controls, only what workling
// calls. Nothing reads a keyboard here: a key is down while it was set down.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private boolean down;

    /** The group the key is listed under in the controls. */
    public record Category(Identifier id) {}

    /** NeoForge's form, with the context in which the key conflicts with others. */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, Category category) {
    }

    public boolean isDown() {
        return down;
    }

    /** The game's input sets it as the key goes down and comes up. */
    public void setDown(boolean down) {
        this.down = down;
    }
}
