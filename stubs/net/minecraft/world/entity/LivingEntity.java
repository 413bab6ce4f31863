// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what workling calls.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private int armorValue;
    private float health = getMaxHealth();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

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

    /** The damage comes off the health, armour aside; at none left the entity dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        if (isInvulnerableToBase(source) || !isAlive() || damage <= 0)
            return false;
        setHealth(health - damage);
        if (health <= 0)
            die(source);
        return true;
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

    public int getArmorValue() {
        return armorValue;
    }

    public void setArmorValue(int armorValue) {
        this.armorValue = armorValue;
    }

    public boolean addEffect(MobEffectInstance effect) {
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    /** Effects count down each tick and are removed when they run out; then the entity acts. */
    @Override
    public void tick() {
        super.tick();
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext())
            if (!it.next().tick())
                it.remove();
        aiStep();
    }

    public void aiStep() {
    }

    /** Dies at once: no death animation, the entity leaves the level. */
    public void die(DamageSource source) {
        discard();
    }
}
