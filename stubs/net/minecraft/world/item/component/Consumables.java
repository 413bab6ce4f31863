// Stand-in for Minecraft's net.minecraft.world.item.component.Consumables: only what workling calls.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public final class Consumables {
    public static final Consumable DEFAULT_FOOD = defaultFood().build();

    private Consumables() {}

    public static Consumable.Builder defaultFood() {
        // Minecraft's version also sets the eating sound and consume particles here; this stub
        // does not.
        return Consumable.builder().consumeSeconds(1.6f).animation(ItemUseAnimation.EAT);
    }

    public static Consumable.Builder defaultDrink() {
        return Consumable.builder().consumeSeconds(1.6f).animation(ItemUseAnimation.DRINK);
    }
}
