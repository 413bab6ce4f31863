// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: an entity's value of one
// attribute, its base with the modifiers added to it; only what workling calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double base;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public void setBaseValue(double base) {
        this.base = base;
    }

    /** A modifier that is not saved with the entity. */
    public void addTransientModifier(AttributeModifier modifier) {
        // A modifier whose id is already present replaces the old one here, while the game throws
        // instead.
        modifiers.put(modifier.id(), modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.id());
    }

    /** The base with the added values, then the multipliers of the base, then those of the total, up to the maximum. */
    public double getValue() {
        double added = base, multiplied = 0, total = 1;
        for (AttributeModifier modifier : modifiers.values())
            switch (modifier.operation()) {
                case ADD_VALUE -> added += modifier.amount();
                case ADD_MULTIPLIED_BASE -> multiplied += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + modifier.amount();
            }
        double value = (added + added * multiplied) * total;
        // Only the maximum is applied, while the game's ranged attributes clamp to their minimum
        // too.
        return attribute.value() instanceof RangedAttribute ranged ? Math.min(value, ranged.getMaxValue()) : value;
    }
}
