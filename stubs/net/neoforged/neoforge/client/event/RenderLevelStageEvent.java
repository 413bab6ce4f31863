// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderLevelStageEvent: posted on the game bus at each
// stage of drawing the level. Nothing is drawn here, so nothing posts it but a test acting as the game; only what
// workling listens to.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderLevelStageEvent extends Event {

    /** After the level's opaque blocks are drawn. */
    public static class AfterOpaqueBlocks extends RenderLevelStageEvent {
    }
}
