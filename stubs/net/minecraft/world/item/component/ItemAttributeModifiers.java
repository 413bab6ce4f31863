// Stand-in for Minecraft's net.minecraft.world.item.component.ItemAttributeModifiers: only what workling calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public static Builder builder() {
        return new Builder();
    }

    /** The sum of the added values for the attribute, over the entries whose slot group holds the slot. */
    public double total(Holder<Attribute> attribute, EquipmentSlot slot) {
        double total = 0;
        for (Entry entry : modifiers)
            for (EquipmentSlot held : entry.slot())
                if (held == slot && entry.attribute().equals(attribute))
                    total += entry.modifier().amount();
        return total;
    }

    /**
     * The attribute's value from the base with the modifiers of the entries whose slot group holds the slot: the
     * added values first, then the shares of that sum, then the shares of the total.
     */
    public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
        double sum = base;
        for (AttributeModifier modifier : modifiers(attribute, slot))
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE)
                sum += modifier.amount();
        double value = sum;
        for (AttributeModifier modifier : modifiers(attribute, slot))
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                value += sum * modifier.amount();
        for (AttributeModifier modifier : modifiers(attribute, slot))
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                value *= 1 + modifier.amount();
        return value;
    }

    private List<AttributeModifier> modifiers(Holder<Attribute> attribute, EquipmentSlot slot) {
        List<AttributeModifier> found = new ArrayList<>();
        for (Entry entry : modifiers)
            for (EquipmentSlot held : entry.slot())
                if (held == slot && entry.attribute().equals(attribute))
                    found.add(entry.modifier());
        return found;
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {}

    public static class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() {
            return new ItemAttributeModifiers(List.copyOf(entries));
        }
    }
}
