// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the effects that workling names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Effects here are bare, without the category and colour that the game's effects carry.
 */
public final class MobEffects {
    public static final Holder<MobEffect> HASTE = register("haste", new MobEffect());
    public static final Holder<MobEffect> POISON = register("poison", new MobEffect());

    private MobEffects() {}

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(id), effect);
    }
}
