// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent: what vibration listeners hear; nothing
// listens here. Only what workling calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Carries a name, where Minecraft's GameEvent record carries a notification radius.
 */
public record GameEvent(String name) {
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent("block_place"));

    /** Who caused the event, and the block state it concerns. */
    public record Context(Entity sourceEntity, BlockState affectedState) {

        public static Context of(Entity sourceEntity, BlockState affectedState) {
            return new Context(sourceEntity, affectedState);
        }
    }
}
