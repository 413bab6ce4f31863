// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlotGroup: only what workling calls.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.List;

public enum EquipmentSlotGroup implements Iterable<EquipmentSlot> {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return valueOf(slot.name());
    }

    /** The slots of the group. */
    @Override
    public Iterator<EquipmentSlot> iterator() {
        List<EquipmentSlot> slots = switch (this) {
            case ANY -> List.of(EquipmentSlot.values());
            case HAND -> List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
            case ARMOR -> List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.BODY);
            default -> List.of(EquipmentSlot.valueOf(name()));
        };
        return slots.iterator();
    }
}
