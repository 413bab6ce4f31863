// Stand-in for Minecraft's net.minecraft.world.level.ScheduledTickAccess: only what workling calls.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
