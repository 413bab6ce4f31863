// Stand-in for Minecraft's net.minecraft.world.item.equipment.EquipmentAsset: only what workling calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
