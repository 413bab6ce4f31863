package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllEntityTypes;
import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The book of delivery golems on virtual legs: each golem away from the world is stored
 * serialized together with its arrival time, its target point and its home chest. It is
 * placed back into the world when its leg ends, or earlier when the way ahead of it is
 * loaded and the leg can be resumed.
 */
@EventBusSubscriber
public class DeliveryTransits extends SavedData {

	record Transit(UUID golem, ResourceKey<Level> dimension, CompoundTag entity, long arrival,
			Vec3 point, BlockPos chest, Vec3 from, long depart, long start) {

		Transit(UUID golem, ResourceKey<Level> dimension, CompoundTag entity, long arrival, Vec3 point,
				BlockPos chest, Vec3 from, long depart) {
			this(golem, dimension, entity, arrival, point, chest, from, depart, depart);
		}

		static final Codec<Transit> CODEC = RecordCodecBuilder.create(i -> i.group(
				UUIDUtil.CODEC.fieldOf("Golem").forGetter(Transit::golem),
				Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(Transit::dimension),
				CompoundTag.CODEC.fieldOf("Entity").forGetter(Transit::entity),
				Codec.LONG.fieldOf("Arrival").forGetter(Transit::arrival),
				Vec3.CODEC.fieldOf("Point").forGetter(Transit::point),
				BlockPos.CODEC.fieldOf("Chest").forGetter(Transit::chest),
				Vec3.CODEC.optionalFieldOf("From", Vec3.ZERO).forGetter(Transit::from),
				Codec.LONG.optionalFieldOf("Depart", -1L).forGetter(Transit::depart),
				Codec.LONG.optionalFieldOf("Start", -1L).forGetter(Transit::start))
				.apply(i, Transit::new));

		boolean resumable() {
			// A negative depart marks a leg that cannot be resumed. Requiring arrival > depart
			// keeps at() from dividing by zero or a negative span.
			return depart >= 0 && arrival > depart;
		}

		// Position along the leg, interpolated by the time elapsed since departure.
		Vec3 at(long now) {
			// Only reached for resumable legs, so arrival > depart and the divisor is positive.
			// Example: depart 100, arrival 300, now 200 gives f = 0.5, halfway from "from" to
			// "point". The clamp pins times outside the leg to its ends.
			double f = Math.clamp(((double) (now - depart)) / (arrival - depart), 0.0, 1.0);
			return from.lerp(point, f);
		}

		// Position to show for the golem; legs without a departure time fall back to their
		// start time, and to the starting point when neither is usable.
		Vec3 shownAt(long now) {
			long begin = depart >= 0 ? depart : start;
			if (begin < 0 || arrival <= begin) return from;
			return from.lerp(point, Math.clamp(((double) (now - begin)) / (arrival - begin), 0.0, 1.0));
		}
	}

	private static final Codec<DeliveryTransits> CODEC = RecordCodecBuilder.create(i -> i.group(
			Transit.CODEC.listOf().optionalFieldOf("Transits", List.of()).forGetter(t -> t.transits),
			Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG).optionalFieldOf("Epochs", Map.of()).forGetter(t -> t.epochs))
			.apply(i, DeliveryTransits::new));

	public static final SavedDataType<DeliveryTransits> TYPE = new SavedDataType<>(Identifier.parse("workling:delivery_transits"),
			server -> new DeliveryTransits(List.of(), Map.of()), server -> CODEC);

	private final List<Transit> transits = new ArrayList<>();
	private final Map<UUID, Long> epochs = new HashMap<>();

	private DeliveryTransits(List<Transit> transits, Map<UUID, Long> epochs) {
		// The decoded collections are copied into mutable ones, because the book adds to and
		// removes from them.
		this.transits.addAll(transits);
		this.epochs.putAll(epochs);
	}

	public static DeliveryTransits get(net.minecraft.server.MinecraftServer server) {
		// One book in the overworld's data storage holds legs for every dimension, keyed by each
		// leg's dimension.
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	// All tick stamps in this book are taken from the overworld's game time.
	private static long now(net.minecraft.server.MinecraftServer server) {
		return server.overworld().getGameTime();
	}

	public long epoch(UUID golem) {
		// Golems never booked read 0, so their first leg gets epoch 1.
		return epochs.getOrDefault(golem, 0L);
	}

	public boolean inTransit(UUID golem) {
		return transits.stream().anyMatch(t -> t.golem().equals(golem));
	}

	@org.jetbrains.annotations.Nullable
	public Long arrivalOf(UUID golem) {
		return transits.stream().filter(t -> t.golem().equals(golem)).map(Transit::arrival).findFirst().orElse(null);
	}

	// Books the arrival and takes the golem out of the world for a virtual leg.
	public static void depart(DeliveryGolem golem, Vec3 target) {
		departFrom(golem, golem.position(), target, true);
	}

	public static void departFrom(DeliveryGolem golem, Vec3 from, Vec3 target, boolean resumable) {
		if (!(golem.level() instanceof ServerLevel level)) return;
		// Golems without a chest are never booked.
		if (golem.getChestPos() == null) return;
		get(level.getServer()).add(golem, level, from, target, resumable);
		golem.leaveForVirtualLeg();
	}

	// A leg that cannot be resumed partway: the golem only reappears at its arrival time.
	static void departStuck(DeliveryGolem golem, Vec3 target) {
		departFrom(golem, golem.position(), target, false);
	}

	// Books the leg without taking the golem out of the world itself.
	static void departOnUnload(DeliveryGolem golem, Vec3 target) {
		// The golem is not taken out of the world here, unlike departFrom.
		if (!(golem.level() instanceof ServerLevel level)) return;
		if (golem.getChestPos() == null) return;
		get(level.getServer()).add(golem, level, golem.position(), target, true);
	}

	private void add(DeliveryGolem golem, ServerLevel level, Vec3 from, Vec3 target, boolean resumable) {
		// The epoch is raised and set on the golem before it is serialized, so the stored copy
		// carries the newer epoch. Materialize relies on this to replace any older copy still in
		// the world.
		long epoch = epoch(golem.getUUID()) + 1;
		epochs.put(golem.getUUID(), epoch);
		golem.setEpoch(epoch);
		CompoundTag tag = save(golem, level);
		// Keeps at most one leg per golem, which inTransit and arrivalOf rely on when they take
		// the first match.
		transits.removeIf(x -> x.golem().equals(golem.getUUID()));
		long now = now(level.getServer());
		transits.add(new Transit(golem.getUUID(), level.dimension(), tag,
				now + legTicks(level, golem, from, target), target, golem.getChestPos().immutable(), from,
				resumable ? now : -1L, now));
		setDirty();
	}

	public static long legTicks(ServerLevel level, DeliveryGolem golem, Vec3 from, Vec3 to) {
		return DeliveryGolemRules.travelTicks(from.distanceTo(to),
				DeliveryWater.fraction(level, from, to), golem.hasBoat());
	}

	private static CompoundTag save(DeliveryGolem golem, ServerLevel level) {
		TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
		golem.saveWithoutId(out);
		return out.buildResult();
	}

	@org.jetbrains.annotations.Nullable
	private static DeliveryGolem restore(ServerLevel level, CompoundTag tag) {
		DeliveryGolem golem = AllEntityTypes.DELIVERY_GOLEM.get().create(level, EntitySpawnReason.LOAD);
		if (golem == null) return null;
		golem.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
		return golem;
	}

	// Processes the book every 10 server ticks, when it has anything in it.
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		var server = event.getServer();
		// Only every tenth server tick is handled, so an arrival can be placed up to 9 ticks late.
		if (server.getTickCount() % 10 != 0) return;
		DeliveryTransits t = get(server);
		if (t.transits.isEmpty()) return;
		t.process(server, now(server));
	}

	public void process(net.minecraft.server.MinecraftServer server, long now) {
		process(server, now, null);
	}

	// When only is given, just that golem's legs are processed.
	public void process(net.minecraft.server.MinecraftServer server, long now, @org.jetbrains.annotations.Nullable UUID only) {
		// One walk, two errands: landings that are owed, and walkers whose way came clear.
		java.util.List<Transit> due = new java.util.ArrayList<>();
		java.util.List<Transit> resumed = new java.util.ArrayList<>();
		java.util.Iterator<Transit> it = transits.iterator();
		// Matching entries are taken off the book before any are handled. That way resume and
		// arrive can add legs back to transits without touching the list being iterated. Those
		// legs wait for the next pass.
		while (it.hasNext()) {
			Transit x = it.next();
			if (only != null && !only.equals(x.golem())) continue;
			if (x.arrival() <= now) {
				due.add(x);
				it.remove();
			} else if (x.resumable() && canResume(server, x, now)) {
				resumed.add(x);
				it.remove();
			}
		}
		// The book is marked dirty only when something was taken off it.
		if (due.isEmpty() && resumed.isEmpty()) return;
		setDirty();
		// Resumed legs are placed before arrivals are handled.
		for (Transit x : resumed) {
			// A failure is logged and the loop goes on with the other legs. The leg is already off
			// the book at this point.
			try {
				resume(server, x, now);
			} catch (RuntimeException e) {
				Workling.LOGGER.error("Delivery golem {} could not come back on its route", x.golem(), e);
			}
		}
		for (Transit x : due) {
			try {
				arrive(server, x, now);
			} catch (RuntimeException e) {
				Workling.LOGGER.error("Delivery golem {} could not finish its virtual leg", x.golem(), e);
			}
		}
	}

	static final double RESUME_STEP = 8.0;
	static final double REDIRECT_DISTANCE = 16.0;

	static boolean canResume(net.minecraft.server.MinecraftServer server, Transit x, long now) {
		ServerLevel level = server.getLevel(x.dimension());
		if (level == null) return false;
		// Samples every RESUME_STEP blocks up to 24 blocks ahead along the leg; each must be entity-ticking.
		Vec3 at = x.at(now);
		double left = at.distanceTo(x.point());
		double ahead = Math.min(DeliveryGolem.LOOK_AHEAD, left);
		double d = 0.0;
		while (true) {
			double s = Math.min(d, ahead);
			Vec3 p = left < 1.0e-6 ? at : at.add(x.point().subtract(at).scale(s / left));
			if (!level.isPositionEntityTicking(BlockPos.containing(p))) return false;
			if (s >= ahead) return true;
			d += RESUME_STEP;
		}
	}

	// Places the golem back on the surface at its interpolated position along the leg.
	private void resume(net.minecraft.server.MinecraftServer server, Transit x, long now) {
		ServerLevel level = server.getLevel(x.dimension());
		DeliveryGolem golem = level == null ? null : restore(level, x.entity());
		if (golem == null) {
			// The leg goes back unchanged and is tried again on a later pass.
			transits.add(x);
			return;
		}
		Vec3 at = x.at(now);
		// Only x and z come from the interpolation. The height is taken from the heightmap so the
		// golem lands on the surface.
		int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				net.minecraft.util.Mth.floor(at.x), net.minecraft.util.Mth.floor(at.z));
		materialize(level, golem, new Vec3(at.x, top, at.z));
	}

	// Ends a leg: outbound golems deliver or move on to their next destination, returning
	// golems are placed at their chest or wait in the book until it is loaded.
	private void arrive(net.minecraft.server.MinecraftServer server, Transit x, long now) {
		ServerLevel level = server.getLevel(x.dimension());
		if (level == null) {
			transits.add(x);
			return;
		}
		DeliveryGolem golem = restore(level, x.entity());
		if (golem == null) return;
		DeliveryTrip trip = golem.getTrip();
		Vec3 home = AndesiteGolem.chestTop(x.chest());
		if (trip == null || trip.stage != DeliveryTrip.Stage.OUTBOUND) {
			if (level.isPositionEntityTicking(x.chest())) {
				materialize(level, golem, home);
				return;
			}
			// The chest is not loaded: check again in 20 ticks.
			transits.add(new Transit(x.golem(), x.dimension(), save(golem, level), now + 20,
					home, x.chest(), home, -1L, now));
			setDirty();
			return;
		}
		DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(level, x.chest(), trip.address);
		if (res.available()) {
			DeliveryDirectory.Destination dest = res.destination();
			// A player who moved too far from the leg's target gets a new leg to where they are now.
			if (dest.kind() == DeliveryDirectory.Kind.PLAYER && dest.point().distanceTo(x.point()) > REDIRECT_DISTANCE) {
				trip.target = dest.point();
				requeue(golem, level, x, x.point(), trip.target, now);
				return;
			}
			// A loaded destination gets the golem in person. An unloaded one is handed over
			// without the golem entering the world.
			if (level.isPositionEntityTicking(BlockPos.containing(dest.point()))) {
				materialize(level, golem, dest.point());
				return;
			}
			golem.handOver(level, dest, false);
		} else {
			golem.nextOrReturn(res.failure());
		}
		// Moves on to the next reachable address, or heads home when none is left.
		while (trip.stage == DeliveryTrip.Stage.OUTBOUND) {
			DeliveryDirectory.Resolution next = DeliveryDirectory.resolve(level, x.chest(), trip.address);
			if (next.available()) {
				trip.target = next.destination().point();
				requeue(golem, level, x, x.point(), trip.target, now);
				return;
			}
			golem.nextOrReturn(next.failure());
		}
		// The home leg is measured from the leg's target point.
		requeue(golem, level, x, x.point(), home, now);
	}

	public static Map<UUID, Vec3> virtualPositions(ServerLevel level) {
		DeliveryTransits t = get(level.getServer());
		long now = now(level.getServer());
		Map<UUID, Vec3> out = new HashMap<>();
		for (Transit x : t.transits) {
			if (x.dimension().equals(level.dimension())) out.put(x.golem(), x.shownAt(now));
		}
		return out;
	}

	private void requeue(DeliveryGolem golem, ServerLevel level, Transit x, Vec3 from, Vec3 to, long now) {
		transits.add(new Transit(x.golem(), x.dimension(), save(golem, level),
				now + legTicks(level, golem, from, to), to, x.chest(), from, now));
		setDirty();
	}

	// A stale copy with an older epoch is replaced; any other entity already holding the
	// id keeps its place and the restored golem is dropped.
	private static void materialize(ServerLevel level, DeliveryGolem golem, Vec3 point) {
		Entity there = level.getEntity(golem.getUUID());
		// A copy in the world with an older epoch was left behind by an earlier leg and is
		// removed. An equal or newer epoch, or any other entity with this id, wins.
		if (there instanceof DeliveryGolem old && old.epoch() < golem.epoch()) {
			old.discard();
		} else if (there != null) {
			return;
		}
		Vec3 spot = freeSpot(level, point, golem);
		golem.snapTo(spot.x, spot.y, spot.z, golem.getYRot(), 0);
		golem.setDeltaMovement(Vec3.ZERO);
		golem.resetTripProgress();
		level.addFreshEntity(golem);
	}

	// Uses the chest top when that is the target and free, otherwise searches rings of up
	// to 3 blocks around the point for standable ground, falling back to the point itself.
	private static Vec3 freeSpot(ServerLevel level, Vec3 point, DeliveryGolem golem) {
		BlockPos center = BlockPos.containing(point);
		BlockPos chest = golem.getChestPos();
		if (chest != null && center.equals(chest.above()) && AndesiteGolem.chestTopFree(level, chest)) {
			return AndesiteGolem.chestTop(chest);
		}
		for (int r = 0; r <= 3; r++) {
			for (int dy = -2; dy <= 2; dy++) {
				for (int dx = -r; dx <= r; dx++) {
					for (int dz = -r; dz <= r; dz++) {
						// Only cells on the square ring at distance r are visited. At r = 0 that
						// is the column above and below the center. The center itself is never
						// returned.
						if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
						BlockPos feet = center.offset(dx, dy, dz);
						if (standable(level, feet) && !feet.equals(center)) return Vec3.atBottomCenterOf(feet);
					}
				}
			}
		}
		return point;
	}

	private static boolean standable(ServerLevel level, BlockPos feet) {
		BlockPos below = feet.below();
		// Needs a sturdy top face below, no collision at the feet or head block, and no fluid at
		// the feet.
		return level.getBlockState(below).isFaceSturdy(level, below, net.minecraft.core.Direction.UP)
				&& level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
				&& level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()
				&& level.getFluidState(feet).isEmpty();
	}

	// Takes the golem's leg off the book and places it on top of its chest.
	@org.jetbrains.annotations.Nullable
	public static DeliveryGolem recall(ServerLevel level, UUID golemId) {
		DeliveryTransits t = get(level.getServer());
		java.util.Iterator<Transit> it = t.transits.iterator();
		while (it.hasNext()) {
			Transit x = it.next();
			// Legs booked in another dimension are left alone.
			if (!x.golem().equals(golemId) || !x.dimension().equals(level.dimension())) continue;
			it.remove();
			t.setDirty();
			DeliveryGolem golem = restore(level, x.entity());
			if (golem == null) return null;
			golem.recalled();
			Vec3 home = AndesiteGolem.chestTop(x.chest());
			golem.snapTo(home.x, home.y, home.z, golem.getYRot(), 0);
			level.addFreshEntity(golem);
			return golem;
		}
		return null;
	}

}
