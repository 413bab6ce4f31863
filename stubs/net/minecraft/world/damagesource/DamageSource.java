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
        // The weapon is read once, and only from a player; Minecraft asks the direct entity at
        // each call, so other mobs count too.
        this.weapon = entity instanceof Player player ? player.getInventory().getSelectedItem() : null;
        this.entity = entity;
    }

    /** Who dealt the damage, or null. */
    public Entity getEntity() {
        return entity;
    }

    public DamageType type() {
        return type.value();
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    /** The chat line of a death by this source: death.attack.<message id> with the victim's name. */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        // Minecraft also names the killer or weapon when there is one; this never does.
        return Component.translatable("death.attack." + getMsgId(), victim.getDisplayName());
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }
}
