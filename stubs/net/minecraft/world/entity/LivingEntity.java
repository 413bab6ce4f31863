// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what workling calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float health = getMaxHealth();
    /** The stack being eaten or drunk, from the hand usedHand, for useItemRemaining ticks more; else empty. */
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    /** Which way the body faces, in degrees. */
    public float yBodyRot;

    protected LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Fixed here, while the game reads the max health attribute, so modifiers to that attribute
     * change nothing in this stub.
     */
    public float getMaxHealth() {
        return 20;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0, getMaxHealth());
    }

    public float getAbsorptionAmount() {
        return 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator() && !onClimbable();
    }

    /** No block here is climbable. */
    public boolean onClimbable() {
        return false;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    /** Off a vehicle, the rider goes where the vehicle puts it. */
    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null) {
            Vec3 at = vehicle.getDismountLocationForPassenger(this);
            setPos(at.x, at.y, at.z);
        }
    }

    /**
     * Takes the damage, less what the worn armour absorbs (unless the damage bypasses armour); at no health left the
     * entity dies, and its drops are offered to the game's listeners.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike the game, there is no invulnerability time after a hit, and no absorption,
        // resistance or enchantment protection.
        if (!isAlive())
            return false;
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR))
            amount = CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) worn(Attributes.ARMOR_TOUGHNESS));
        health = Math.max(0, health - amount);
        if (health == 0) {
            NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source));
            die(source);
        }
        return true;
    }

    /** Pushes the entity away from the direction (x, z) points to; the caller's last argument is not read here. */
    public void knockback(double strength, double x, double z, DamageSource source, int unused) {
        // The game weakens the push by knockback resistance and does nothing at a strength of 0 or
        // less; here neither holds.
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().scale(0.5).subtract(push));
    }

    /** The entity's instance of the attribute, made with a base of 0 when first asked for. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // The game gives null for an attribute the entity does not have, while here one is always
        // made.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, 0));
    }

    /**
     * The armour of the entity's instance and of what is worn (each stack's armour modifiers for the slot it is in), up
     * to the attribute's maximum.
     */
    public int getArmorValue() {
        return (int) Math.min(getAttribute(Attributes.ARMOR).getValue() + worn(Attributes.ARMOR),
                ((RangedAttribute) Attributes.ARMOR.value()).getMaxValue());
    }

    /** The attribute's modifiers of what is worn, each stack's for the slot it is in, added up. */
    private double worn(Holder<Attribute> attribute) {
        double total = 0;
        for (Map.Entry<EquipmentSlot, ItemStack> worn : equipment.entrySet()) {
            ItemAttributeModifiers modifiers = worn.getValue().get(DataComponents.ATTRIBUTE_MODIFIERS);
            if (modifiers != null)
                total += modifiers.total(attribute, worn.getKey());
        }
        return total;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive();
    }

    public boolean addEffect(MobEffectInstance effect) {
        // The game refuses effects the entity cannot take and merges a repeat into the old one;
        // here the new one always replaces it.
        MobEffectInstance before = activeEffects.put(effect.getEffect(), effect);
        if (before == null)
            onEffectAdded(effect, null);
        else
            onEffectUpdated(effect, true, null);
        return true;
    }

    /** False where the entity had no such effect. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null)
            onEffectsRemoved(List.of(removed));
        return removed != null;
    }

    /** The entity got an effect it did not have. */
    protected void onEffectAdded(MobEffectInstance effect, Entity source) {
    }

    /** An effect the entity had was given again. */
    protected void onEffectUpdated(MobEffectInstance effect, boolean refresh, Entity source) {
    }

    /** The effects were taken from the entity. */
    protected void onEffectsRemoved(Collection<MobEffectInstance> effects) {
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    /** Starts eating or drinking the consumable stack in the hand, for its consume time. */
    public void startUsingItem(InteractionHand hand) {
        // Only a consumable stack starts here, while in the game any item with a use duration,
        // such as a bow, does.
        Consumable consumable = getItemInHand(hand).get(DataComponents.CONSUMABLE);
        if (consumable == null || !useItem.isEmpty())
            return;
        useItem = getItemInHand(hand);
        usedHand = hand;
        useItemRemaining = consumable.consumeTicks();
    }

    /**
     * Effects count down each tick and are removed when they run out; the item in use counts down while the hand still
     * holds it, and is finished when its time is up; then the entity acts.
     */
    @Override
    public void tick() {
        super.tick();
        // Effects that run out go without onEffectsRemoved, which the game calls for them.
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext())
            if (!it.next().tick())
                it.remove();
        if (!useItem.isEmpty() && getItemInHand(usedHand) != useItem)
            useItem = ItemStack.EMPTY;
        else if (!useItem.isEmpty() && --useItemRemaining == 0) {
            ItemStack used = useItem;
            useItem = ItemStack.EMPTY;
            used.finishUsingItem(level(), this);
        }
        aiStep();
    }

    public void aiStep() {
    }

    /** Dies at once: no death animation, the entity leaves the level. */
    public void die(DamageSource source) {
        discard();
    }
}
