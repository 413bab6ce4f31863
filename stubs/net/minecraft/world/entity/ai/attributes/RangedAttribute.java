// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.RangedAttribute: only what workling calls.
// It implements workling's RangedAttributeAccessor itself, standing for the woven mixin accessor.
package net.minecraft.world.entity.ai.attributes;

import mod.workling.foundation.mixin.accessor.RangedAttributeAccessor;

public class RangedAttribute extends Attribute implements RangedAttributeAccessor {
    private double maxValue;

    public RangedAttribute(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public void workling$setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
