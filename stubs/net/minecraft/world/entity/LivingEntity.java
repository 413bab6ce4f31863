// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what workling calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private int armorValue;

    protected LivingEntity(Level level) {
        super(level);
    }

    public int getArmorValue() {
        return armorValue;
    }

    public void setArmorValue(int armorValue) {
        this.armorValue = armorValue;
    }
}
