/*
 * Changes the name of an item after Item.getName returns, by letting WoodTint rename it.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.logistics.WoodTint;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Names a wood-tinted Workling block item after its wood.
 */
@Mixin(Item.class)
public class WoodTintNameMixin {

	/**
	 * Runs at RETURN with the item's own name as the base; other items keep it. The stack's item is the item
	 * being named.
	 */
	@Inject(method = "getName", at = @At("RETURN"), cancellable = true)
	private void workling$woodTintedName(ItemStack stack, CallbackInfoReturnable<Component> cir) {
		// WoodTint gets the item, the stack and the name already computed; a null result leaves
		// that name unchanged.
		Component name = WoodTint.name(stack.getItem(), stack, cir.getReturnValue());
		if (name != null)
			cir.setReturnValue(name);
	}
}
