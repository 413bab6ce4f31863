// Stand-in for Minecraft's net.minecraft.world.item.equipment.ArmorType: only what workling calls.
package net.minecraft.world.item.equipment;

public enum ArmorType {
    HELMET, CHESTPLATE, LEGGINGS, BOOTS, BODY
}
