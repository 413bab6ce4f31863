package mod.workling.content.equipment.jumpspeeder;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A speeder fairing piece as an item: one {@link FairingPart} in one {@link FairingMetal}, registered as
 * {@code <metal>_speeder_<part>}.
 */
public class FairingItem extends Item {

    private final FairingPart part;
    private final FairingMetal metal;

    public FairingItem(Properties properties, FairingPart part, FairingMetal metal) {
        super(properties);
        this.part = part;
        this.metal = metal;
    }

    public FairingPart part() {
        return part;
    }

    public FairingMetal metal() {
        return metal;
    }

    /** How intact a part reads, 0..1; 0 for anything that isn't a damageable fairing. */
    public static float condition(ItemStack stack) {
        // Anything that isn't a fairing, or a stack without a max damage, reads as 0. This also
        // keeps the division below from dividing by zero.
        if (!(stack.getItem() instanceof FairingItem) || stack.getMaxDamage() <= 0) {
            return 0f;
        }
        // For example, 300 damage of 1000 gives 1 - 0.3 = 0.7. The clamp holds the result in 0..1
        // even if the damage value passes the max.
        return Math.clamp(1f - (float) stack.getDamageValue() / stack.getMaxDamage(), 0f, 1f);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
        // Whole percent shown: condition 0.7 × SHARE 0.10 × 100 = 7. A fully intact part shows 10.
        int bonus = Math.round(condition(stack) * FairingPart.SHARE * 100f);
        builder.accept(Component.translatable("workling.jumpspeeder.part.performance", bonus).withStyle(ChatFormatting.GRAY));
    }
}
