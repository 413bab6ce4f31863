// Stand-in for Minecraft's net.minecraft.world.entity.InsideBlockEffectApplier: what collects the effects of the
// blocks an entity stands in; nothing that workling calls on it.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NONE = new InsideBlockEffectApplier() {};
}
