// Stand-in for Minecraft's net.minecraft.world.item.NameTagItem: a named tag used on a living entity gives it its name
// and is used up; only what workling calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class NameTagItem extends Item {

    public NameTagItem(Properties properties) {
        super(properties);
    }

    /** A tag without a name does nothing. */
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name == null)
            return InteractionResult.PASS;
        // Unlike Minecraft, which names only a living target, this stub names the target whether
        // or not it is alive.
        if (!player.level().isClientSide()) {
            target.setCustomName(name);
            stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
