package mod.workling.foundation.mixin.accessor;

import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lifts a value clamp by raising a ranged attribute's maximum value. */
@Mixin(RangedAttribute.class)
public interface RangedAttributeAccessor {

	@Mutable
	@Accessor("maxValue")
	void workling$setMaxValue(double maxValue);
}
