// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what workling calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.item.ItemStack;

public class DamageSource {
    private final String msgId;
    private final ItemStack weapon;

    /** A source of the given kind, dealt with the weapon, or with none where it is null. */
    public DamageSource(String msgId, ItemStack weapon) {
        this.msgId = msgId;
        this.weapon = weapon;
    }

    public String getMsgId() {
        return msgId;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }
}
