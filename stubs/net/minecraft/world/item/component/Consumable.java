// Stand-in for Minecraft's net.minecraft.world.item.component.Consumable: how an item is eaten or drunk, only what
// workling calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, List<ConsumeEffect> onConsumeEffects) {

    public static Builder builder() {
        return new Builder();
    }

    /** How long eating or drinking takes, in ticks. */
    public int consumeTicks() {
        return (int) (consumeSeconds * 20);
    }

    /** The entity starts eating or drinking the stack in the hand; a player who may not eat it fails. */
    public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player && !player.canEat(food.canAlwaysEat()))
            return InteractionResult.FAIL;
        // Minecraft finishes at once when consumeTicks is zero; this stub always starts using the
        // item.
        entity.startUsingItem(hand);
        return InteractionResult.SUCCESS;
    }

    /** Feeds the entity the stack's food, applies the effects, and uses one item up. */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player)
            player.getFoodData().eat(food);
        if (!level.isClientSide())
            onConsumeEffects.forEach(effect -> effect.apply(level, stack, entity));
        // Shrinks even for a creative player, unlike Minecraft's consume, which leaves such a
        // stack whole.
        stack.shrink(1);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = 1.6f;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private final List<ConsumeEffect> effects = new ArrayList<>();

        public Builder consumeSeconds(float seconds) {
            consumeSeconds = seconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder onConsume(ConsumeEffect effect) {
            effects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, List.copyOf(effects));
        }
    }
}
