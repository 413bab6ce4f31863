// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what workling calls.
package net.minecraft.world.entity;

import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private boolean removed;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private Component customName;
    private final RandomSource random = RandomSource.create();
    public int tickCount;
    /** Set where the server changed the motion, so that it is sent to the clients. */
    public boolean needsSync;

    protected Entity(Level level) {
        this(null, level);
    }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void tick() {
        tickCount++;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Component getDisplayName() {
        return customName != null ? customName : Component.literal(getClass().getSimpleName());
    }

    public boolean isSpectator() {
        return false;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    /** Where the entity sees from: its feet raised by its eye height. */
    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    protected float getEyeHeight() {
        return 0;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** Moves the entity to the point, facing the given way. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position);
    }

    /** The type's size around the feet; 0.6 by 1.8 for an entity without a type. */
    public AABB getBoundingBox() {
        double half = (type == null ? 0.6 : type.getWidth()) / 2;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public float getBbHeight() {
        return type == null ? 1.8f : type.getHeight();
    }

    public boolean isInvisible() {
        return false;
    }

    /** The item that stands for the entity, or null where there is none. */
    public ItemStack getPickResult() {
        return null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    /** Writes the id, position, facing and name, then what the entity adds. */
    public void saveWithoutId(ValueOutput output) {
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.store("Pos", Vec3.CODEC, position);
        output.store("Rotation", Codec.FLOAT.listOf(), java.util.List.of(yRot, xRot));
        if (customName != null)
            output.store("CustomName", Codec.STRING, customName.getString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        input.read("Pos", Vec3.CODEC).ifPresent(p -> position = p);
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> {
            yRot = r.get(0);
            xRot = r.get(1);
        });
        customName = input.read("CustomName", Codec.STRING).map(Component::literal).orElse(null);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}
