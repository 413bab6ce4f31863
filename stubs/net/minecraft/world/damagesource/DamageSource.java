// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what workling calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DamageSource {
    private final String msgId;
    private final ItemStack weapon;
    private final Holder<DamageType> type;
    private final Entity entity;

    /** A source of a damage type of the level's data. */
    public DamageSource(Holder<DamageType> type) {
        this(type, null);
    }

    /** A source of the damage type, dealt by the entity (null for none) with what it holds. */
    public DamageSource(Holder<DamageType> type, Entity entity) {
        this.type = type;
        this.msgId = type.value().msgId();
        this.weapon = entity instanceof Player player ? player.getInventory().getSelectedItem() : null;
        this.entity = entity;
    }

    /** A source of the given kind, dealt with the weapon, or with none where it is null. */
    public DamageSource(String msgId, ItemStack weapon) {
        this.msgId = msgId;
        this.weapon = weapon;
        this.type = null;
        this.entity = null;
    }

    /** Who dealt the damage, or null. */
    public Entity getEntity() {
        return entity;
    }

    public DamageType type() {
        return type.value();
    }

    public boolean is(TagKey<DamageType> tag) {
        return type != null && type.is(tag);
    }

    /** The chat line of a death by this source: death.attack.<message id> with the victim's name. */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        return Component.translatable("death.attack." + msgId, victim.getDisplayName());
    }

    public String getMsgId() {
        return msgId;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }
}
