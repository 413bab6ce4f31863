// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what workling calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private boolean removed;
    private double x, y, z;
    private float yRot;
    /** The entity's size; a grown humanoid's unless the entity's own class says otherwise. */
    protected float bbWidth = 0.6f, bbHeight = 1.8f;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getBbHeight() {
        return bbHeight;
    }

    /** The eyes sit at 85 % of the height. */
    public Vec3 getEyePosition() {
        return new Vec3(x, y + bbHeight * 0.85, z);
    }

    public AABB getBoundingBox() {
        return new AABB(x - bbWidth / 2, y, z - bbWidth / 2, x + bbWidth / 2, y + bbHeight, z + bbWidth / 2);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isInvisible() {
        return false;
    }

    public void tick() {
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
