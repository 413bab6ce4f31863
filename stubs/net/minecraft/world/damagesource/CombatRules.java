// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules: only the method that workling's mixin targets.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {}

    /** Armour absorbs 4 % a point, up to 20 points. */
    public static float getDamageAfterAbsorb(LivingEntity victim, float damage, DamageSource source, float totalArmor, float armorToughness) {
        float toughness = 2.0f + armorToughness / 4.0f;
        float armor = Mth.clamp(totalArmor - damage / toughness, totalArmor * 0.2f, 20.0f);
        return damage * (1.0f - armor / 25.0f);
    }
}
