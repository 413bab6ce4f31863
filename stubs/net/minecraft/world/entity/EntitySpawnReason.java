// Stand-in for Minecraft's net.minecraft.world.entity.EntitySpawnReason: the reasons that workling names.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    LOAD, TRIGGERED, SPAWN_ITEM_USE, COMMAND, MOB_SUMMONED
}
