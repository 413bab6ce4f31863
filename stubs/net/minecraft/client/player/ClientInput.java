// Stand-in for Minecraft's net.minecraft.client.player.ClientInput: the movement keys the client's player holds, only
// what workling calls. Nothing reads a keyboard here; the keys are what was set.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;

    /** Sideways (left positive) and forward (forward positive), each -1, 0 or 1. */
    public Vec2 getMoveVector() {
        // Neither component is normalized: forward and left give (1, 1), where the game's keyboard
        // input scales a diagonal to length one.
        return new Vec2((keyPresses.left() ? 1 : 0) - (keyPresses.right() ? 1 : 0),
                (keyPresses.forward() ? 1 : 0) - (keyPresses.backward() ? 1 : 0));
    }
}
