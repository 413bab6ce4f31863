// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.RangedAttribute: only what workling calls.
// It implements workling's RangedAttributeAccessor itself, standing for the woven mixin accessor.
package net.minecraft.world.entity.ai.attributes;

import mod.workling.foundation.mixin.accessor.RangedAttributeAccessor;

public class RangedAttribute extends Attribute implements RangedAttributeAccessor {
    private final double minValue;
    private double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.clamp(value, minValue, maxValue);
    }

    @Override
    public void workling$setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
