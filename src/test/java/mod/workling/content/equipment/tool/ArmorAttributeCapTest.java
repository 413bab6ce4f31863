/*
 * Checks the armour rules that let armour count up to 40 points. The tests cover the raised
 * maximum of the armour attribute, the reduction curve in ArmorAttributeCap, the damage left after
 * toughness, and the mixin hook that hands damage to the mod's code above 20 armour. Some tests
 * call ArmorAttributeCap directly and one hurts a real player in full prismatic armour, so the
 * direct path and the real damage path must give the same numbers.
 */
package mod.workling.content.equipment.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.foundation.mixin.CombatRulesArmorMixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ArmorAttributeCapTest {

    @Test
    void bootingTheModRaisesTheArmorMaximumTo40() {
        ModLauncher host = WorklingHost.get();
        // Booting the mod raises the maximum of the armour attribute to 40.
        assertEquals(40.0, ((RangedAttribute) Attributes.ARMOR.value()).getMaxValue());
        // The host's list of applied mixins includes the combat rules hook tested at the end.
        assertTrue(host.mixins.contains("CombatRulesArmorMixin"));
    }

    @Test
    void reductionFollowsVanillaTo20ThenHalfAPercentAPointTo90() {
        // At 20 armour the reduction is 0.8. Past that it grows by 0.005 a point: 30 gives 0.8 +
        // 10 × 0.005 = 0.85, and 40 reaches 0.9.
        assertEquals(0.8f, ArmorAttributeCap.reduction(20), 1e-6);
        assertEquals(0.85f, ArmorAttributeCap.reduction(30), 1e-6);
        // 60 points is past the top, so the reduction stays at 0.9.
        assertEquals(0.9f, ArmorAttributeCap.reduction(60), 1e-6);
    }

    @Test
    void damageAfterAbsorbUsesToughnessAndTheFloor() {
        // Effective armour is armour - damage / (2 + toughness / 4), kept no lower than a fifth of
        // the armour. In the second case 45 - 1000 / 2 falls below 9, so the floor of 9 holds, and
        // 9 points give the standard 9 / 25 = 0.36.
        ServerPlayer victim = WorklingHost.get().player;
        // Any player-attack source will do here. Using the victim as the attacker keeps the test
        // to the one host player.
        DamageSource source = WorklingHost.get().level.damageSources().playerAttack(victim);
        // 30 armour, 14 damage, toughness 6: effective armour 26, 83 % absorbed.
        assertEquals(14 * 0.17f, ArmorAttributeCap.damageAfterAbsorb(victim, 14, source, 30, 6), 1e-4);
        // A blow large enough to push effective armour under 20 % of the total keeps the floor.
        assertEquals(1000 * (1 - 0.36f), ArmorAttributeCap.damageAfterAbsorb(victim, 1000, source, 45, 0), 1e-2);
    }

    @Test
    void tenDamageAtFortyArmourTakesWhatTheCurvePast20Leaves() {
        ModLauncher host = WorklingHost.get();
        // A new player, not the host's, so it starts at full health with nothing worn.
        ServerPlayer wearer = new ServerPlayer(host.level);
        ArmorSetEffectsTest.wear(wearer, AllItems.PRISMATIC_HELMET, AllItems.PRISMATIC_CHESTPLATE, AllItems.PRISMATIC_LEGGINGS,
                AllItems.PRISMATIC_BOOTS);
        // The four prismatic pieces add up to the full 40 points.
        assertEquals(40, wearer.getArmorValue());
        DamageSource source = host.level.damageSources().playerAttack(host.player);
        wearer.hurtServer(host.level, source, 10);
        // Four pieces of toughness 6 leave 40 - 10 / 8 armour: 89.4 % absorbed, where vanilla's cap at 20 absorbs 80 %.
        assertEquals(20 - ArmorAttributeCap.damageAfterAbsorb(wearer, 10, source, 40, 24), wearer.getHealth(), 1e-5);
        // 40 - 10 / (2 + 24 / 4) = 38.75 effective armour, so the reduction is 0.8 + 18.75 / 200 =
        // 0.89375. The player takes 1.0625 damage and is left on 18.9375 health.
        assertEquals(20 - 10 * (1 - 0.8f - (20 - 10 / 8f) / 200), wearer.getHealth(), 1e-5);
    }

    @Test
    void mixinTakesOverOnlyAbove20Armor() throws Exception {
        // The hook is reached by reflection, by its name and its exact parameter types, because it
        // is not public.
        Method hook = CombatRulesArmorMixin.class.getDeclaredMethod("workling$armourUpTo40", LivingEntity.class,
                float.class, DamageSource.class, float.class, float.class, CallbackInfoReturnable.class);
        // setAccessible lets the test call the hook even though it is not public.
        hook.setAccessible(true);
        DamageSource source = WorklingHost.get().level.damageSources().playerAttack(WorklingHost.get().player);
        CallbackInfoReturnable<Float> at20 = new CallbackInfoReturnable<>("getDamageAfterAbsorb", true);
        // A null target works because the hook is static. At exactly 20 armour the callback is not
        // cancelled, so the standard calculation goes on.
        hook.invoke(null, WorklingHost.get().player, 10f, source, 20f, 0f, at20);
        assertFalse(at20.isCancelled());
        CallbackInfoReturnable<Float> at30 = new CallbackInfoReturnable<>("getDamageAfterAbsorb", true);
        hook.invoke(null, WorklingHost.get().player, 10f, source, 30f, 0f, at30);
        // At 30 armour the hook cancels the callback and returns ArmorAttributeCap's result in
        // place of the standard one.
        assertTrue(at30.isCancelled());
        assertEquals(ArmorAttributeCap.damageAfterAbsorb(WorklingHost.get().player, 10, source, 30, 0), at30.getReturnValue());
    }
}
