/*
 * Hooks the start of the vanilla armour damage reduction. Armour totals above the vanilla maximum
 * are computed by ArmorAttributeCap instead, and totals at or below it fall through to vanilla
 * unchanged.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.equipment.tool.ArmorAttributeCap;

import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the armour cap past vanilla's 20.
 * Above 20 armour, intercept and calculate the absorbed damage ourselves.
 */
@Mixin(CombatRules.class)
public class CombatRulesArmorMixin {

	@Inject(method = "getDamageAfterAbsorb", at = @At("HEAD"), cancellable = true)
	private static void workling$armourUpTo40(LivingEntity victim, float damage, DamageSource source, float totalArmor, float armorToughness, CallbackInfoReturnable<Float> cir) {
		// The test is strictly greater, so armour exactly equal to VANILLA_MAX still uses the
		// vanilla formula; setting the return value cancels the original method.
		if (totalArmor > ArmorAttributeCap.VANILLA_MAX) {
			cir.setReturnValue(ArmorAttributeCap.damageAfterAbsorb(victim, damage, source, totalArmor, armorToughness));
		}
	}
}
