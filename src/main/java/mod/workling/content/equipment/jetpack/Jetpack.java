package mod.workling.content.equipment.jetpack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mod.workling.AllItems;
import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.foundation.utility.WorklingLang;

import net.createmod.catnip.api.network.NetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * Jetpack flight rules: the engine and tank gear slots, the flight mode from held keys, the desired
 * velocity per tick, the server-side input state and tick, and fuel burning with automatic tank swaps.
 */
@EventBusSubscriber
public final class Jetpack {

    /** Gear slots for the engine and the tank. */
    public static final int ENGINE_SLOT = 24, TANK_SLOT = 25;

    /** Content indices for the two slots. */
    public static final int ENGINE_CONTENT_INDEX = 22, TANK_CONTENT_INDEX = 23;

    /**
     * Speeds, amplitude and lift are in blocks per tick.
     */
    public static final double
            CLIMB_SPEED = 0.32,
            SINK_SPEED = 0.12,
            BOB_AMPLITUDE = 0.035,
            BOB_RATE = 0.22,     // radians per tick (~1.4s swell)
            BOOST = 1.25,        // horizontal speed factor while boosting in thrust
            BOOST_FUEL = 1.15,   // fuel factor while sprinting in thrust
            KICK_SPEED = 0.85,
            KICK_LIFT = 0.12;
    public static final int
            KICK_COOLDOWN = 30,  // ticks
            SYNC_INTERVAL = 20;  // ticks (1s)

    private Jetpack() {}

    /** What the held keys ask for this tick. */
    public enum Mode {
        /** Not flying. */
        OFF,
        /** Jump held: climb toward the engine's max height. */
        THRUST,
        /** Shift held while airborne: hold height. */
        HOVER
    }

    /** The worn backpack if it carries a jetpack, or null. */
    @Nullable
    public static PlayerBackpackItem worn(Player player) {
        PlayerBackpackItem item = PlayerGear.backpack(player);
        return item != null && item.hasJetpack() ? item : null;
    }

    /** True for the engine and tank slots while a jetpack is worn. */
    public static boolean isJetpackSlot(Player player, int slot) {
        return (slot == ENGINE_SLOT || slot == TANK_SLOT) && worn(player) != null;
    }

    /** Whether the stack may go in the given gear slot; an empty stack always fits. */
    public static boolean fitsSlot(int slot, ItemStack stack) {
        // Emptying either slot is always allowed.
        if (stack.isEmpty()) return true;
        if (slot == ENGINE_SLOT) return stack.getItem() instanceof JetpackEngineItem;
        if (slot == TANK_SLOT) return stack.getItem() instanceof FuelTankItem;
        return false;
    }

    /** Either jetpack part: an engine or a fuel tank. */
    public static boolean isJetpackPart(ItemStack stack) {
        return stack.getItem() instanceof JetpackEngineItem
                || stack.getItem() instanceof FuelTankItem;
    }

    /**
     * Routes a stack to its single-item slot: engines to the engine slot, tanks to the tank slot, empty
     * only (upgrading means taking the old one out first). -1 if nowhere: no jetpack worn, a wrong
     * item, or the slot is taken.
     */
    public static int slotFor(Player player, ItemStack stack) {
        if (worn(player) == null) return -1;
        int slot = stack.getItem() instanceof JetpackEngineItem ? ENGINE_SLOT
                : stack.getItem() instanceof FuelTankItem ? TANK_SLOT : -1;
        // An occupied slot gives -1, even when it holds the same kind of part.
        return slot >= 0 && PlayerGear.of(player).get(slot).isEmpty() ? slot : -1;
    }

    /** The worn engine, or null with no jetpack or engine. */
    @Nullable
    public static JetpackEngine engine(Player player) {
        if (worn(player) == null) return null;
        ItemStack stack = PlayerGear.of(player).get(ENGINE_SLOT);
        return stack.getItem() instanceof JetpackEngineItem item ? item.engine() : null;
    }

    /** The worn tank (by reference), or ItemStack.EMPTY. */
    public static ItemStack tank(Player player) {
        if (worn(player) == null) return ItemStack.EMPTY;
        ItemStack stack = PlayerGear.of(player).get(TANK_SLOT);
        return stack.getItem() instanceof FuelTankItem ? stack : ItemStack.EMPTY;
    }

    /** Fuel the engine can BURN right now: the tank's whole amount if its fuel is usable, else 0. */
    public static int usableFuel(Player player) {
        JetpackEngine engine = engine(player);
        ItemStack tank = tank(player);
        if (engine == null || tank.isEmpty()) return 0;
        FluidStack fuel = FuelTankItem.fuel(tank);
        // A full tank of fuel this engine can't burn counts as 0.
        return engine.burns(fuel.getFluid()) ? fuel.getAmount() : 0;
    }

    /** The prerequisites for flying: a living player not otherwise flying, riding, swimming or climbing, with burnable fuel. */
    public static boolean ready(Player player) {
        return !player.isSpectator()
                && !player.getAbilities().flying  // creative flight: the jetpack stays out of its way
                && !player.isFallFlying()
                && !player.isPassenger()
                && !player.isInWater() && !player.isInLava()
                && !player.onClimbable()
                && player.isAlive()
                && usableFuel(player) > 0;
    }

    /**
     * Flight mode from the held keys. OFF with no key held or when not ready; shift takes precedence
     * and hovers while airborne (off on the ground); jump alone thrusts.
     */
    public static Mode mode(Player player, boolean jump, boolean shift) {
        // Shift wins over jump. On the ground, shift turns flight off rather than thrusting.
        if ((!jump && !shift) || !ready(player)) return Mode.OFF;
        if (shift) return player.onGround() ? Mode.OFF : Mode.HOVER;
        return Mode.THRUST;
    }

    /** Whether the player's box, moved to the given position, would rest on block collision just below it. */
    public static boolean landsOnBlock(Player player, double x, double y, double z) {
        if (worn(player) == null) return false;
        // Moves the current box by the offset from the player's position to (x, y, z).
        AABB moved = player.getBoundingBox().move(x - player.getX(), y - player.getY(), z - player.getZ());
        // A thin slab directly under the moved box.
        AABB below = new AABB(moved.minX, moved.minY - 0.001, moved.minZ, moved.maxX, moved.minY, moved.maxZ);
        // Any block collision in that 0.001-thick slab counts as landing. Fluids don't count.
        return player.level().getBlockCollisions(player, below).iterator().hasNext();
    }

    /**
     * How far {@code feet} stand above the highest collision or fluid surface below them, clamped to
     * {@code limit}.
     */
    public static double heightAboveGround(Level level, Vec3 feet, double limit) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = Mth.floor(feet.x), z = Mth.floor(feet.z), top = Mth.floor(feet.y);
        // Scans down from the block holding the feet to one block below feet.y - limit, never
        // below the world's minimum Y. For example, feet.y 64.2 with limit 3 scans y 64 down to
        // 60.
        for (int y = top, bottom = Math.max(level.getMinY(), Mth.floor(feet.y - limit) - 1); y >= bottom; y--) {
            pos.set(x, y, z);
            BlockState state = level.getBlockState(pos);
            FluidState fluid = state.getFluidState();
            // The higher of the collision top and the fluid surface in this block counts as the ground.
            double surface = Double.NaN;
            VoxelShape shape = state.getCollisionShape(level, pos);
            if (!shape.isEmpty())
                surface = y + shape.max(Direction.Axis.Y);
            if (!fluid.isEmpty())
                surface = Double.isNaN(surface) ? y + fluid.getHeight(level, pos) : Math.max(surface, y + fluid.getHeight(level, pos));
            // A surface above the feet, such as the block the feet are inside, is skipped and the
            // scan continues down. With no surface found, the result is the limit.
            if (!Double.isNaN(surface) && surface <= feet.y + 0.001)
                return Math.min(limit, feet.y - surface);
        }
        return limit;
    }

    /** The desired velocity for this tick, without boost. */
    public static Vec3 velocity(Mode mode, JetpackEngine engine, Vec3 velocity, float yRot,
                                float strafe, float forward, double feetAboveGrounded, boolean kick, long time, boolean kickActive) {
        return velocity(mode, engine, velocity, yRot, strafe, forward, feetAboveGrounded, kick, time, kickActive, false);
    }

    /**
     * The desired velocity for this tick: input rotated into the yaw at the engine's speed, eased from
     * the current velocity, with the vertical from the height cap, plus a forward kick when asked.
     */
    public static Vec3 velocity(Mode mode, JetpackEngine engine, Vec3 velocity, float yRot,
                                float strafe, float forward, double feetAboveGrounded, boolean kick, long time, boolean kickActive, boolean boost) {
        // OFF leaves the velocity untouched.
        if (mode == Mode.OFF) return velocity;

        // Dividing by max(1, f) scales diagonal input to length 1. For example, (1, 1) gives f ≈
        // 1.414 and becomes (0.707, 0.707), while input shorter than 1 keeps its length.
        double f = Math.sqrt(forward * forward + strafe * strafe);
        double vx = 0, vz = 0;
        if (f > 1.0E-4) {
            double fx = strafe / Math.max(1, f), fz = forward / Math.max(1, f);
            float sin = Mth.sin(yRot * Mth.DEG_TO_RAD), cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
            // Boost applies only in THRUST. The 0.02 is taken off the engine speed, floored at 0.
            double speed = Math.max(0, engine.speed * (boost && mode == Mode.THRUST ? BOOST : 1) - 0.02);
            vx = (fx * cos - fz * sin) * speed;
            vz = (fz * cos + fx * sin) * speed;
        }

        // Ease toward the target; barely at all while a kick is active.
        double smooth = kickActive ? 0.04 : (engine == JetpackEngine.REDSTONE ? 0.5 : 0.3);
        vx = velocity.x + (vx - velocity.x) * smooth;
        vz = velocity.z + (vz - velocity.z) * smooth;

        // Every engine but redstone bobs gently.
        double bobble = engine == JetpackEngine.REDSTONE
                ? 0
                : Math.sin(time * BOB_RATE) * BOB_AMPLITUDE;
        double vy;
        if (mode == Mode.HOVER) {
            vy = bobble;
        } else {
            double space = engine.maxHeight - feetAboveGrounded; // >0 below the cap, <0 over it
            // For example, with maxHeight 10: feet 5 above ground gives space 5, and 5 × 0.35
            // clamps to 0.32. Space 0.4 gives 0.12 plus bob. Space -1 gives max(-0.12, -0.3) =
            // -0.12.
            if (space > 0.6) vy = Math.clamp(space * 0.35, 0.08, CLIMB_SPEED);
            else if (space >= -0.25) vy = Math.max(0, space) * 0.3 + bobble;
            else vy = Math.max(-SINK_SPEED, space * 0.3); // settle back down under the cap
        }

        // The kick is added after easing, so it arrives at full strength this tick.
        if (kick) {
            // Forward push along the yaw with a little lift.
            float sin = Mth.sin(yRot * Mth.DEG_TO_RAD), cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
            vx += -sin * KICK_SPEED;
            vz += cos * KICK_SPEED;
            vy += KICK_LIFT;
        }

        return new Vec3(vx, vy, vz);
    }

    // ---------- server input state + tick ----------

    /**
     * (player id → state). Written by setInput, read by the server tick. Index 0 holds the key mask
     * (bit0 = jump, bit1 = shift, bit2 = sprint), index 1 the last firing value sent to clients.
     */
    private static final Map<UUID, int[]> STATE = new ConcurrentHashMap<>();
    private static final int JUMP = 1, SHIFT = 2, SPRINT = 4;

    public static void setInput(ServerPlayer player, boolean jump, boolean shift) {
        setInput(player, jump, shift, false);
    }

    public static void setInput(ServerPlayer player, boolean jump, boolean shift, boolean sprint) {
        int[] state = STATE.computeIfAbsent(player.getUUID(), u -> new int[3]);
        // Each call replaces the whole key mask.
        state[0] = (jump ? JUMP : 0) | (shift ? SHIFT : 0) | (sprint ? SPRINT : 0);
    }

    public static boolean inputJump(Player player) {
        int[] s = STATE.get(player.getUUID());
        return s != null && (s[0] & JUMP) != 0;
    }

    public static boolean inputSprint(Player player) {
        int[] s = STATE.get(player.getUUID());
        return s != null && (s[0] & SPRINT) != 0;
    }

    public static boolean inputShift(Player player) {
        int[] s = STATE.get(player.getUUID());
        return s != null && (s[0] & SHIFT) != 0;
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) serverTick(player);
    }

    /** Runs the jetpack for the held keys and tells clients when the firing state changes. */
    public static Mode serverTick(ServerPlayer player) {
        int[] state = STATE.get(player.getUUID());
        boolean jump = state != null && (state[0] & JUMP) != 0;
        boolean shift = state != null && (state[0] & SHIFT) != 0;
        Mode mode = work(player, jump, shift);

        JetpackEngine engine = mode == Mode.OFF ? null : engine(player);
        // Flying with the jetpack isn't treated as illegal floating.
        if (engine != null && player.connection != null) {
            // Reset only on ticks where an engine fires and the player has a connection.
            player.connection.aboveGroundTickCount = 0;
        }

        // 0 = not firing, otherwise engine ordinal + 1, plus 100 when sprinting in thrust.
        int firing = engine == null ? 0 : engine.ordinal() + 1;
        if (firing > 0 && mode == Mode.THRUST && inputSprint(player)) firing += 100;
        var data = STATE.get(player.getUUID());
        // With no entry and nothing firing there is nothing to report, so no entry is created.
        if (data == null && firing == 0) return mode;
        if (data == null) data = STATE.computeIfAbsent(player.getUUID(), u -> new int[3]);
        // A packet goes out only when the firing value changes, both to trackers and to the player
        // itself.
        if (data[1] != firing) {
            data[1] = firing;
            JetpackStatePacket packet = new JetpackStatePacket(player.getId(), firing % 100 - 1, firing > 100);
            NetworkHelper.INSTANCE.sendToClientsTrackingEntity(player, packet);
            NetworkHelper.INSTANCE.sendToClient(player, packet);
        }
        return mode;
    }

    public static Mode work(Player player, boolean jump, boolean shift) {
        // Out of burnable fuel while a key is held: try to swap in a reserve tank.
        if ((jump || shift) && usableFuel(player) <= 0) {
            JetpackEngine worn = engine(player);
            if (worn != null) swapTank(player, worn);
        }

        Mode mode = jump || shift ? mode(player, jump, shift) : Mode.OFF;

        JetpackEngine engine = mode == Mode.OFF ? null : engine(player);
        if (engine != null) {
            // Sprinting in thrust burns 1.15 times the fuel.
            burn(player, engine, mode == Mode.THRUST && inputSprint(player) ? BOOST_FUEL : 1);
            // Keep fall distance out of the damage math while flying.
            player.resetFallDistance();
        }
        return mode;
    }

    // ---------- fuel meter ----------

    /** Per player: fractional fuel owed, and ticks since the gear was last marked changed. */
    private static final Map<UUID, double[]> DEBT = new ConcurrentHashMap<>();

    /**
     * Charges {@code ticks} of {@code engine}'s upkeep against the worn tank. Whole mB gets burned and
     * the remainder carries. Returns the mB actually burnt.
     */
    public static int burn(Player player, JetpackEngine engine, int ticks) {
        return burn(player, engine, (double) ticks);
    }

    public static int burn(Player player, JetpackEngine engine, double ticks) {
        ItemStack tank = tank(player);
        FluidStack fuel = FuelTankItem.fuel(tank);
        if (tank.isEmpty() || !engine.burns(fuel.getFluid())) return 0;
        double[] debt = DEBT.computeIfAbsent(player.getUUID(), u -> new double[2]);
        // Fractional fuel accumulates across calls. For example, at 0.4 mB per tick the debt goes
        // 0.4, 0.8, 1.2, so 1 mB burns on the third tick and 0.2 carries over.
        debt[0] += engine.fuelPerTick() * ticks;
        debt[1] += ticks; // ticks since the last sync
        int due = (int) debt[0];
        if (due <= 0) return 0;
        // The full due amount is taken off the debt even when the tank holds less than that.
        debt[0] -= due;

        int burnt = Math.min(due, fuel.getAmount());
        fuel.shrink(burnt);
        FuelTankItem.setFuel(tank, fuel);
        // A successful swap has already marked the gear changed, so only the sync counter is
        // reset.
        if (fuel.isEmpty() && swapTank(player, engine)) debt[1] = 0;
        // Sync the gear when the tank runs dry or once per interval.
        else if (fuel.isEmpty() || debt[1] >= SYNC_INTERVAL) {
            debt[1] = 0;
            PlayerGear.changed(player);
        }
        return burnt;
    }

    /**
     * Swaps in the reserve tank holding the most fuel the engine can burn, searching the backpack first
     * and the inventory only if the backpack has none. The old tank goes to the slot the new one came from.
     * Returns whether a swap happened.
     */
    public static boolean swapTank(Player player, JetpackEngine engine) {
        if (player.level().isClientSide() || worn(player) == null) return false;
        ItemStack current = tank(player);
        FluidStack inTank = FuelTankItem.fuel(current);
        // A current tank that still burns is kept even if a reserve holds more.
        if (!current.isEmpty() && !inTank.isEmpty() && engine.burns(inTank.getFluid())) return false; // current tank still burns: keep it

        Container gear = PlayerGear.container(player),
                inventory = player.getInventory(),
                from = null;
        int slot = -1, best = 0;
        // Reserve tanks sit in gear slots 2 up to 2 + capacity - 1.
        for (int i = 0, reserves = PlayerGear.capacity(player); i < reserves; i++) {
            int amount = burnable(gear.getItem(2 + i), engine);
            // A strict > keeps the first of equal tanks. Since best starts at 0, tanks with no
            // burnable fuel are never picked.
            if (amount > best) {
                best = amount;
                from = gear;
                slot = 2 + i;
            }
        }
        // Fall back to the player's main inventory.
        if (from == null) {
            // Slots 0 to 35 are the hotbar and main inventory. Armour and offhand are not
            // searched.
            for (int i = 0; i < 36; i++) {
                int amount = burnable(inventory.getItem(i), engine);
                if (amount > best) {
                    best = amount;
                    from = inventory;
                    slot = i;
                }
            }
        }
        if (from == null) return false;

        ItemStack fresh = from.getItem(slot);
        // The old tank goes back even if it is empty of burnable fuel. An empty tank slot leaves
        // the source slot empty.
        from.setItem(slot, current.isEmpty() ? ItemStack.EMPTY : current);
        gear.setItem(TANK_SLOT, fresh);
        from.setChanged();
        PlayerGear.changed(player);
        // Only message server players that have a connection.
        if (!(player instanceof ServerPlayer sp && sp.connection == null))
            player.sendOverlayMessage(WorklingLang.translateDirect("jetpack.tank_swapped", best));
        return true;
    }

    private static int burnable(ItemStack stack, JetpackEngine engine) {
        // Stacked tanks are skipped; only a single tank counts.
        if (!(stack.getItem() instanceof FuelTankItem) || stack.getCount() != 1) return 0;
        FluidStack fluid = FuelTankItem.fuel(stack);
        return engine.burns(fluid.getFluid()) ? fluid.getAmount() : 0;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity());
    }

    /** Held keys and fuel debt don't carry over a respawn. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        forget(event.getEntity());
    }

    /** Nor over a dimension change. */
    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        forget(event.getEntity());
    }

    /**
     * Afterwards the next tick starts with no keys held, no fractional debt and no firing state
     * recorded.
     */
    public static void forget(Player player) {
        STATE.remove(player.getUUID());
        DEBT.remove(player.getUUID());
    }

    /** The engine item for each engine type. */
    public static ItemStack engineStack(JetpackEngine engine) {
        return switch (engine) {
            case SOUL -> AllItems.SOUL_JETPACK_ENGINE.asStack();
            case BLAZE -> AllItems.BLAZE_JETPACK_ENGINE.asStack();
            case REDSTONE -> AllItems.REDSTONE_JETPACK_ENGINE.asStack();
            case GUNPOWDER -> AllItems.GUNPOWDER_JETPACK_ENGINE.asStack();
            case STEAM -> AllItems.STEAM_JETPACK_ENGINE.asStack();
        };
    }
}
