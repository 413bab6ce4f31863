// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what workling calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DamageSource {
    private final String msgId;
    private final ItemStack weapon;
    private final Holder<DamageType> type;
    private final Entity entity;

    /** A source of the given kind, dealt with the weapon, or with none where it is null. */
    public DamageSource(String msgId, ItemStack weapon) {
        this.msgId = msgId;
        this.weapon = weapon;
        this.type = null;
        this.entity = null;
    }

    /** A source of the damage type, dealt by the entity (null for none) with what it holds. */
    public DamageSource(Holder<DamageType> type, Entity entity) {
        this.msgId = type.value().msgId();
        this.weapon = entity instanceof Player player ? player.getInventory().getSelectedItem() : null;
        this.type = type;
        this.entity = entity;
    }

    public String getMsgId() {
        return msgId;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Whether the damage type is in the tag. */
    public boolean is(TagKey<DamageType> tag) {
        return type != null && type.is(tag);
    }
}
