/*
 * Runs a rideable hover craft entity with one-item gear slots (fairings, engine, fuel tanks, chest
 * and more), a nine-slot cargo chest, two seats and segment parts for collision. On each tick the
 * server builds a STATE_* flag byte from the pilot's input and fuel, burns fuel, places light
 * blocks, takes pushes from mobs and rams living things ahead. Whichever instance is authoritative
 * for movement runs drive, adds the mob nudge, moves and checks for wall crashes. Gear edits on
 * the server are copied into synced entity data, so client accessors read that copy while server
 * accessors read the containers. Damage wears the fairings, reaches chassis health only when none
 * is fitted, and at zero breaks the craft apart and drops its contents.
 */
package mod.workling.content.equipment.jumpspeeder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackEngineItem;
import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * A plain Entity, not a living one: health, gravity, pushing and riding are all handled by the
 * methods below.
 */
public class Jumpspeeder extends Entity {

    /**
     * The gear container starts with one slot per FairingPart constant in ordinal order, so
     * part(part) indexes slots by ordinal.
     */
    public static final int PARTS = FairingPart.values().length;

    /**
     * Slot layout after the fairings, with P for PARTS: engine at P, tanks one to three at P+1 to
     * P+3, chest at P+4, fourth tank at P+5, water at P+6, radiator at P+7, and GEAR_SIZE is P+8.
     */
    public static final int ENGINE_SLOT = PARTS;
    public static final int TANK_FIRST = PARTS + 1;
    /**
     * The tank slots are not contiguous, so every loop over tanks must go through tankSlot rather
     * than adding i to TANK_FIRST.
     */
    public static final int TANKS = 4;
    public static final int CHEST_SLOT = TANK_FIRST + 3;
    public static final int TANK_4_SLOT = CHEST_SLOT + 1;
    public static final int WATER_SLOT = TANK_4_SLOT + 1;
    public static final int RADIATOR_SLOT = WATER_SLOT + 1;
    public static final int GEAR_SIZE = RADIATOR_SLOT + 1;

    public static final int STORAGE_SIZE = 9;

    public static final double BONUS = 5.0; // multiplier on the engine's stock speed

    /** Fuel burn multiplier at normal speed. */
    public static final double FUEL_FACTOR = 1.5;

    /** Above this fraction of top speed the burn multiplier becomes FAST_FUEL. */
    public static final double FAST_FROM = 0.5;
    public static final double FAST_FUEL = 2.0;

    /** Target-height drop per tick on fast descent (blocks). */
    public static final double FAST_SINK = 0.25;

    /**
     * Push away from each touching mob per tick. The total is capped at
     * NUDGE_MAX so a stack of mobs cannot launch the mount, and it halves
     * every tick.
     */
    public static final double NUDGE = 0.03;
    public static final double NUDGE_MAX = 0.08;
    public static final double NUDGE_FADE = 0.5;
    /** Horizontal margin around each part within which mobs push the craft. */
    public static final double NUDGE_REACH = 0.1;
    /**
     * Each value is the ticks one full swing of top speed takes, and drive changes speed by max /
     * ticks per tick. Holding forward from rest reaches top speed after 60 ticks, and coasting
     * down from top speed takes 240.
     */
    public static final double ACCEL_TICKS = 60.0;
    public static final double COAST_TICKS = 240.0;
    public static final double SLOW_TICKS = 60.0;
    /** Ticks to brake from top speed to a stop. */
    public static final double BRAKE_TICKS = 15.0;
    /**
     * Reverse speed bottoms out at 30 percent of top speed, reached in SLOW_TICKS steps.
     */
    public static final double REVERSE_SHARE = 0.3;
    /** The whole body leans into the acceleration, resting it backwards
        when slowing down or reversing (degrees). */
    public static final float PITCH_FORWARD = 10f;
    /**
     * The backward tilt leanTarget returns while reversing or slowing.
     */
    public static final float PITCH_REVERSE = 10f;
    /** Bank into a turn (degrees), growing toward ROLL_TURN_MAX while the
        turn is held. */
    public static final float ROLL_TURN = 15f;
    /** Forward lean at top speed, and the bank once a turn is fully held. */
    public static final float PITCH_FORWARD_MAX = 20f;
    public static final float ROLL_TURN_MAX = 25f;
    /** Extra turn rate once a turn is fully held. */
    public static final float TURN_SHARPEN = 0.5f;
    /** Ticks of holding a turn to reach the full lean. */
    public static final float TURN_RAMP_TICKS = 40f;
    /** Target-height drop per tick while rise is not held. */
    public static final double IDLE_SINK = 0.02;

    /**
     * Chassis hit points, spent only while no fairing is fitted. A hit
     * passes through {@link #afterArmor} unless it bypasses armour.
     */
    public static final float CHASSIS_HEALTH = 20f;
    public static final float CHASSIS_ARMOR = 20f;
    public static final float CHASSIS_TOUGHNESS = 8f;

    /**
     * Chance that each non-fairing gear item is lost when the chassis
     * breaks; fairings always drop.
     */
    public static final double PART_BREAK_CHANCE = 0.5;
    /**
     * Each ingredient of the chassis recipe rolls this chance on its own to drop one item in
     * breakApart.
     */
    public static final double INGREDIENT_DROP_CHANCE = 0.25;
    /**
     * Length in ticks of the takeDamage window, inside which only damage above the last hit
     * counts.
     */
    public static final int HURT_COOLDOWN = 10;

    /** Gear slot of the given tank; the fourth sits after the chest slot. */
    public static int tankSlot(int tank) {
        // Tanks 0, 1 and 2 map to TANK_FIRST onward. Any other index, 3 included, maps to
        // TANK_4_SLOT, so callers must pass 0 to TANKS - 1.
        return tank < 3 ? TANK_FIRST + tank : TANK_4_SLOT;
    }

    public static boolean isTankSlot(int slot) {
        // True for the three slots from TANK_FIRST up to the chest slot and for the fourth tank
        // slot. The chest slot between them is excluded.
        return slot >= TANK_FIRST && slot < CHEST_SLOT || slot == TANK_4_SLOT;
    }

    /** Recipe whose ingredients may drop when the chassis breaks. */
    public static final Identifier CHASSIS_RECIPE =
        Workling.asResource("speeder_dock/jumpspeeder_chassis");

    /** How far the seats sink (blocks) while the lift is folded. */
    public static final double REST_DROP = 0.484375;

    /** Speed share of top speed beyond which an impact hurts. */
    public static final double HURT_FROM = 0.30;
    /** Impact hurt of the strongest engine at top speed. */
    public static final float WORST_HURT = 18f;

    /**
     * Ticks before hitEntities may ram the same entity again.
     */
    public static final int HIT_COOLDOWN = 10;

    /** Turn rate in degrees yaw per tick at standstill and at top speed. */
    public static final float TURN_SLOW = 5f;
    /**
     * drive blends between TURN_SLOW and TURN_FAST by the share of top speed, so the craft turns
     * tighter when slow.
     */
    public static final float TURN_FAST = 3f;

    /** Target-height gain per tick while rising, scaled by climbFactor up to
        CLIMB_AT_TOP_SPEED; vertical speed is capped at MAX_VERTICAL times it. */
    public static final double CLIMB_STEP = 0.2;
    /**
     * Sinking is clamped to 0.35 blocks per tick. Rising is capped at 0.35 times climbFactor,
     * which reaches 0.7 at top speed.
     */
    public static final double MAX_VERTICAL = 0.35;
    public static final double CLIMB_AT_TOP_SPEED = 2.0;

    /**
     * Returns 1 at rest and rises linearly to CLIMB_AT_TOP_SPEED at or beyond top speed. Reverse
     * speed clamps to share 0. Example: speed 0.4 with a max of 0.8 gives share 0.5 and a factor
     * of 1.5. A maxSpeed of 0 or less gives 1 without dividing.
     */
    public static double climbFactor(double speed, double maxSpeed) {
        double share = maxSpeed > 0 ? Mth.clamp(speed / maxSpeed, 0, 1) : 0;
        return 1 + (CLIMB_AT_TOP_SPEED - 1) * share;
    }

    /* ---- Collision ---- */

    /** Minimum speed for a wall hit to count as a crash and damage the chassis. */
    public static final double CRASH_SPEED = 0.15;
    /** Fall distance the craft takes without damage. */
    public static final double SAFE_FALL = 3.0;

    /* ---- Seats (model pixels) ---- */

    public static final Vec3 PILOT_SEAT = new Vec3(0, 23, 9);
    /**
     * Seat positions are in model pixels, where +z points to the rear. seat() scales them by 1/16
     * and rotates them with the craft.
     */
    public static final Vec3 PILLION_SEAT = new Vec3(0, 25, 19);
    /** Model z beyond which a click counts as aimed at the rear. */
    public static final double REAR_ZONE_Z = 14;

    /* ================================================================ *
     *  Synced data
     * ================================================================ */

    private static final EntityDataAccessor<ItemStack>[] DATA_PARTS =
        new EntityDataAccessor[PARTS];

    static {
        // One ITEM_STACK accessor per fairing part, each a synced copy of that gear slot. They are
        // defined before the accessors below.
        for (int i = 0; i < PARTS; i++) {
            DATA_PARTS[i] = SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.ITEM_STACK);
        }
    }

    /**
     * Holds the engine as its ordinal + 1, with 0 meaning no engine, so the client can tell "none"
     * apart from the first engine.
     */
    private static final EntityDataAccessor<Byte> DATA_ENGINE =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> DATA_CHEST =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.BOOLEAN);
    /**
     * Entity id of the rider in the second seat, or -1 when that seat is free.
     */
    private static final EntityDataAccessor<Integer> DATA_PILLION =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FUEL =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FUEL_CAPACITY =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.INT);
    /**
     * The fuel the fitted engine can burn, copied from burnableNow so clients can evaluate
     * powered().
     */
    private static final EntityDataAccessor<Integer> DATA_BURNABLE =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.INT);
    /**
     * Bitmask of the STATE_* flags below, rebuilt from zero on every server tick.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.BYTE);
    /**
     * Hit-flash countdown: takeDamage sets it to 10 and each server tick lowers it by one.
     */
    private static final EntityDataAccessor<Integer> DATA_HURT =
        SynchedEntityData.defineId(Jumpspeeder.class, EntityDataSerializers.INT);

    /**
     * Power-of-two flags ORed into DATA_STATE. The highest, 64, still fits in a signed byte.
     */
    public static final int STATE_WORKING = 1;
    public static final int STATE_UP = 2;
    public static final int STATE_DOWN = 4;
    public static final int STATE_ACCEL = 8;
    public static final int STATE_SLOW = 16;
    /** Sprint held: the engine is cut. */
    public static final int STATE_CUT = 32;
    /** Set while the craft moves backwards along its heading. */
    public static final int STATE_REVERSE = 64;

    /**
     * Fairing parts, engine, tanks, chest, water and radiator slots, one
     * item each. Every change resyncs the mirrored gear state.
     */
    public final SimpleContainer gear = new SimpleContainer(GEAR_SIZE) {
        // Each slot holds a single item, so a fairing, engine or tank is never stacked.
        @Override public int getMaxStackSize() { return 1; }
        // Sending setChanged on to gearChanged makes setItem on this container, menu edits
        // included, resync the mirrored state on the server.
        @Override public void setChanged() {
            super.setChanged();
            gearChanged();
        }
    };
    /** The chest's inventory. */
    public final SimpleContainer storage = new SimpleContainer(STORAGE_SIZE);

    /** Supplies the local pilot's controls on the client. */
    public static Function<Jumpspeeder, Controls> clientControls = speeder -> Controls.NONE;
    /** Receives crashes detected on the client, with their impact speed. */
    public static ImpactSink impactSink = (speeder, impact) -> {};

    /* ================================================================ *
     *  Drive state
     * ================================================================ */

    /** Forward speed along the heading (blocks/tick, negative reversing). */
    public double speed;
    /** Hover height above ground the craft steers toward. */
    public double targetHeight;
    /**
     * Controls from the latest drive call. leanTarget reads them on the authoritative instance.
     */
    public Controls lastControls = Controls.NONE;

    /* ================================================================ *
     *  Client animation state
     * ================================================================ */

    /** Steering for the bank, -1 .. 1, eased from the yaw change per tick. */
    public float steer;
    /**
     * The O fields keep last tick's values so renderers can interpolate with partialTicks, as roll
     * does.
     */
    public float steerO;
    /** Lift deployment, easing toward 1 while working (0 folded .. 1 deployed). */
    public float lift;
    public float liftO;
    /** Body lean in degrees (forward positive), eased toward leanTarget() on
        the client. */
    public float lean;
    public float leanO;
    /** Turn hold-time 0 -> 1, driving the bank and the turn rate. */
    public float turnRamp;
    /**
     * Bank ramp used for drawing. The authoritative client copies it from turnRamp; other clients
     * estimate it from the yaw change.
     */
    public float rollRamp;
    public float rollRampO;

    /**
     * The parts are built after super, so the setPos call inside the Entity constructor runs while
     * parts is still null. updateParts skips that case, and the call at the end places the parts.
     */
    public Jumpspeeder(EntityType<? extends Jumpspeeder> type, Level level) {
        super(type, level);
        // One part for each entry of JumpspeederPart.CENTERS_Z, built from that entry.
        this.parts = new JumpspeederPart[JumpspeederPart.CENTERS_Z.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new JumpspeederPart(this, JumpspeederPart.CENTERS_Z[i]);
        }
        updateParts();
    }

    /** Collision segments along the body. */
    private final JumpspeederPart[] parts;
    /**
     * Mob push collected on the server. applyNudge adds it to velocity and halves it each tick.
     */
    private Vec3 nudge = Vec3.ZERO;

    /**
     * Together with getParts, this exposes the body segments as part entities.
     */
    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        return parts;
    }

    @Override
    public void recreateFromPacket(ClientboundAddEntityPacket packet) {
        super.recreateFromPacket(packet);
        // Numbers the client's parts right after the parent's packet id, in array order: part i
        // gets id + 1 + i.
        for (int i = 0; i < parts.length; i++) {
            parts[i].setId(packet.getId() + 1 + i);
        }
    }

    /**
     * Every position change, teleports included, drags the parts along.
     */
    @Override
    public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
        updateParts();
    }

    public void updateParts() {
        // parts is null while the Entity constructor positions the entity, because this class's
        // fields are not set yet.
        if (parts == null) {
            return;
        }
        for (JumpspeederPart part : parts) {
            part.follow();
        }
    }

    /* ================================================================ *
     *  Creation
     * ================================================================ */

    public static Jumpspeeder create(Level level, Vec3 pos, float yaw) {
        // snapTo sets position, yaw and a pitch of 0 in one go. The craft is not added to the
        // level here.
        Jumpspeeder jet = new Jumpspeeder(AllEntityTypes.JUMPSPEEDER.get(), level);
        jet.snapTo(pos.x, pos.y, pos.z, yaw, 0);
        return jet;
    }

    /* ================================================================ *
     *  The input contract
     * ================================================================ */

    /** What the controlling pilot is asking the engine for this tick. */
    public record Controls(
        /** Accelerate. */
        boolean forward,
        /** Slow down, then reverse. */
        boolean backward,
        /** Turn left. */
        boolean left,
        /** Turn right. */
        boolean right,
        /** Rise. */
        boolean jump,
        /** Cut the engine. */
        boolean cut,
        /** Brake; also stops rising and sinking. */
        boolean hold,
        /** Fast descent. */
        boolean fastDown) {

        /**
         * No input at all. Riderless ticks drive with this.
         */
        public static final Controls NONE =
            new Controls(false, false, false, false, false, false, false, false);

        /**
         * The seven-argument form leaves fastDown false.
         */
        public Controls(boolean forward, boolean backward, boolean left,
                        boolean right, boolean jump, boolean cut, boolean hold) {
            this(forward, backward, left, right, jump, cut, hold, false);
        }

        /** Convenience for callers that never brake. */
        public Controls(boolean forward, boolean backward, boolean left,
                        boolean right, boolean jump, boolean cut) {
            this(forward, backward, left, right, jump, cut, false, false);
        }

        /**
         * Rising needs jump and none of hold, cut or fastDown. up() and sink() can never both be
         * true, since one needs jump and the other needs it released.
         */
        public boolean up() {
            return jump && !hold && !cut && !fastDown;
        }

        /**
         * Idle sink applies whenever rise, hold and fast descent are all released, so a craft left
         * alone drifts down by IDLE_SINK per tick.
         */
        public boolean sink() {
            return !jump && !hold && !fastDown;
        }

        public boolean fastDescent() {
            return fastDown && !cut;
        }

        /**
         * Forward and backward held together cancel into a coast. Hold or cut overrides both.
         */
        public boolean accelerate() {
            return forward && !backward && !hold && !cut;
        }

        public boolean slow() {
            return backward && !forward && !hold && !cut;
        }

        /**
         * drive checks brake before accelerate and slow, so braking wins. With cut held, drive
         * never reaches any of these checks.
         */
        public boolean brake() {
            return hold && !cut;
        }

        /**
         * Left and right held together count as no turn, matching the zero turn drive computes.
         */
        public boolean turning() {
            return left != right;
        }
    }

    /** Receives crashes detected on the client. */
    @FunctionalInterface
    public interface ImpactSink {
        /**
         * Receives the absolute speed just before the wall hit, in blocks per tick.
         */
        void report(Jumpspeeder speeder, float impact);
    }

    /* ================================================================ *
     *  Data synchronization
     * ================================================================ */

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The defaults describe a bare craft: no parts, no engine (0), no chest, no pillion (-1),
        // empty tanks and no flags.
        for (EntityDataAccessor<ItemStack> part : DATA_PARTS) {
            builder.define(part, ItemStack.EMPTY);
        }
        builder.define(DATA_ENGINE, (byte) 0);
        builder.define(DATA_CHEST, false);
        builder.define(DATA_PILLION, -1);
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_FUEL_CAPACITY, 0);
        builder.define(DATA_BURNABLE, 0);
        builder.define(DATA_STATE, (byte) 0);
        builder.define(DATA_HURT, 0);
    }

    /* ================================================================ *
     *  Rider-state accessors (server reads, client reads the mirror)
     * ================================================================ */

    public ItemStack part(FairingPart part) {
        // The server reads the container. The client sees only what gearChanged last copied into
        // synced data.
        return level().isClientSide()
            ? entityData.get(DATA_PARTS[part.ordinal()])
            : gear.getItem(part.ordinal());
    }

    /** The fairing metal, or null where the part is not a fairing. */
    @Nullable
    public FairingMetal metal(FairingPart part) {
        // An empty or non-fairing item gives null, so fullSet fails on any such slot.
        return part(part).getItem() instanceof FairingItem fairing
            ? fairing.metal()
            : null;
    }

    @Nullable
    public JetpackEngine engine() {
        // The server maps the engine slot's item. The client decodes the byte from gearChanged,
        // treating 0 and any out-of-range value as no engine.
        if (!level().isClientSide()) {
            return gear.getItem(ENGINE_SLOT).getItem() instanceof JetpackEngineItem engine
                ? engine.engine()
                : null;
        }
        int e = entityData.get(DATA_ENGINE);
        return e <= 0 || e > JetpackEngine.values().length
            ? null
            : JetpackEngine.values()[e - 1];
    }

    public boolean hasChest() {
        // The client reads the synced flag; the server tests the chest slot item directly.
        return level().isClientSide()
            ? entityData.get(DATA_CHEST)
            : AllItems.MOTORCYCLE_CHEST.isIn(gear.getItem(CHEST_SLOT));
    }

    /** Thrust factor: 0.5 plus 0.1 per unit of part condition. */
    public float performance() {
        // Starts from FairingPart.BARE and adds FairingPart.SHARE times FairingItem.condition of
        // every part slot, so the result follows the state of all fairings and feeds topSpeed.
        float p = FairingPart.BARE;
        for (FairingPart part : FairingPart.values()) {
            p += FairingPart.SHARE * FairingItem.condition(part(part));
        }
        return p;
    }

    /** Every part is a fairing of this metal. */
    public boolean fullSet(FairingMetal metal) {
        // An empty slot gives a null metal, which never equals an enum constant, so every slot
        // must hold a fairing of that metal.
        for (FairingPart part : FairingPart.values()) {
            if (metal(part) != metal) return false;
        }
        return true;
    }

    /* ---- Fuel (mB) ---- */

    public int fuel() {
        // Total mB in all fitted tanks whatever the fluid, as of the last syncFuel. burnable
        // counts only fuel the engine can use.
        return entityData.get(DATA_FUEL);
    }

    public int fuelCapacity() {
        return entityData.get(DATA_FUEL_CAPACITY);
    }

    /** mB of the fitted engine's fuel on board (the thruster can burn it). */
    public int burnable() {
        // The server computes the amount fresh from the slots; the client sees the value from the
        // latest syncFuel.
        return level().isClientSide()
            ? entityData.get(DATA_BURNABLE)
            : burnableNow();
    }

    public boolean powered() {
        // On clients this uses the synced burnable, which trails the real amount by whatever was
        // burnt since the last syncFuel.
        return engine() != null && burnable() > 0;
    }

    /** The synced STATE_* flags. */
    public int state() {
        return entityData.get(DATA_STATE);
    }

    /**
     * Set only when a player pilots, an engine is fitted, burnable fuel remains and the engine is
     * not cut.
     */
    public boolean working() {
        return (state() & STATE_WORKING) != 0;
    }

    public boolean descending() {
        return (state() & STATE_DOWN) != 0;
    }

    /** Sprint held by the pilot: the engine is cut. */
    public boolean engineCut() {
        return (state() & STATE_CUT) != 0;
    }

    /** The mount is backing up. */
    public boolean reversing() {
        return (state() & STATE_REVERSE) != 0;
    }

    public boolean hasHeadlight() {
        return !part(FairingPart.HEADLIGHT).isEmpty();
    }

    /** Ticks left of the hit flash (0 .. 10). */
    public int hurtTime() {
        return entityData.get(DATA_HURT);
    }

    /** The second seat's rider, or null. */
    @Nullable
    public Entity pillion() {
        // An id of -1 means no pillion. If a latched rider is no longer aboard, this returns null,
        // and serverTick then clears the latch.
        int id = entityData.get(DATA_PILLION);
        if (id < 0) return null;
        for (Entity e : getPassengers()) {
            if (e.getId() == id) return e;
        }
        return null;
    }

    public boolean isPillion(Entity passenger) {
        // Compares against the synced id, so it answers the same on both sides.
        return passenger.getId() == entityData.get(DATA_PILLION);
    }

    /* ================================================================ *
     *  Container change hooks (server)
     * ================================================================ */

    private boolean wasChest;

    /**
     * Server only. Copies each fairing stack into synced data, encodes the engine byte, mirrors
     * the chest flag, drops the cargo when a chest has just been removed, then refreshes the fuel
     * readouts.
     */
    private void gearChanged() {
        if (level().isClientSide() || loading) {
            /* While loading, readAdditionalSaveData calls this once the
               whole gear is restored. */
            return;
        }
        for (int i = 0; i < PARTS; i++) {
            entityData.set(DATA_PARTS[i], gear.getItem(i).copy());
        }
        JetpackEngine engine = engine();
        entityData.set(DATA_ENGINE, (byte) (engine == null ? 0 : engine.ordinal() + 1));
        boolean chest = hasChest();
        entityData.set(DATA_CHEST, chest);
        // Cargo goes to the world only when a fitted chest is removed. readAdditionalSaveData
        // primes wasChest, so restoring a save does not trigger this.
        if (wasChest && !chest) {
            dropStorage();
        }
        wasChest = chest;
        syncFuel();
    }

    /** Drops the chest's cargo into the world. */
    private void dropStorage() {
        // Items can only be spawned on the server.
        if (!(level() instanceof ServerLevel server)) {
            return;
        }
        for (int i = 0; i < storage.getContainerSize(); i++) {
            // removeItemNoUpdate empties each slot without firing container listeners.
            ItemStack stack = storage.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                spawnAtLocation(server, stack, 1.0f);
            }
        }
    }

    /** mB in the tanks that the fitted engine can burn, read from the slots. */
    private int burnableNow() {
        // Reads the engine slot directly instead of through engine(), so the value always comes
        // from the container.
        JetpackEngine engine =
            gear.getItem(ENGINE_SLOT).getItem() instanceof JetpackEngineItem ei ? ei.engine() : null;
        if (engine == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < TANKS; i++) {
            // Only tanks holding a fluid the engine burns count here. Tanks of another fluid still
            // count toward fuel() and the capacity.
            FluidStack fuel = FuelTankItem.fuel(gear.getItem(tankSlot(i)));
            if (gear.getItem(tankSlot(i)).getItem() instanceof FuelTankItem
                && engine.burns(fuel.getFluid())) {
                total += fuel.getAmount();
            }
        }
        return total;
    }

    /** Recomputes the synced fuel readouts from the tanks. */
    public void syncFuel() {
        // Fuel and capacity add up every fitted tank whatever its fluid, while DATA_BURNABLE keeps
        // only the engine's fuel.
        int fuel = 0;
        int capacity = 0;
        for (int i = 0; i < TANKS; i++) {
            ItemStack tank = gear.getItem(tankSlot(i));
            if (tank.getItem() instanceof FuelTankItem) {
                fuel += FuelTankItem.fuel(tank).getAmount();
                capacity += FuelTankItem.capacity(tank);
            }
        }
        entityData.set(DATA_FUEL, fuel);
        entityData.set(DATA_FUEL_CAPACITY, capacity);
        entityData.set(DATA_BURNABLE, burnableNow());
    }

    /* ================================================================ *
     *  Server tick
     * ================================================================ */

    private double fuelDebt;
    /** Chassis hit points left. */
    private float chassisHealth = CHASSIS_HEALTH;
    /**
     * Damage of the last accepted hit, compared against during the cooldown.
     */
    private float lastHurt;
    private int hurtCooldown;
    /**
     * Counts burning ticks since the last periodic fuel resync.
     */
    private int syncTimer;

    public float chassisHealth() {
        return chassisHealth;
    }

    /**
     * Burn at the normal-speed rate of 1.5 times the engine's rate.
     */
    public int burn(int ticks) {
        return burn(ticks, FUEL_FACTOR);
    }

    /**
     * Burns fuel for the given ticks; {@code factor} multiplies the engine's
     * rate, and fractions carry over to later calls. Returns the mB burnt.
     */
    public int burn(int ticks, double factor) {
        JetpackEngine engine = engine();
        if (engine == null) {
            return 0;
        }
        // Fractions add up in fuelDebt. Example: if fuelPerTick times factor were 0.45, the first
        // two calls burn nothing and leave 0.9. The third reaches 1.35, burns 1 mB and keeps 0.35.
        fuelDebt += engine.fuelPerTick() * factor * ticks;
        int due = (int) fuelDebt;
        fuelDebt -= due;
        int burnt = 0;
        // Tanks drain in tankSlot order, moving on when one runs dry or holds the wrong fluid.
        // Anything still due once all usable tanks are empty is not added back to fuelDebt.
        for (int i = 0; i < TANKS && due > 0; i++) {
            ItemStack tank = gear.getItem(tankSlot(i));
            if (!(tank.getItem() instanceof FuelTankItem)) {
                continue;
            }
            FluidStack fuel = FuelTankItem.fuel(tank);
            if (fuel.isEmpty() || !engine.burns(fuel.getFluid())) {
                continue;
            }
            int take = Math.min(due, fuel.getAmount());
            fuel.shrink(take);
            // The tank stack is rewritten through setFuel without calling gear.setItem, so
            // gearChanged does not run. serverTick's syncFuel calls refresh the readouts.
            FuelTankItem.setFuel(tank, fuel);
            due -= take;
            burnt += take;
        }
        return burnt;
    }

    /* ================================================================ *
     *  Wear — fairings take the hits, softened by their metal
     * ================================================================ */

    public void wear(float damage) {
        // Calls on the client and zero or negative damage do nothing.
        if (level().isClientSide() || damage <= 0) {
            return;
        }
        boolean broke = false;
        for (int i = 0; i < PARTS; i++) {
            ItemStack stack = gear.getItem(i);
            if (stack.getItem() instanceof FairingItem fairing) {
                // Each fitted fairing loses at least 1 point. Example: damage 4 on a metal with
                // reduction 0.25 costs 3, and damage 0.2 rounds to 0 but still costs 1.
                int loss = Math.max(1, Math.round(damage * (1f - fairing.metal().reduction)));
                int damageValue = stack.getDamageValue() + loss;
                if (damageValue >= stack.getMaxDamage()) {
                    // A fairing that reaches its max damage is removed. setItem then resyncs the
                    // gear through gearChanged.
                    gear.setItem(i, ItemStack.EMPTY);
                    broke = true;
                } else {
                    // A modified copy is written back with setItem instead of editing the stack in
                    // place, so the container's change hook fires.
                    ItemStack worn = stack.copy();
                    worn.setDamageValue(damageValue);
                    gear.setItem(i, worn);
                }
            }
        }
        if (broke) {
            // One break sound per call, however many fairings broke.
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_BREAK.value(),
                SoundSource.NEUTRAL, 1f, 1f);
        }
    }

    /* ================================================================ *
     *  Tick and driving
     * ================================================================ */

    @Override
    public void tick() {
        // The flash countdown runs on the server and reaches clients through synced data.
        if (entityData.get(DATA_HURT) > 0 && !level().isClientSide()) {
            entityData.set(DATA_HURT, entityData.get(DATA_HURT) - 1);
        }
        if (hurtCooldown > 0) {
            hurtCooldown--;
        }
        // serverTick runs before this tick's move, so its state flags and fuel rate are based on
        // the position from the previous move.
        super.tick();
        if (!level().isClientSide()) {
            serverTick();
        }
        // Only the instance authoritative for movement runs the physics: drive, then the nudge on
        // top of drive's velocity, then move, then the crash check against the speed before the
        // move.
        if (isLocalInstanceAuthoritative()) {
            // A client with a pilot reads local input through clientControls. Every other
            // authoritative case drives with NONE, which lands in drive's unpiloted branch.
            Controls controls = level().isClientSide() && getControllingPassenger() != null
                ? clientControls.apply(this)
                : Controls.NONE;
            drive(controls);
            applyNudge();
            double before = speed;
            move(MoverType.SELF, getDeltaMovement());
            afterMove(before);
        } else {
            // Non-authoritative copies keep no velocity of their own; their position arrives from
            // the authoritative side.
            setDeltaMovement(Vec3.ZERO);
        }
        applyEffectsFromBlocks();
        updateParts();
        steerO = steer;
        rollRampO = rollRamp;
        if (level().isClientSide()) {
            // This tick's yaw change, wrapped to -180 .. 180.
            float turn = Mth.wrapDegrees(getYRot() - yRotO);
            // Steer closes 35 percent of the gap each tick toward the turn as a share of
            // TURN_SLOW. A 5 degree turn aims at 1; 2.5 degrees aims at 0.5.
            steer += (Mth.clamp(turn / TURN_SLOW, -1, 1) - steer) * .35f;
            if (isLocalInstanceAuthoritative()) {
                // The pilot's own client uses the exact ramp computed in drive.
                rollRamp = turnRamp;
            } else {
                /* Remote craft: estimate the turn hold from the yaw change. */
                rollRamp = Mth.clamp(rollRamp + (Math.abs(turn) > .5f ? 1f : -2f) / TURN_RAMP_TICKS, 0f, 1f);
            }
        }
        leanO = lean;
        if (level().isClientSide()) {
            // Lean closes 20 percent of the gap each tick, on clients only; the server leaves it
            // at 0.
            lean += (leanTarget() - lean) * .2f;
        }
        liftO = lift;
        // Lift closes 25 percent of the gap each tick, toward 1 while working and 0 otherwise. It
        // runs on both sides because seat offsets and the click rays read it.
        lift += ((working() ? 1f : 0f) - lift) * .25f;
    }

    /**
     * Tilts back by PITCH_REVERSE when moving backwards or slowing. While accelerating it leans
     * forward in proportion to speed, 10 degrees at half speed; otherwise it stays level. Remote
     * copies use the synced ACCEL and SLOW bits instead of lastControls.
     */
    public float leanTarget() {
        boolean local = isLocalInstanceAuthoritative();
        boolean slowing = local ? lastControls.slow() : (state() & STATE_SLOW) != 0;
        boolean accelerating = local ? lastControls.accelerate() : (state() & STATE_ACCEL) != 0;
        if (speed < -0.001 || slowing) {
            return -PITCH_REVERSE;
        }
        return accelerating ? PITCH_FORWARD_MAX * (float) speedShare() : 0f;
    }

    /** Current speed as a share of top speed (0 .. 1). */
    public double speedShare() {
        double max = topSpeed();
        if (max <= 0) {
            return 0;
        }
        // The authoritative copy uses its forward speed. Remote copies, which only receive
        // positions, use the horizontal distance moved since last tick.
        double v = isLocalInstanceAuthoritative()
            ? Math.max(0, speed)
            : Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo));
        return Mth.clamp(v / max, 0, 1);
    }

    public double topSpeed() {
        // The engine's boosted speed scaled by performance, so worse part condition lowers top
        // speed.
        return thrusterTopSpeed() * performance();
    }

    public double fuelFactor(double moved) {
        double max = topSpeed();
        // Above half of top speed the burn multiplier switches from 1.5 to 2.0. The 1e-6 margin
        // keeps exactly half speed on the lower rate despite rounding.
        return max > 0 && moved > max * FAST_FROM + 1e-6 ? FAST_FUEL : FUEL_FACTOR;
    }

    public static float rollAt(float ramp) {
        // Bank grows from 15 degrees at ramp 0 to 25 at ramp 1; a ramp of 0.5 gives 20.
        return Mth.lerp(Mth.clamp(ramp, 0f, 1f), ROLL_TURN, ROLL_TURN_MAX);
    }

    public float roll(float partialTicks) {
        float steerNow = Mth.lerp(partialTicks, steerO, steer);
        // Negative steer times bank: full right steer (1) at ramp 0.5 rolls -20 degrees.
        return -steerNow * rollAt(Mth.lerp(partialTicks, rollRampO, rollRamp));
    }

    public double thrusterTopSpeed() {
        JetpackEngine engine = engine();
        // Unlike topSpeed this ignores performance. Crash thresholds and the impact clamp use it.
        return engine == null ? 0 : engine.speed * BONUS;
    }

    /* ================================================================ *
     *  Engine-power crash hurt — a faster engine hurts more
     * ================================================================ */

    /**
     * The hurt an impact at this speed deals, 0 without an engine. Only past
     * {@link #HURT_FROM} of the engine's top speed; scaled by the engine's
     * speed against the strongest engine, up to {@link #WORST_HURT}.
     */
    public float impactHurt(double strikeSpeed) {
        JetpackEngine engine = engine();
        if (engine == null) {
            return 0f;
        }

        // Scans every engine on each call to find the fastest.
        double strongest = 0;
        for (JetpackEngine e : JetpackEngine.values()) {
            strongest = Math.max(strongest, e.speed);
        }

        // The share is taken of the engine's boosted top speed without performance. Measure rises
        // from 0 at 30 percent to 1 at 100. Example: a strike at 65 percent gives 0.5, so an
        // engine half as fast as the strongest deals 0.5 × 0.5 × 18 = 4.5.
        double share = Math.abs(strikeSpeed) / (engine.speed * BONUS);
        double measure = Mth.clamp((share - HURT_FROM) / (1.0 - HURT_FROM), 0, 1);
        return (float) (measure * engine.speed / strongest * WORST_HURT);
    }

    /**
     * Sets one tick's velocity from the controls. Powered and piloted, it updates speed, yaw and
     * target height and steers vertically toward the hover height; otherwise it applies gravity
     * and bleeds off speed. The delta movement is replaced outright, so anything added to velocity
     * must come after this call.
     */
    public void drive(Controls c) {
        lastControls = c;
        JetpackEngine engine = engine();
        boolean piloted = getControllingPassenger() != null;
        Vec3 v = getDeltaMovement();
        // The turn ramp rises by 1/40 per held tick and drops straight to 0 when the turn or the
        // pilot goes.
        turnRamp = piloted && c.turning() ? Math.min(1f, turnRamp + 1f / TURN_RAMP_TICKS) : 0f;
        if (piloted && engine != null && burnable() > 0 && !c.cut()) {
            // Same value as topSpeed(), read fresh so performance changes take effect at once.
            double max = engine.speed * BONUS * performance();
            if (c.brake()) {
                // Braking moves speed toward 0 by a fifteenth of top speed per tick from either
                // direction, never crossing 0.
                speed = speed > 0
                    ? Math.max(0, speed - max / BRAKE_TICKS)
                    : Math.min(0, speed + max / BRAKE_TICKS);
            } else if (c.accelerate()) {
                speed = Math.min(max, speed + max / ACCEL_TICKS);
            } else if (c.slow()) {
                // Backward first slows the craft, then reverses it, bottoming out at -0.3 × max.
                speed = Math.max(-max * REVERSE_SHARE, speed - max / SLOW_TICKS);
            } else {
                speed = speed > 0
                    ? Math.max(0, speed - max / COAST_TICKS)
                    : Math.min(0, speed + max / COAST_TICKS);
            }
            // If max falls below the current speed, for example when performance drops, speed
            // bleeds down by max/30 per tick instead of snapping.
            if (speed > max) {
                speed = Math.max(max, speed - max / 30.0);
            }
            float turn = (c.right() ? 1 : 0) - (c.left() ? 1 : 0);
            if (turn != 0) {
                // Turn rate runs from 5 degrees per tick at rest to 3 at top speed, times up to
                // 1.5 as the ramp fills. At half speed with a full ramp that is 4 × 1.5 = 6
                // degrees.
                float rate = Mth.lerp((float) Mth.clamp(Math.abs(speed) / Math.max(0.0001, max), 0, 1),
                    TURN_SLOW, TURN_FAST) * (1f + TURN_SHARPEN * turnRamp);
                setYRot(getYRot() + turn * rate);
            }
            double climb = climbFactor(speed, max);
            // Climbing stops adding height once the next step would pass the level's top.
            if (c.up() && getY() + CLIMB_STEP * climb < level().getMaxY()) {
                targetHeight += CLIMB_STEP * climb;
            }
            if (c.sink()) {
                // The target never drops below 0. Idle sink lowers it by 0.02 per tick and fast
                // descent by 0.25.
                targetHeight = Math.max(0, targetHeight - IDLE_SINK);
            }
            if (c.fastDescent()) {
                targetHeight = Math.max(0, targetHeight - FAST_SINK);
            }
            double height = Jetpack.heightAboveGround(level(), position(), targetHeight + 8);
            double vy;
            // With the target at ground level and under 0.6 blocks to go, a fixed slow descent
            // replaces the proportional pull so the craft touches down.
            if (targetHeight <= 0.01 && height < 0.6) {
                /* Settle onto the ground when asked to land. */
                vy = -0.1;
            } else {
                // Otherwise vertical speed is a quarter of the height error, clamped. Example: 2
                // blocks below target gives 0.5, capped to 0.35 at rest and allowed once
                // climbFactor reaches about 1.43.
                vy = Mth.clamp((targetHeight - height) * 0.25, -MAX_VERTICAL, MAX_VERTICAL * climb);
            }
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            // Yaw maps to the horizontal direction (-sin, cos), the same forward vector serverTick
            // uses to detect reversing.
            setDeltaMovement(-Mth.sin(yaw) * speed, vy, Mth.cos(yaw) * speed);
            // Powered flight never builds up fall distance.
            resetFallDistance();
            return;
        }
        /* Unpowered: fall and let the speed bleed off. */
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        // Unpowered gravity: a small downward push on the ground, otherwise subtract 0.08 and damp
        // by 0.98 per tick.
        double vy = onGround() ? -0.04 : (v.y - 0.08) * 0.98;
        // A cut engine lets speed decay like a coast but records the current height as the target,
        // so thrust resumes at the height the craft is at.
        if (piloted && engine != null && c.cut()) {
            // Speed loses 30 percent per tick on the ground and 2 percent in the air, snapping to
            // 0 below 0.001.
            speed *= onGround() ? 0.7 : 0.98;
            if (Math.abs(speed) < 0.001) {
                speed = 0;
            }
            targetHeight = Jetpack.heightAboveGround(level(), position(), Math.max(8, targetHeight + 8));
            setDeltaMovement(-Mth.sin(yaw) * speed, vy, Mth.cos(yaw) * speed);
            return;
        }
        // Without a pilot, an engine or fuel, the target resets to 0, so powering up again starts
        // from ground level.
        targetHeight = 0;
        speed *= onGround() ? 0.7 : 0.98;
        if (Math.abs(speed) < 0.001) {
            speed = 0;
        }
        setDeltaMovement(-Mth.sin(yaw) * speed, vy, Mth.cos(yaw) * speed);
    }

    /**
     * Runs one movement step in the same drive, nudge, move, crash order as tick, but without
     * serverTick, block effects or animation easing.
     */
    public void simulate(Controls controls) {
        drive(controls);
        applyNudge();
        double before = speed;
        move(MoverType.SELF, getDeltaMovement());
        afterMove(before);
        updateParts();
    }

    private void applyNudge() {
        // Pushes shorter than 0.001 blocks are dropped so the halving comes to an end.
        if (nudge.lengthSqr() < 1e-6) {
            nudge = Vec3.ZERO;
            return;
        }
        // Added after drive so drive's velocity reset does not erase it. Only the horizontal part
        // is applied.
        setDeltaMovement(getDeltaMovement().add(nudge.x, 0, nudge.z));
        // Halves each tick: a 0.08 push adds 0.08, then 0.04, 0.02 and so on until below the
        // cutoff.
        nudge = nudge.scale(NUDGE_FADE);
    }

    /** Server: mobs standing against an empty craft push it away. */
    public void pushedByNeighbours() {
        // A ridden craft, or any client copy, is never nudged.
        if (isVehicle() || !(level() instanceof ServerLevel)) {
            return;
        }
        Vec3 push = Vec3.ZERO;
        for (JumpspeederPart part : parts) {
            // Each part's box, widened by NUDGE_REACH horizontally, finds mobs standing against
            // it. Mobs that are riding anything are skipped.
            AABB box = part.getBoundingBox().inflate(NUDGE_REACH, 0, NUDGE_REACH);
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box,
                    mob -> mob.isAlive() && !mob.isSpectator() && mob.isPushable() && mob.getVehicle() == null)) {
                // Flattened direction from the mob to the part. A mob exactly at the part's centre
                // adds nothing.
                Vec3 away = part.position().subtract(e.position()).multiply(1, 0, 1);
                if (away.lengthSqr() > 1e-6) {
                    // Each touching mob adds 0.03, and a mob touching two parts counts twice.
                    push = push.add(away.normalize().scale(NUDGE));
                }
            }
        }
        if (push.lengthSqr() < 1e-8) {
            return;
        }
        // Added to any push left from earlier ticks, then capped at 0.08 in length. Four mobs
        // pushing the same way give 0.12, cut to 0.08.
        nudge = nudge.add(push);
        if (nudge.length() > NUDGE_MAX) {
            nudge = nudge.normalize().scale(NUDGE_MAX);
        }
    }

    public Vec3 nudge() {
        return nudge;
    }

    /* ================================================================ *
     *  Impact (crash damage — fairings wear, rider hurts)
     * ================================================================ */

    private void afterMove(double speedBefore) {
        // Counts as a crash only on a full horizontal collision, not a minor one, at a speed of at
        // least the lower of 0.15 and 30 percent of thruster top speed.
        double hit = Math.abs(speedBefore);
        if (!horizontalCollision || minorHorizontalCollision
            || hit < Math.min(CRASH_SPEED, thrusterTopSpeed() * HURT_FROM) || hit < 0.001) {
            return;
        }
        // Speed is zeroed so the next drive starts from rest after the wall.
        speed = 0;
        // The client copy reports through impactSink; the server copy handles its own crash.
        if (level().isClientSide()) {
            impactSink.report(this, (float) hit);
        } else {
            crash(hit);
        }
    }

    public void crash(double hitSpeed) {
        if (!(level() instanceof ServerLevel server)) {
            return;
        }
        // Limits the speed before any hurt is worked out. With a thruster top speed of 1.0, a
        // value of 3 becomes 1.05.
        hitSpeed = Math.min(Math.abs(hitSpeed), thrusterTopSpeed() * 1.05);
        float hurt = impactHurt(hitSpeed);
        if (hurt > 0 && getControllingPassenger() instanceof Player pilot) {
            hurtNotToDeath(server, pilot, server.damageSources().flyIntoWall(), hurt);
        }
        // Chassis damage grows by 20 per block/tick above CRASH_SPEED, capped at 12: a hit at 0.5
        // deals 7.
        if (hitSpeed >= CRASH_SPEED) {
            takeDamage(server, server.damageSources().flyIntoWall(),
                (float) Math.min(12, (hitSpeed - CRASH_SPEED) * 20));
        }
    }

    /** Hurts the target, but always leaves it at least one health point. */
    private static void hurtNotToDeath(ServerLevel server, LivingEntity target, DamageSource source, float amount) {
        // Damage is cut so one point of health plus absorption remains. With 5 health and no
        // absorption, 10 becomes 4; at 1 health nothing is dealt.
        amount = Math.min(amount, target.getHealth() + target.getAbsorptionAmount() - 1f);
        if (amount > 0) {
            target.hurtServer(server, source, amount);
        }
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // Falls of up to 3 blocks are free; a 7-block fall deals 4 to the craft before the base
        // handling runs.
        if (level() instanceof ServerLevel server && fallDistance > SAFE_FALL) {
            takeDamage(server, damageSource, (float) (fallDistance - SAFE_FALL));
        }
        return super.causeFallDamage(fallDistance, damageModifier, damageSource);
    }

    /** Whether the pilot holds the descend key, set through setDescendHeld. */
    private boolean descendHeld;

    /** Light sources placed for this craft. */
    private final JumpspeederLights lights = new JumpspeederLights();

    /**
     * Position at the end of the previous hitEntities call, on the server only.
     */
    @Nullable
    private Vec3 lastPos;
    /**
     * Horizontal distance moved in the last tick and the one before, set by hitEntities and read
     * for ramming and the fuel rate.
     */
    private double moved;
    private double movedO;
    /** Entity id -> tick it was last hit. */
    private final Map<Integer, Integer> lastHit = new HashMap<>();

    /** Server: fuel burn, synced inputs, light placement, hits. */
    private void serverTick() {
        // Only a player counts as pilot. Sprint in the pilot's last client input cuts the engine.
        Player pilot = getControllingPassenger() instanceof Player p ? p : null;
        /* Sprint held by the pilot cuts the engine. */
        boolean cut = pilot instanceof ServerPlayer sp
            && sp.getLastClientInput().sprint();
        // The same test as drive's powered branch, but using burnableNow for server-side truth.
        boolean working = pilot != null && engine() != null && burnableNow() > 0 && !cut;
        // With no pilot, nobody can be holding the descend key.
        if (pilot == null) {
            descendHeld = false;
        }

        // The state is rebuilt from zero each tick, so no flag lingers.
        int state = 0;
        // CUT shows only when there is a pilot and an engine to cut.
        if (pilot != null && engine() != null && cut) {
            state |= STATE_CUT;
        }
        if (working) {
            state |= STATE_WORKING;
            if (pilot instanceof ServerPlayer serverPilot) {
                /* The server reads the pilot's held input itself. */
                Input input =
                    serverPilot.getLastClientInput();
                // Rise and descend cancel: with descend held, jump does not set UP.
                if (input.jump() && !descendHeld) {
                    state |= STATE_UP;
                }
                /* Mutually exclusive, matching Controls.accelerate()/slow(). */
                if (input.forward() && !input.backward()) {
                    state |= STATE_ACCEL;
                }
                if (input.backward() && !input.forward()) {
                    state |= STATE_SLOW;
                }
            }
            if (descendHeld) {
                state |= STATE_DOWN;
            }
            /* Reversing is measured along the heading, not by the key. */
            if (lastPos != null) {
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                Vec3 step = position().subtract(lastPos);
                // Projects last tick's step onto the forward vector. More than 0.005 blocks
                // backwards sets REVERSE, whatever keys are held.
                if (step.x * -Mth.sin(yaw) + step.z * Mth.cos(yaw) < -REVERSE_MIN_STEP) {
                    state |= STATE_REVERSE;
                }
            }
            /* The readout syncs every tenth tick that burnt fuel. */
            if (burn(1, fuelFactor(Math.max(moved, movedO))) > 0 && ++syncTimer >= 10) {
                syncTimer = 0;
                syncFuel();
            }
            // When burnable fuel runs out, the readout resyncs at once so clients stop treating
            // the craft as powered.
            if (burnableNow() == 0) {
                syncFuel();
            }
            resetFallDistance();
        }
        // Written even when 0, which clears the previous tick's flags.
        entityData.set(DATA_STATE, (byte) state);
        /* Clear a pillion latch whose rider is no longer aboard. */
        Entity pillion = pillion();
        // A latch whose rider has left is reset to -1.
        if (pillion == null && entityData.get(DATA_PILLION) >= 0) {
            entityData.set(DATA_PILLION, -1);
        }

        // Passing false means lights refresh on their interval, not immediately.
        updateLights(working, false);
        // Nudge and ramming run after the state is set and before this tick's move.
        pushedByNeighbours();
        hitEntities();
    }

    /* ================================================================ *
     *  Lights — real world light sources at the jets and headlight
     * ================================================================ */

    /** Backward step per tick (blocks) above which the craft counts as
        reversing. */
    public static final double REVERSE_MIN_STEP = 0.005;

    /** Light positions in model pixels, mapped to the world by
        {@link #worldPoint}. */
    public static final Vec3 FRONT_JETS_LIGHT = new Vec3(0d, 11d, -20.5d);
    public static final Vec3 REAR_JETS_LIGHT = new Vec3(0d, 11d, 18.5d);
    public static final Vec3 HEADLIGHT_LIGHT = new Vec3(0d, 28d, -27d);

    /**
     * Where two light points fall in one block, wantedLights keeps the brighter level.
     */
    public static final int JETS_LIGHT_LEVEL = 5;
    public static final int HEADLIGHT_LEVEL = 6;
    /** Light above the craft with a full radiance set. */
    public static final int RADIANCE_LIGHT_LEVEL = 14;

    /** Model pixels -> world position. */
    public Vec3 worldPoint(Vec3 px) {
        // Same transform as seat: 1/16 scale, then rotation by 180 minus yaw. At yaw 0 the front
        // jets at -20.5 px land about 1.28 blocks toward world +z, the direction of travel.
        return position().add(px.scale(1 / 16f).yRot((180 - getYRot()) * Mth.DEG_TO_RAD));
    }

    public Map<BlockPos, Integer> wantedLights(boolean working) {
        Map<BlockPos, Integer> wanted = new HashMap<>();
        // Returns an empty map when not working, so an update clears everything.
        if (!working) {
            return wanted;
        }
        // merge with Math::max keeps the highest level when points share a block.
        BiConsumer<BlockPos, Integer> add = (pos, lightLevel) -> wanted.merge(pos, lightLevel, Math::max);
        add.accept(BlockPos.containing(worldPoint(FRONT_JETS_LIGHT)), JETS_LIGHT_LEVEL);
        add.accept(BlockPos.containing(worldPoint(REAR_JETS_LIGHT)), JETS_LIGHT_LEVEL);
        if (hasHeadlight()) {
            add.accept(BlockPos.containing(worldPoint(HEADLIGHT_LIGHT)), HEADLIGHT_LEVEL);
        }
        if (fullSet(FairingMetal.RADIANCE)) {
            // A full radiance set adds a bright source 1.2 blocks above the craft's origin.
            add.accept(BlockPos.containing(getX(), getY() + 1.2, getZ()), RADIANCE_LIGHT_LEVEL);
        }
        return wanted;
    }

    public void updateLights(boolean working, boolean now) {
        if (level().isClientSide()) {
            return;
        }
        // Stale cleanup runs on every call, even between refreshes.
        lights.cleanStale(level());
        if (!working) {
            lights.clear(level());
            return;
        }
        // Refreshes every INTERVAL ticks unless forced through now.
        if (now || tickCount % JumpspeederLights.INTERVAL == 0) {
            lights.update(level(), wantedLights(true));
        }
    }

    public Set<BlockPos> lightPositions() {
        return lights.placed();
    }

    /* ================================================================ *
     *  Ramming — living things in front get pushed and hurt
     * ================================================================ */

    public void hitEntities() {
        // The only place that updates lastPos, moved and movedO, so it runs every server tick and
        // updates them before any early return.
        Vec3 pos = position();
        Vec3 step = lastPos == null ? Vec3.ZERO : pos.subtract(lastPos).multiply(1, 0, 1);
        lastPos = pos;
        movedO = moved;
        moved = step.length();
        // The larger of the last two steps covers a tick where a collision cut movement short.
        double hitSpeed = Math.max(moved, movedO);
        // Nothing is rammed below 0.02 blocks per tick.
        if (hitSpeed < 0.02 || !(level() instanceof ServerLevel server)) {
            return;
        }
        // Uses the travel direction when there was a step, otherwise the heading.
        Vec3 dir = moved > 0.0001
            ? step.normalize()
            : Vec3.directionFromRotation(0, getYRot()).multiply(1, 0, 1).normalize();
        // Forgets targets hit more than 10 ticks ago.
        lastHit.values().removeIf(tick -> tickCount - tick > HIT_COOLDOWN);
        Entity pilot = getControllingPassenger();
        // Searches a box 0.15 wider than the main bounding box and skips the craft's own riders.
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.15),
                e -> e.isAlive() && !e.isSpectator() && !hasPassenger(e) && e.getVehicle() != this)) {
            Vec3 to = target.position().subtract(pos).multiply(1, 0, 1);
            /* Only what lies ahead, and each target once per cooldown. */
            if (to.dot(dir) <= 0 || lastHit.containsKey(target.getId())) {
                continue;
            }
            // Recorded before the hurt check, so even a target that takes no damage is pushed only
            // once per cooldown.
            lastHit.put(target.getId(), tickCount);
            // The push equals the craft's speed along its travel direction.
            target.push(dir.x * hitSpeed, 0, dir.z * hitSpeed);
            // Marks the target so its new velocity is sent to clients.
            target.needsSync = true;
            float hurt = impactHurt(hitSpeed);
            if (hurt <= 0) {
                continue;
            }
            // A player pilot is credited with the hit; otherwise it counts as flying into a wall.
            DamageSource source = pilot instanceof Player p
                ? server.damageSources().playerAttack(p)
                : server.damageSources().flyIntoWall();
            // Ramming never kills a player; other living things take the full hurt.
            if (target instanceof Player) {
                hurtNotToDeath(server, target, source, hurt);
                continue;
            }
            target.hurtServer(server, source, hurt);
        }
    }

    @Override
    public void onRemoval(Entity.RemovalReason reason) {
        if (!level().isClientSide()) {
            // Light blocks are removed from the world whenever the craft leaves the level.
            lights.clear(level());
        }
        super.onRemoval(reason);
    }

    /* ================================================================ *
     *  Damage
     * ================================================================ */

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        if (isRemoved() || isInvulnerableToBase(source)) {
            return false;
        }
        Entity attacker = source.getEntity();
        // Riders cannot damage their own craft.
        if (attacker != null && hasPassenger(attacker)) {
            return false;
        }
        return takeDamage(level, source, damage);
    }

    /**
     * Within the cooldown only the part above the last hit counts. Fitted
     * fairings take the wear; without any, the chassis loses health.
     */
    public boolean takeDamage(ServerLevel level, DamageSource source, float damage) {
        if (isRemoved() || damage <= 0) {
            return false;
        }
        float hit = damage;
        // Example: a hit of 6 starts the 10-tick cooldown. An 8 within it counts 2, and a 5 counts
        // nothing. Later hits do not restart the cooldown.
        if (hurtCooldown > 0) {
            if (damage <= lastHurt) {
                return false;
            }
            hit = damage - lastHurt;
        } else {
            hurtCooldown = HURT_COOLDOWN;
        }
        // lastHurt keeps the full amount, so later hits in the window must beat it.
        lastHurt = damage;
        // Every accepted hit restarts the 10-tick flash.
        entityData.set(DATA_HURT, 10);
        boolean fairing = false;
        for (int i = 0; i < PARTS; i++) {
            // A single fairing is enough to absorb the whole hit through wear on all fitted
            // fairings; the chassis is then spared.
            fairing |= gear.getItem(i).getItem() instanceof FairingItem;
        }
        if (fairing) {
            wear(hit);
            return true;
        }
        // Example through afterArmor: 8 damage lowers armour to 18 and leaves 8 × 0.28 = 2.24.
        chassisHealth -= source.is(DamageTypeTags.BYPASSES_ARMOR) ? hit : afterArmor(hit);
        if (chassisHealth <= 0) {
            breakApart(level);
        }
        return true;
    }

    /** Armour reduction with CHASSIS_ARMOR and CHASSIS_TOUGHNESS. */
    public static float afterArmor(float damage) {
        // Armour drops by damage over 4 but stays between 4 and 20, and each point removes 4
        // percent. Damage 8 gives armour 18 and 2.24 dealt; damage 80 gives armour 4 and 67.2
        // dealt.
        float toughness = 4f;
        float armor = Mth.clamp(CHASSIS_ARMOR - damage / toughness, 4f, CHASSIS_ARMOR);
        return damage * (1f - armor / 25f);
    }

    public void clearHurtCooldown() {
        // Lets the next hit count in full.
        hurtCooldown = 0;
        lastHurt = 0f;
    }

    public void breakApart(ServerLevel server) {
        if (isRemoved()) {
            return;
        }
        // Riders and cargo leave first, then the gear slots are emptied one by one.
        ejectPassengers();
        dropStorage();
        RandomSource random = getRandom();
        for (int i = 0; i < GEAR_SIZE; i++) {
            // removeItemNoUpdate skips gearChanged, so no per-slot resync runs while the craft is
            // being destroyed.
            ItemStack stack = gear.removeItemNoUpdate(i);
            // Fairing slots always drop. Every other gear item survives with a 50 percent chance.
            if (!stack.isEmpty() && (i < PARTS || random.nextDouble() >= PART_BREAK_CHANCE)) {
                spawnAtLocation(server, stack, 1f);
            }
        }
        for (ItemStack ingredient : chassisIngredients(server)) {
            // Each recipe ingredient rolls its own 25 percent.
            if (random.nextDouble() < INGREDIENT_DROP_CHANCE) {
                spawnAtLocation(server, ingredient, 1f);
            }
        }
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_BREAK.value(),
            SoundSource.NEUTRAL, 1f, .6f);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE.value(),
            SoundSource.NEUTRAL, .4f, 1.4f);
        // discard runs last; the isRemoved check at the top stops a repeat call.
        discard();
    }

    /** One item per filled slot of the chassis recipe, empty if it is missing. */
    public static List<ItemStack> chassisIngredients(ServerLevel server) {
        List<ItemStack> out = new ArrayList<>();
        Optional<RecipeHolder<?>> recipe = server.getServer().getRecipeManager()
            .byKey(ResourceKey.create(Registries.RECIPE, CHASSIS_RECIPE));
        // A missing recipe, or one of another type, gives no ingredients.
        if (recipe.isEmpty() || !(recipe.get().value() instanceof MechanicalCraftingRecipe shaped)) {
            return out;
        }
        for (Optional<Ingredient> slot : shaped.getIngredients()) {
            // The first item each filled slot accepts becomes one stack of one; empty slots add
            // nothing.
            slot.flatMap(ingredient -> ingredient.items().findFirst())
                .ifPresent(holder -> out.add(new ItemStack(holder.value())));
        }
        return out;
    }

    /* ================================================================ *
     *  Click zones (model pixels)
     * ================================================================ */

    /** The chest zone. */
    public static final AABB CHEST_BOX = new AABB(-6.75, 21, 13.25, 6.75, 31.5, 26.25);

    /** The pilot seat volume, and the pillion seat. */
    public static final AABB SEAT_BOX = new AABB(-5.75, 19, 3, 5.75, 26, 14.25);
    /**
     * Boxes are in model pixels at full lift. Callers raise the eye by the current seat drop
     * instead of lowering the boxes.
     */
    public static final AABB PILLION_BOX = new AABB(-5.75, 19, 14.25, 5.75, 28, 23.5);

    /* ================================================================ *
     *  Interaction
     * ================================================================ */

    /** True while save data restores the gear. */
    private boolean loading;

    @Override
    public boolean hurtClient(DamageSource source) {
        return true;
    }

    @Override
    public boolean isPickable() {
        // Stays clickable until removed, which interact depends on.
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        // Not moved by ordinary entity pushing; pushedByNeighbours supplies the mob push instead.
        return false;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        // Other entities do not collide with it as a solid.
        return false;
    }

    @Override
    public float maxUpStep() {
        // Can step up a full block.
        return 1.0f;
    }

    /* drive() applies gravity itself. */
    @Override
    protected double getDefaultGravity() {
        return 0;
    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        return LinearInterpolationHandler.create(this, 3);
    }

    @Override
    public ItemStack getPickResult() {
        // Pick block gives the chassis item.
        return AllItems.JUMPSPEEDER_CHASSIS.asStack();
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // A fitted chest takes the pillion seat, leaving room for one rider.
        return getPassengers().size() < (hasChest() ? 1 : 2);
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // The first player not latched as pillion pilots. Mobs never control the craft.
        for (Entity e : getPassengers()) {
            if (e instanceof Player player && !isPillion(e)) {
                return player;
            }
        }
        return null;
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Clears the latch on the server when the pillion leaves.
        if (!level().isClientSide() && isPillion(passenger)) {
            entityData.set(DATA_PILLION, -1);
        }
    }

    /** Seat offset in block space, rotated with the craft. */
    public Vec3 seat(boolean pillion) {
        Vec3 px = pillion ? PILLION_SEAT : PILOT_SEAT;
        // Example at yaw 0: the pilot seat (0, 23, 9) px becomes (0, 1.4375, -0.5625) blocks,
        // behind the origin since model +z is the rear.
        return px.scale(1 / 16f).yRot((180 - getYRot()) * Mth.DEG_TO_RAD);
    }

    /* Seats sink by REST_DROP while the lift is folded. */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // Folded, the seats sit 0.484375 blocks (7.75 px) lower; half deployed, half that.
        return seat(isPillion(passenger)).subtract(0, (1f - lift) * REST_DROP, 0);
    }

    /* Riders turn with the craft and keep their view within 105 degrees of
       its heading. */
    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        float delta = getYRot() - yRotO;
        // Only rider instances authoritative for themselves are turned by the craft's yaw change.
        if (passenger.isLocalInstanceAuthoritative() && delta != 0) {
            passenger.setYRot(passenger.getYRot() + delta);
            passenger.setYHeadRot(passenger.getYHeadRot() + delta);
        }
        // Clamped on every position update, so the view never passes the limit.
        clampRotation(passenger);
    }

    /** Aligns the rider's body with the craft; mobs keep their own view. */
    private void clampRotation(Entity passenger) {
        // The body always faces the heading. Only non-mob riders have their view clamped.
        passenger.setYBodyRot(getYRot());
        if (passenger instanceof Mob) {
            return;
        }
        // Example: a look 120 degrees off the heading gives a correction of -15. It is applied to
        // yRotO as well, so interpolation does not swing back.
        float d = Mth.wrapDegrees(passenger.getYRot() - getYRot());
        float c = Mth.clamp(d, -105, 105);
        passenger.yRotO += c - d;
        passenger.setYRot(passenger.getYRot() + c - d);
        passenger.setYHeadRot(passenger.getYRot());
    }

    @Override
    public void onPassengerTurned(Entity passenger) {
        clampRotation(passenger);
    }

    /** Dismount on either side of the seat, else the default spot. */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        // A side vector at right angles to the heading (-sin, cos), 1.6 blocks long. Both sides of
        // the rider's seat are tried in turn.
        Vec3 side = new Vec3(Mth.cos(yaw), 0, Mth.sin(yaw)).scale(1.6);
        Vec3 seat = position().add(seat(isPillion(passenger)).multiply(1, 0, 1));
        for (Vec3 at : List.of(seat.add(side), seat.subtract(side))) {
            BlockPos pos = BlockPos.containing(at);
            double floor = level().getBlockFloorHeight(pos);
            // Each spot needs a valid floor height and room for the rider's pose.
            if (!DismountHelper.isBlockFloorValid(floor)) {
                continue;
            }
            Vec3 target = new Vec3(at.x, pos.getY() + floor, at.z);
            if (DismountHelper.canDismountTo(level(), target, passenger, passenger.getPose())) {
                return target;
            }
        }
        return super.getDismountLocationForPassenger(passenger);
    }

    /** Block-space offset -> model pixels (yaw only). */
    public Vec3 modelPoint(Vec3 location) {
        // Inverse of worldPoint's rotation without the translation, so callers subtract position
        // first.
        return location.yRot(-(180 - getYRot()) * Mth.DEG_TO_RAD).scale(16);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        ItemStack held = player.getItemInHand(hand);
        // A name tag without a custom name passes. Renaming and using up the tag happen on the
        // server only.
        if (held.is(Items.NAME_TAG)) {
            Component name = held.get(DataComponents.CUSTOM_NAME);
            if (name == null) {
                return InteractionResult.PASS;
            }
            if (!level().isClientSide()) {
                setCustomName(name);
                held.consume(1, player);
            }
            return InteractionResult.SUCCESS;
        }
        // The wrench opens the gear menu even for riders.
        if (AllItems.WRENCH.isIn(held)) {
            if (level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            openGearMenu(player);
            return InteractionResult.SUCCESS;
        }
        // Sneaking passes the click on to other handlers.
        if (player.isSecondaryUseActive()) {
            return InteractionResult.PASS;
        }
        // Riders can only switch seats here; they never open the chest or mount again.
        if (hasPassenger(player)) {
            /* A rider clicking the other seat moves there. */
            if (canSwitchSeat(player) && aimsAtSeat(player, !isPillion(player))) {
                if (!level().isClientSide()) {
                    switchSeat(player);
                }
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }
        // Without a chest, a click at model z 14 or more is the rear. With one, the view ray
        // decides, favouring the chest when it is nearer than the pilot seat.
        boolean rear = modelPoint(location).z >= REAR_ZONE_Z;
        if (hasChest()) {
            rear = aimsAtChest(player);
        }
        if (rear && hasChest()) {
            if (!level().isClientSide()) {
                openChestMenu(player);
            }
            return InteractionResult.SUCCESS;
        }
        boolean pilotFree = getControllingPassenger() == null && getPassengers().size() < 2;
        boolean pillionFree = !hasChest() && pillion() == null && getPassengers().size() < 2;
        // Rear clicks take the pillion seat if free. Front clicks take the pilot seat, falling
        // back to pillion when the pilot seat is taken. Example: with a pilot aboard and no chest,
        // a front click mounts as pillion.
        boolean asPillion = rear ? pillionFree : !pilotFree && pillionFree;
        if (!asPillion && !pilotFree) {
            return InteractionResult.PASS;
        }
        // The client answers success early and the server performs the mount.
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        return mount(player, asPillion) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** The player's view ray meets the chest before the pilot seat. */
    public boolean aimsAtChest(Player player) {
        // Eye position in model pixels, raised by the current seat drop so the full-lift boxes
        // line up with the sunk model.
        Vec3 eye = modelPoint(player.getEyePosition().subtract(position()))
            .add(0, (1f - lift) * REST_DROP * 16, 0);
        // 16 px per block times 8 gives a ray 8 blocks long.
        Vec3 end = eye.add(modelPoint(player.getViewVector(1f)).scale(8));
        Optional<Vec3> chest = CHEST_BOX.clip(eye, end);
        if (chest.isEmpty()) {
            return false;
        }
        Optional<Vec3> seat = SEAT_BOX.clip(eye, end);
        // The chest wins when the seat box is missed or lies farther along the ray.
        return seat.isEmpty() || eye.distanceToSqr(chest.get()) < eye.distanceToSqr(seat.get());
    }

    public boolean canRiderInteract() {
        return true;
    }

    public boolean aimsAtSeat(Player player, boolean pillion) {
        Vec3 eye = modelPoint(player.getEyePosition().subtract(position()))
            .add(0, (1f - lift) * REST_DROP * 16, 0);
        Vec3 end = eye.add(modelPoint(player.getViewVector(1f)).scale(8));
        // Tests the ray against the pillion box or the pilot seat box, with the same eye and
        // 8-block reach as aimsAtChest.
        return (pillion ? PILLION_BOX : SEAT_BOX).clip(eye, end).isPresent();
    }

    /** A lone rider may switch seats; the pillion seat needs no chest. */
    public boolean canSwitchSeat(Entity rider) {
        // Only a lone rider may switch. A pilot may move to pillion only without a chest, while a
        // pillion may always take the pilot seat.
        if (hasPassenger(rider) && getPassengers().size() == 1) {
            return isPillion(rider) || !hasChest();
        }
        return false;
    }

    public void setDescendHeld(Player sender, boolean held) {
        // Ignored unless the sender is the current pilot.
        if (getControllingPassenger() == sender) {
            descendHeld = held;
        }
    }

    public boolean switchSeat(Entity rider) {
        if (!canSwitchSeat(rider)) {
            return false;
        }
        // Toggles the latch: a pillion goes back to none, a pilot gets their own id.
        entityData.set(DATA_PILLION, isPillion(rider) ? -1 : rider.getId());
        // Checked after the toggle, so a rider who just became pillion drops the descend key they
        // held as pilot.
        if (isPillion(rider)) {
            descendHeld = false;
        }
        return true;
    }

    public boolean mount(Entity rider, boolean asPillion) {
        /* The pillion latch is set first so the rider never counts as pilot. */
        if (asPillion) {
            entityData.set(DATA_PILLION, rider.getId());
        }
        boolean ok = rider.startRiding(this);
        // A failed mount undoes the latch.
        if (!ok && asPillion) {
            entityData.set(DATA_PILLION, -1);
        }
        return ok;
    }

    public void openGearMenu(Player player) {
        // The craft's entity id is written to the client so the menu can find this craft.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new JumpspeederMenu(id, inv, this),
                Component.translatable("entity.workling.jumpspeeder")),
            (Consumer<RegistryFriendlyByteBuf>) buf -> buf.writeVarInt(getId()));
    }

    public void openChestMenu(Player player) {
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new JumpspeederChestMenu(id, inv, this),
                Component.translatable("item.workling.motorcycle_chest")),
            (Consumer<RegistryFriendlyByteBuf>) buf -> buf.writeVarInt(getId()));
    }

    public boolean stillValid(Player player) {
        // Within 8 blocks (squared distance 64).
        return isAlive() && player.distanceToSqr(this) < 64;
    }

    /* ================================================================ *
     *  Save data
     * ================================================================ */

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Gear and chest save as separate child lists. Fuel debt keeps part-burnt mB across saves.
        NonNullList<ItemStack> gearItems = NonNullList.withSize(GEAR_SIZE, ItemStack.EMPTY);
        for (int i = 0; i < GEAR_SIZE; i++) {
            gearItems.set(i, gear.getItem(i));
        }
        ContainerHelper.saveAllItems(output.child("Gear"), gearItems);
        NonNullList<ItemStack> chest = NonNullList.withSize(STORAGE_SIZE, ItemStack.EMPTY);
        for (int i = 0; i < STORAGE_SIZE; i++) {
            chest.set(i, storage.getItem(i));
        }
        ContainerHelper.saveAllItems(output.child("Chest"), chest);
        output.putDouble("FuelDebt", fuelDebt);
        output.putFloat("ChassisHealth", chassisHealth);
        lights.save(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // While loading is set, each setItem's gearChanged returns early.
        loading = true;
        NonNullList<ItemStack> chest = NonNullList.withSize(STORAGE_SIZE, ItemStack.EMPTY);
        // The chest loads before the gear, so its contents are in place when the chest slot is
        // restored.
        ContainerHelper.loadAllItems(input.childOrEmpty("Chest"), chest);
        for (int i = 0; i < STORAGE_SIZE; i++) {
            storage.setItem(i, chest.get(i));
        }
        NonNullList<ItemStack> gearItems = NonNullList.withSize(GEAR_SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input.childOrEmpty("Gear"), gearItems);
        /* A loaded chest must not count as just removed. */
        wasChest = AllItems.MOTORCYCLE_CHEST.isIn(gearItems.get(CHEST_SLOT));
        for (int i = 0; i < GEAR_SIZE; i++) {
            gear.setItem(i, gearItems.get(i));
        }
        // With no saved values, debt starts at 0 and the chassis at full health.
        fuelDebt = input.getDoubleOr("FuelDebt", 0.0);
        chassisHealth = input.getFloatOr("ChassisHealth", CHASSIS_HEALTH);
        lights.load(input);
        loading = false;
        // One full resync after everything is restored.
        gearChanged();
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // The server resyncs once the craft is in the world, so gear state reaches clients even
        // when no save data was read.
        if (!level().isClientSide()) {
            gearChanged();
        }
    }

}
