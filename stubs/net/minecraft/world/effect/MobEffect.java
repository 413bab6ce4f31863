// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what workling calls.
package net.minecraft.world.effect;

public class MobEffect {
}
