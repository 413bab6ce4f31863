// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: only what workling calls.
// No enchantments are modelled, so no weapon changes armour effectiveness.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static float modifyArmorEffectiveness(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float effectiveness) {
        // Returned unchanged; the game lets the weapon's enchantments adjust it.
        return effectiveness;
    }
}
