package mod.workling.content.equipment.tool;

import mod.workling.foundation.mixin.accessor.RangedAttributeAccessor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Extends the armor attribute to 40 points and provides the matching damage reduction:
 * vanilla's curve up to 20 armor (80%), then rising linearly to 90% at 40 armor.
 */
@EventBusSubscriber
public final class ArmorAttributeCap {

    /**
     * The armor attribute's new ceiling. apply() writes it and both curve functions clamp to it.
     */
    public static final double MAX_ARMOR = 40.0;
    public static final float VANILLA_MAX = 20.0f;
    /**
     * Reduction reached at MAX_ARMOR. reduction() only ever gives 0.8 at VANILLA_MAX, so the
     * second segment spans 0.8–0.9.
     */
    public static final float MAX_REDUCTION = 0.9f;

    private ArmorAttributeCap() {}

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Runs once at common setup, so armor values above 20 are allowed from then on.
        apply();
    }

    /**
     * The damage left after armor, using the 0–40 armor curve and a toughness term; damage
     * dealt with a weapon gets the weapon's armor-effectiveness enchantments applied.
     */
    public static float damageAfterAbsorb(
            LivingEntity entity, float damage, DamageSource source, float totalArmour, float armorToughness) {
        // Worked numbers: toughness 6 gives 2 + 6/4 = 3.5.
        float toughness = 2.0f + armorToughness / 4.0f;
        // With 30 armor, 14 damage and toughness 6: 30 − 14/3.5 = 26. The floor is 20% of total
        // armor and the ceiling is 40.
        float realArmour =
                Mth.clamp(totalArmour - damage / toughness, totalArmour * 0.2f, (float) MAX_ARMOR); // vanilla CombatRules
        float reduction = reduction(realArmour);
        // Null for sources without a weapon. Enchantment effects are applied only on a server
        // level.
        ItemStack weapon = source.getWeaponItem();
        if (weapon != null && entity.level() instanceof ServerLevel level) {
            // The clamp keeps the result between 0 and the incoming damage.
            reduction = Mth.clamp(
                    EnchantmentHelper.modifyArmorEffectiveness(level, weapon, entity, source, reduction), 0f, 1f);
        }
        return damage * (1f - reduction);
    }

    /** Vanilla 4%/point up to 20, then 0.5%/point from 20 to 40, capping at 90%. */
    public static float reduction(float armour) {
        // At exactly 20 this gives 0.8, which meets the second segment without a jump.
        if (armour <= VANILLA_MAX) return armour / 25.0f;
        // Armor above 40 counts as 40, so the result never exceeds 0.9. Example: 26 armor gives
        // 0.8 + 6/20·0.1 = 0.83.
        float past20 = Math.min(armour, (float) MAX_ARMOR) - VANILLA_MAX;
        return 0.8f + (past20 / 20.0f) * (MAX_REDUCTION - 0.8f);
    }

    /** Raises the armor attribute's maximum to {@link #MAX_ARMOR}. */
    public static void apply() {
        // Only raises the maximum and never lowers a larger one. Nothing changes if armor isn't a
        // RangedAttribute.
        Attribute armor = Attributes.ARMOR.value();
        if (armor instanceof RangedAttribute ranged && ranged.getMaxValue() < MAX_ARMOR) {
            ((RangedAttributeAccessor) ranged).workling$setMaxValue(MAX_ARMOR);
        }
    }
}
