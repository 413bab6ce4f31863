// Stand-in for Minecraft's net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect: only what
// workling calls.
package net.minecraft.world.item.consume_effects;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability) implements ConsumeEffect {

    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect, float probability) {
        this(List.of(effect), probability);
    }

    /** Applies every effect, each a fresh copy, with the given chance. */
    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        if (level.getRandom().nextFloat() >= probability)
            return false;
        for (MobEffectInstance effect : effects)
            entity.addEffect(new MobEffectInstance(effect));
        // True even when no effect takes hold; Minecraft reports whether addEffect took any.
        return true;
    }
}
