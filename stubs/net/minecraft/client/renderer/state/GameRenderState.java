// Stand-in for Minecraft's game render state: what a frame renders with; only what workling calls.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
    /** Whether the frame renders the level (a world is loaded). */
    public boolean shouldRenderLevel = true;
    public final OptionsRenderState optionsRenderState = new OptionsRenderState();
    public final LevelRenderState levelRenderState = new LevelRenderState();
}
