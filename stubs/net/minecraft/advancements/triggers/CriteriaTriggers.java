// Stand-in for Minecraft's net.minecraft.advancements.triggers.CriteriaTriggers: the triggers that workling fires.
// Advancements are not rebuilt here, so a trigger is accepted and does nothing.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class CriteriaTriggers {
    public static final SummonedEntityTrigger SUMMONED_ENTITY = new SummonedEntityTrigger();

    private CriteriaTriggers() {}

    public static class SummonedEntityTrigger {
        public void trigger(ServerPlayer player, Entity entity) {
        }
    }
}
