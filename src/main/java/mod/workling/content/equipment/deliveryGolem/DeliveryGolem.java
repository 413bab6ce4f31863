/*
 * Runs a delivery golem: it takes a box from its chest, walks to the resolved address, hands the
 * box over, and returns. Every 20 ticks `aiStep` refreshes the golem's directory entry and, when
 * it is home and idle, starts a trip. `TripGoal` drives walking and switches to a booked virtual
 * leg when the way ahead is unloaded or the golem stops gaining ground. Handing over or failing
 * flips the trip to returning. Arriving home, being recalled, or unloading with the chunk each end
 * or book the trip.
 */
package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;

import java.util.EnumSet;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Carries a box from its chest to an address and comes back. It walks while the way ahead is loaded; where it is
 * not, the golem leaves the world on a virtual leg booked in {@link DeliveryTransits}.
 */
public class DeliveryGolem extends AndesiteGolem {

    /** Blocks of the way ahead that must be loaded to walk on, as far as the book looks before resuming a leg. */
    static final double LOOK_AHEAD = 24;
    /** Ticks a walking golem may come no nearer before it goes the rest of its leg out of the world. */
    static final int STUCK_TICKS = 100;

    /**
     * Null while idle; the trip holds stage, address, target and box.
     */
    private @Nullable DeliveryTrip trip;
    /**
     * Stored and saved with the golem; set only from outside this class.
     */
    private long epoch;
    private @Nullable String lastResult;

    public DeliveryGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerJobGoals() {
        goalSelector.addGoal(1, new TripGoal());
    }

    /** A golem on a trip does not stop for the night. */
    @Override
    protected boolean restRule() {
        // An idle golem follows the inherited rest rule.
        return trip == null && super.restRule();
    }

    /** Sets out with the box for the address, heading for the target. */
    public void startTrip(ItemStack box, String address, Vec3 target) {
        // A copy of the box is kept, so later changes to the caller's stack do not reach the trip.
        trip = new DeliveryTrip(DeliveryTrip.Stage.OUTBOUND, address, target, box.copy());
    }

    public @Nullable DeliveryTrip getTrip() {
        return trip;
    }

    /** The box on its way, or null once handed over or without a trip. */
    public @Nullable ItemStack carriedPackage() {
        return trip == null || trip.box.isEmpty() ? null : trip.box;
    }

    /** How the last trip ended: "delivered", "left_offline" or a failure's key; null before any. */
    public @Nullable String lastResult() {
        return lastResult;
    }

    public long epoch() {
        return epoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    /** A boat in hand takes the golem across water faster. */
    public boolean hasBoat() {
        return getCarried().getItem() instanceof BoatItem;
    }

    /** Leaves the world; the book of transits holds the golem until its leg ends. */
    public void leaveForVirtualLeg() {
        discard();
    }

    /**
     * Hands the box over at the destination. A player who is offline finds it on the ground where last seen; any
     * other failure sends the golem on with the box.
     */
    public void handOver(ServerLevel level, DeliveryDirectory.Destination destination, boolean inPerson) {
        // On success, and on an offline player, the golem returns empty-handed; any other failure
        // sends it home still carrying the box.
        DeliveryDirectory.Failure failure = DeliveryDirectory.deliver(level, destination, trip.box, getCustomName());
        if (failure == DeliveryDirectory.Failure.OFFLINE && destination.kind() == DeliveryDirectory.Kind.PLAYER) {
            DeliveryDirectory.leaveOnGround(level, destination.point(), trip.box);
            turnBack("left_offline", ItemStack.EMPTY);
        } else if (failure == null) {
            turnBack("delivered", ItemStack.EMPTY);
        } else {
            nextOrReturn(failure);
        }
    }

    /** A trip has one address, so after a failure the golem heads home with the box. */
    public void nextOrReturn(DeliveryDirectory.Failure failure) {
        turnBack(failure.key, trip.box);
    }

    /**
     * Only the stage changes to returning; `TripGoal` then steers to the chest top instead of the
     * target.
     */
    private void turnBack(String result, ItemStack box) {
        lastResult = result;
        trip.box = box;
        trip.stage = DeliveryTrip.Stage.RETURNING;
    }

    /** Back in the world after a virtual leg: the walk starts afresh. */
    public void resetTripProgress() {
        getNavigation().stop();
    }

    /** Called home: the trip ends and the box goes back into the chest. */
    public void recalled() {
        // Whatever box the trip holds, empty or not, goes back before the trip is cleared.
        if (trip != null)
            bringBack(trip.box);
        trip = null;
    }

    /** A box that came back goes into the chest's package store; what has no room there goes into the chest. */
    private void bringBack(ItemStack box) {
        AndesiteGolemChestBlockEntity chest = getChest();
        // `addItem` returns what did not fit, and that goes to `putBack`. Without a chest, or with
        // an empty box, the box goes to `putBack` unchanged.
        putBack(chest == null || box.isEmpty() ? box : DeliveryPackages.packages(chest).addItem(box));
    }

    /** A golem on a trip whose chunk unloads with it books the rest of its leg; the chunk keeps the golem itself. */
    @Override
    public void remove(RemovalReason reason) {
        // Only a chunk unload books the leg. An outbound golem books toward the target, a
        // returning one toward the chest top.
        if (reason == RemovalReason.UNLOADED_TO_CHUNK && trip != null && getChestPos() != null)
            DeliveryTransits.departOnUnload(this,
                trip.stage == DeliveryTrip.Stage.OUTBOUND ? trip.target : chestTop(getChestPos()));
        super.remove(reason);
    }

    /** Keeps the golem's route entry in the directory up to date, and sets out with the next box. */
    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on the server only, once every 20 ticks.
        if (level() instanceof ServerLevel level && tickCount % 20 == 0) {
            DeliveryDirectory.noteDeliveryGolem(this);
            takeNextBox(level);
        }
    }

    /** At home without a trip, the golem takes the first box in its chest whose address answers, and sets out. */
    private void takeNextBox(ServerLevel level) {
        AndesiteGolemChestBlockEntity chest = getChest();
        // Starts only when idle, with a chest, and within 1.5 blocks of the chest top.
        if (trip != null || chest == null || position().distanceTo(chestTop(getChestPos())) > 1.5)
            return;
        SimpleContainer boxes = chest.getContainer();
        for (int i = 0; i < boxes.getContainerSize(); i++) {
            String address = PackageItem.getAddress(boxes.getItem(i));
            // Skips non-packages, and addresses the package store marks as delivered.
            if (!PackageItem.isPackage(boxes.getItem(i)) || DeliveryPackages.isDelivered(address))
                continue;
            DeliveryDirectory.Resolution resolution = DeliveryDirectory.resolve(level, getChestPos(), address);
            if (resolution.available()) {
                // `removeItemNoUpdate` does not mark the chest, so `setChanged` follows;
                // `startTrip` keeps its own copy of the removed stack.
                startTrip(boxes.removeItemNoUpdate(i), address, resolution.destination().point());
                chest.setChanged();
                return;
            }
        }
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (trip != null)
            output.store("Trip", DeliveryTrip.CODEC, trip);
        output.putLong("Epoch", epoch);
        if (lastResult != null)
            output.store("LastResult", Codec.STRING, lastResult);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without a trip loads idle, the epoch defaults to 0, and no result means no trip
        // has ended yet.
        trip = input.read("Trip", DeliveryTrip.CODEC).orElse(null);
        epoch = input.getLongOr("Epoch", 0);
        lastResult = input.read("LastResult", Codec.STRING).orElse(null);
    }

    /**
     * Walks the trip while the way ahead is loaded, and books a virtual leg where it is not; a golem that comes no
     * nearer for {@link #STUCK_TICKS} goes the rest as a leg that only ends at its arrival. At the target it hands
     * the box over; at home it puts back what it brought back and the trip ends.
     */
    private class TripGoal extends Goal {
        private int ticks;
        private int stuck;
        /**
         * Starts at the largest value, so the first tick always counts as progress and resets the
         * stuck counter.
         */
        private double nearest = Double.MAX_VALUE;
        private @Nullable Vec3 heading;

        TripGoal() {
            // Claims movement only, so goals using other flags can run at the same time.
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return trip != null && getChestPos() != null && level() instanceof ServerLevel;
        }

        @Override
        public void tick() {
            ServerLevel level = (ServerLevel) level();
            boolean outbound = trip.stage == DeliveryTrip.Stage.OUTBOUND;
            Vec3 to = outbound ? trip.target : chestTop(getChestPos());
            double distance = position().distanceTo(to);
            // Beyond 24 blocks, the point checked is 24 blocks along the straight line; at
            // distance 96 that is a quarter of the way.
            Vec3 ahead = distance <= LOOK_AHEAD ? to : position().lerp(to, LOOK_AHEAD / distance);
            // A point whose chunk is not entity-ticking ends the walk here; the leg is booked and
            // the golem leaves.
            if (!level.isPositionEntityTicking(BlockPos.containing(ahead))) {
                DeliveryTransits.depart(DeliveryGolem.this, to);
                return;
            }
            // Progress means a new target, or getting at least half a block nearer than the best
            // so far. Anything else counts toward 100 stuck ticks.
            if (!to.equals(heading) || distance < nearest - 0.5) {
                heading = to;
                nearest = distance;
                stuck = 0;
            } else if (++stuck >= STUCK_TICKS) {
                DeliveryTransits.departStuck(DeliveryGolem.this, to);
                return;
            }
            if (distance > 1.5) {
                // The path is re-issued every 20 ticks, or as soon as navigation finishes, so a
                // moving target is followed.
                if (ticks++ % 20 == 0 || getNavigation().isDone())
                    getNavigation().moveTo(to.x, to.y, to.z, 1);
                return;
            }
            getNavigation().stop();
            if (outbound) {
                // A player who moved on is followed to where they are now.
                DeliveryDirectory.Resolution resolution = DeliveryDirectory.resolve(level, getChestPos(), trip.address);
                if (!resolution.available())
                    nextOrReturn(resolution.failure());
                else if (resolution.destination().point().distanceTo(to) > 3)
                    trip.target = resolution.destination().point();
                else
                    handOver(level, resolution.destination(), true);
            } else {
                // After a hand-over the box is empty; after a failure it is the undelivered box,
                // which goes back into the chest.
                bringBack(trip.box);
                trip = null;
            }
        }
    }
}
