// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what workling calls. It holds a position, a box,
// motion, rotation, synched data and passengers; it moves against the level's blocks and takes no damage of its own.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.serialization.Codec;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.entity.PartEntity;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDimensions DEFAULT_DIMENSIONS = EntityDimensions.scalable(0.6f, 1.8f);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);

    private final EntityType<?> type;
    private Level level;
    private RemovalReason removalReason;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();

    private Vec3 position = Vec3.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot, yHeadRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    protected boolean onGround;
    public boolean horizontalCollision, minorHorizontalCollision, verticalCollision;
    public double fallDistance;
    public int tickCount;
    /** Set where the server changed the motion, so that it is sent to the clients. */
    public boolean needsSync;
    private boolean shiftKeyDown;
    /** How a client's copy eases to the positions it is sent, or null where it snaps to them. */
    private final InterpolationHandler interpolation;

    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // A null type gives a 0.6 by 1.8 default here, while Minecraft's entities are always built
        // with a type.
        this.dimensions = type == null ? DEFAULT_DIMENSIONS : type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        // Only the custom name is defined here, while Minecraft's entities also sync their flags,
        // air, silence, gravity, pose and frozen ticks.
        builder.define(DATA_CUSTOM_NAME, Optional.empty());
        defineSynchedData(builder);
        entityData = builder.build();
        setPos(0, 0, 0);
        interpolation = createInterpolationHandler();
    }

    protected Entity(Level level) {
        this(null, level);
    }

    /**
     * Empty here, while in Minecraft this method is abstract.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Writes the id, position, facing and name, then what the entity adds and its attached data. */
    public void saveWithoutId(ValueOutput output) {
        // Only these fields are written, while Minecraft also saves motion, fall distance, fire,
        // air, ground state and more.
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.store("Pos", Vec3.CODEC, position);
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        if (getCustomName() != null)
            output.store("CustomName", Codec.STRING, getCustomName().getString());
        addAdditionalSaveData(output);
        saveAttachments(output);
    }

    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        input.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> {
            yRot = r.get(0);
            xRot = r.get(1);
        });
        setCustomName(input.read("CustomName", Codec.STRING).map(Component::literal).orElse(null));
        readAdditionalSaveData(input);
        loadAttachments(input);
    }

    /** Takes on the other entity's saved data, its id among them. */
    public void restoreFrom(Entity other) {
        CompoundTag data = new CompoundTag();
        other.saveWithoutId(new ValueOutput(data));
        load(new ValueInput(data));
    }

    /**
     * Empty here, while Minecraft's is abstract, and addAdditionalSaveData is likewise.
     */
    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /** A client's copy first takes a step toward the position it was last sent. */
    public void tick() {
        // No base tick runs here, unlike Minecraft, so there are no fire, fluid, portal or air
        // updates.
        tickCount++;
        if (interpolation != null && level.isClientSide())
            interpolation.interpolate();
    }

    /** A passenger's tick, as its vehicle takes it along. */
    public void rideTick() {
        // Unlike Minecraft, the motion is not zeroed first and the vehicle does not reposition the
        // rider afterward.
        tick();
    }

    /** NeoForge: called once the entity is in its level. */
    public void onAddedToLevel() {
    }

    /** A client's copy takes the id, position, facing and motion the server gave the entity. */
    public void recreateFromPacket(ClientboundAddEntityPacket packet) {
        setId(packet.getId());
        setUUID(packet.getUUID());
        snapTo(packet.position().x, packet.position().y, packet.position().z, packet.getYRot(), packet.getXRot());
        setDeltaMovement(packet.getMovement());
    }

    /* ---- Removal ---- */

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    /** The entity leaves what it rides, and its riders leave it. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            ejectPassengers();
            stopRiding();
            onRemoval(reason);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public void onRemoval(RemovalReason reason) {
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK
    }

    /* ---- Position, rotation and box ---- */

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    /** Where the entity is between its last tick's position and this one's. */
    public Vec3 getPosition(float partialTicks) {
        return new Vec3(xo + (getX() - xo) * partialTicks, yo + (getY() - yo) * partialTicks, zo + (getZ() - zo) * partialTicks);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** Puts the entity at the spot and rotation, with nothing to interpolate from; the spot is set last, turned. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        setPos(x, y, z);
        setOldPosAndRot();
    }

    /** The level keeps last tick's position and rotation before each tick. */
    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    /** Between the last tick's yaw and this one's. */
    public float getYRot(float partialTicks) {
        return Mth.lerp(partialTicks, yRotO, yRot);
    }

    /** The facing the entity looks in, between its last tick's and this one's. */
    public float getViewYRot(float partialTicks) {
        return getYRot(partialTicks);
    }

    public void setYRot(float yRot) {
        // Any value is taken here, non-finite ones too, while Minecraft refuses a non-finite yaw
        // or pitch.
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** Only living entities have a body that turns apart from the head. */
    public void setYBodyRot(float yBodyRot) {
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public Pose getPose() {
        // Always standing here, while Minecraft reads the pose from synched data.
        return Pose.STANDING;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type == null ? DEFAULT_DIMENSIONS : type.getDimensions();
    }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        setPos(getX(), getY(), getZ());
    }

    /** Where the entity sees from: its feet raised by its eye height. */
    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public float getEyeHeight() {
        // Always zero here, so the eyes sit at the feet, while Minecraft takes the eye height from
        // the dimensions.
        return 0;
    }

    /** Turns the entity so that its anchor looks straight at the target. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 d = target.subtract(anchor.apply(this));
        setXRot(Mth.wrapDegrees((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)))));
        setYRot(Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90));
    }

    public Vec3 getViewVector(float partialTicks) {
        // The partialTicks argument is ignored and the current rotation is used, while Minecraft
        // interpolates it.
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(double x, double y, double z) {
        return distanceToSqr(new Vec3(x, y, z));
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /** Crouching is sneaking here; there are no poses to squeeze into. */
    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInWater() {
        // Only the fluid in the block at the feet counts here, while Minecraft tracks the fluid
        // touching the box each tick.
        return level.getBlockState(blockPosition()).getFluidState().getType() == Fluids.WATER;
    }

    public boolean isInLava() {
        return level.getBlockState(blockPosition()).getFluidState().getType() == Fluids.LAVA;
    }

    public void setCustomName(Component name) {
        entityData.set(DATA_CUSTOM_NAME, Optional.ofNullable(name));
    }

    public Component getCustomName() {
        return entityData.get(DATA_CUSTOM_NAME).orElse(null);
    }

    public Component getDisplayName() {
        // Falls back to the class name here, while Minecraft uses the type's description and team
        // styling.
        return getCustomName() != null ? getCustomName() : Component.literal(getClass().getSimpleName());
    }

    /* ---- Motion ---- */

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        needsSync = true;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    /** Nothing here silences an entity. */
    public boolean isSilent() {
        // Always false here, as invisibility is below, while Minecraft reads both from synched
        // data.
        return false;
    }

    public boolean isInvisible() {
        return false;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float maxUpStep() {
        return 0;
    }

    protected double getDefaultGravity() {
        return 0;
    }

    /** Most entities do not interpolate. */
    protected InterpolationHandler createInterpolationHandler() {
        return null;
    }

    public InterpolationHandler getInterpolation() {
        return interpolation;
    }

    /** Blocks here have no effect on what is inside them. */
    public void applyEffectsFromBlocks() {
    }

    /**
     * Moves by as much of the motion as the level's blocks let through, climbing steps up to maxUpStep. A blocked axis
     * stops that part of the motion; touching down ends the fall.
     */
    public void move(MoverType type, Vec3 motion) {
        // Only block shapes collide here, while Minecraft also collides with collidable entities
        // and the world border.
        Vec3 moved = collide(motion);
        setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean xHit = Math.abs(motion.x - moved.x) > 1.0E-7, zHit = Math.abs(motion.z - moved.z) > 1.0E-7;
        horizontalCollision = xHit || zHit;
        minorHorizontalCollision = false;
        verticalCollision = Math.abs(motion.y - moved.y) > 1.0E-7;
        onGround = verticalCollision && motion.y < 0;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(xHit ? 0 : v.x, verticalCollision ? 0 : v.y, zHit ? 0 : v.z);
        if (onGround) {
            if (fallDistance > 0)
                causeFallDamage(fallDistance, 1, level.damageSources().fall());
            resetFallDistance();
        } else if (moved.y < 0) {
            fallDistance -= moved.y;
        }
    }

    private Vec3 collide(Vec3 motion) {
        AABB box = getBoundingBox();
        float step = maxUpStep();
        List<AABB> walls = walls(box.expandTowards(motion).inflate(0, step, 0));
        Vec3 moved = collide(motion, box, walls);
        boolean blocked = Math.abs(motion.x - moved.x) > 1.0E-7 || Math.abs(motion.z - moved.z) > 1.0E-7;
        boolean standing = onGround || motion.y < 0 && moved.y != motion.y;
        if (step <= 0 || !blocked || !standing)
            return moved;
        // Up by the step, across, then back down onto what is there.
        double up = clip(1, step, box, walls);
        Vec3 across = collide(new Vec3(motion.x, 0, motion.z), box.move(0, up, 0), walls);
        AABB raised = box.move(across.x, up, across.z);
        double down = clip(1, -up + Math.min(0, motion.y), raised, walls);
        Vec3 stepped = new Vec3(across.x, up + down, across.z);
        return stepped.horizontalDistance() > moved.horizontalDistance() + 1.0E-7 ? stepped : moved;
    }

    private List<AABB> walls(AABB area) {
        List<AABB> walls = new ArrayList<>();
        for (VoxelShape shape : level.getBlockCollisions(this, area))
            walls.addAll(shape.toAabbs());
        return walls;
    }

    /** Vertical first, then across. */
    private static Vec3 collide(Vec3 motion, AABB box, List<AABB> walls) {
        // The order here is always Y, then X, then Z, while Minecraft moves along the larger
        // horizontal axis before the smaller.
        double y = clip(1, motion.y, box, walls);
        box = box.move(0, y, 0);
        double x = clip(0, motion.x, box, walls);
        box = box.move(x, 0, 0);
        double z = clip(2, motion.z, box, walls);
        return new Vec3(x, y, z);
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z) before a wall stops it. */
    private static double clip(int axis, double distance, AABB box, List<AABB> walls) {
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        for (AABB wall : walls) {
            double[] wMin = {wall.minX, wall.minY, wall.minZ}, wMax = {wall.maxX, wall.maxY, wall.maxZ};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++)
                if (other != axis && (max[other] <= wMin[other] + 1.0E-7 || min[other] >= wMax[other] - 1.0E-7))
                    overlaps = false;
            if (!overlaps)
                continue;
            if (distance > 0 && max[axis] <= wMin[axis] + 1.0E-7)
                distance = Math.min(distance, wMin[axis] - max[axis]);
            else if (distance < 0 && min[axis] >= wMax[axis] - 1.0E-7)
                distance = Math.max(distance, wMax[axis] - min[axis]);
        }
        return distance;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    /* ---- Damage and interaction ---- */

    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    public boolean hurtClient(DamageSource source) {
        return false;
    }

    public boolean isInvulnerableToBase(DamageSource source) {
        // Only removal protects an entity here, while Minecraft also honours the invulnerable flag
        // and fire and fall immunity.
        return isRemoved();
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    public boolean is(Entity other) {
        return this == other;
    }

    public ItemStack getPickResult() {
        return null;
    }

    public boolean shouldBeSaved() {
        return !isRemoved();
    }

    /** Drops the stack as an item at the entity's feet, raised by yOffset. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty())
            return null;
        // No pickup delay is set here, while Minecraft gives a dropped item its default delay.
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    /** NeoForge: whether the entity is made of parts. */
    public boolean isMultipartEntity() {
        return false;
    }

    public PartEntity<?>[] getParts() {
        return null;
    }

    /* ---- Passengers ---- */

    /**
     * Whether this side runs the entity's motion: the side of a controlling player's own client, else the server.
     */
    public boolean isLocalInstanceAuthoritative() {
        LivingEntity controller = getControllingPassenger();
        return controller instanceof Player player ? player.isLocalPlayer() : !level.isClientSide();
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null)
            root = root.vehicle;
        return root;
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle.getRootVehicle() == this || !vehicle.canAddPassenger(this))
            return false;
        if (isPassenger())
            stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers())
            passenger.stopRiding();
    }

    public final void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (!hasPassenger(passenger))
            return;
        Vec3 at = position().add(getPassengerAttachmentPoint(passenger, dimensions, 1));
        moveFunction.accept(passenger, at.x, at.y, at.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height() * scale, 0);
    }

    public void onPassengerTurned(Entity passenger) {
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }
}
