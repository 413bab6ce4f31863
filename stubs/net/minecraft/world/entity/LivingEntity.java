// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what workling calls.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private int armorValue;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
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
