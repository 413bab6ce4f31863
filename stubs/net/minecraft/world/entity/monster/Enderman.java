// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enderman: its anger and target; vanilla mob AI is not
// rebuilt. Only what workling calls.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Enderman extends LivingEntity {
    private EntityReference<LivingEntity> persistentAngerTarget;
    private int remainingPersistentAngerTime;
    private LivingEntity target;

    public Enderman(Level level) {
        super(level);
    }

    public Enderman(EntityType<? extends Enderman> type, Level level) {
        super(type, level);
    }

    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) {
        persistentAngerTarget = target;
    }

    /** A grudge of 20 to 39 seconds. */
    public void startPersistentAngerTimer() {
        remainingPersistentAngerTime = 400 + level().getRandom().nextInt(400);
    }

    /** Forgets the grudge and the target. */
    public void stopBeingAngry() {
        persistentAngerTarget = null;
        remainingPersistentAngerTime = 0;
        target = null;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    /** Angry at the entity while the grudge against it lasts. */
    public boolean isAngryAt(LivingEntity entity, ServerLevel level) {
        // Unlike the game, canAttack is not checked and the level is not read.
        return remainingPersistentAngerTime > 0 && persistentAngerTarget != null && persistentAngerTarget.entity() == entity;
    }
}
