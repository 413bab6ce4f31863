// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules: only what workling calls and its mixin targets.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.MixinHandlers;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class CombatRules {
    private CombatRules() {}

    /** Armour absorbs 4 % a point, up to 20 points; a handler injected at the head may give the result instead. */
    public static float getDamageAfterAbsorb(LivingEntity victim, float damage, DamageSource source, float totalArmor, float armorToughness) {
        CallbackInfoReturnable<Float> head = MixinHandlers.inject(CombatRules.class, "getDamageAfterAbsorb", "HEAD", null,
                victim, damage, source, totalArmor, armorToughness);
        if (head.isCancelled())
            return head.getReturnValue();
        float toughness = 2.0f + armorToughness / 4.0f;
        float armor = Mth.clamp(totalArmor - damage / toughness, totalArmor * 0.2f, 20.0f);
        // Minecraft first lets the weapon's enchantments, such as Breach, change the armor / 25
        // share; this stub skips that step.
        return damage * (1.0f - armor / 25.0f);
    }
}
