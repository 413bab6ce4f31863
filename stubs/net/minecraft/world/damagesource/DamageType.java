// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: a kind of damage, loaded from
// data/<namespace>/damage_type/<name>.json; only what workling calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
