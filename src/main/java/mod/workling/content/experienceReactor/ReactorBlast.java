package mod.workling.content.experienceReactor;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import mod.workling.Workling;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Experience Reactor breach. The core within {@link #DISINTEGRATE} is cleared at once when the blast starts; beyond
 * it blocks break with a chance that falls off with distance, worked off chunk by chunk over the following ticks within
 * a per-tick time budget. Entities are hurt and knocked back along the same gradient. Blocks of other reactors nearby
 * are spared.
 */
@EventBusSubscriber
public final class ReactorBlast {

	/** Distance (before {@link #scale}) within which every breakable block breaks. */
	public static final float FULL = 20;
	/** Core radius that is cleared at once when the blast starts. */
	public static final float DISINTEGRATE = 8;
	/** Ring width past {@link #FULL}; the break chance drops by {@link #STEP_FALL} per ring. */
	public static final float STEP = 5;
	public static final float STEP_FALL = 0.2f;
	/** Outer radius of block damage. */
	public static final float REACH = 40;
	/** Outer radius of entity damage. */
	public static final float HURT = 40;
	public static final float SIREN = 45;
	/** Fluids and waterlogging are removed within this distance. */
	public static final float EVAPORATE = 38;
	public static final double KNOCKBACK = 1;
	/** Health an entity at exactly {@link #HURT} keeps. */
	public static final float RIM_HEALTH_LEFT = 2;
	/** Damage dealt within {@link #FULL}. */
	public static final float KILL = 1e6f;
	public static final int SWEEP_TICKS = 100;
	/** Multiplier applied to all blast distances. */
	public static float scale = 1;
	/** Chance that a block with at least {@link #HARD_RESISTANCE} explosion resistance still breaks. */
	public static final float HARD_BREAK_CHANCE = 0.8f;
	public static final float HARD_RESISTANCE = 600;

	/** Break chance at distance {@code d}: certain within {@link #FULL}, then one {@link #STEP_FALL} less per ring. */
	public static float breakChance(double d) {
		if (d <= FULL) return 1;
		if (d > REACH) return 0;
		// The small epsilon keeps a ring's outer edge in that ring. d 25 gives ceil(0.999999) = 1
		// and chance 0.8, d 26 gives 2 and 0.6, and d 40 gives 0.2.
		return Math.max(0, 1 - STEP_FALL * (float) Math.ceil((d - FULL) / STEP - 1e-6));
	}

	/** Damage at distance {@code d}: {@link #KILL} within {@link #FULL}, then falling linearly so that an entity at
	 *  {@link #HURT} keeps {@link #RIM_HEALTH_LEFT} of its maximum health. */
	public static float harm(double d, float maxHealth) {
		if (d <= FULL) return KILL;
		if (d > HURT) return 0;
		// With maxHealth 20, d 30 gives 20 - 2 * 10 / 20 = 19 and d 40 gives 18.
		return (float) (maxHealth - RIM_HEALTH_LEFT * (d - FULL) / (HURT - FULL));
	}

	// tickets left over from an earlier run are dropped when the world loads
	public static final TicketController CHUNKS = new TicketController(Workling.asResource("experience_reactor_blast"),
		(level, tickets) -> {
			// The keys are copied first because removing tickets changes the map being iterated.
			for (BlockPos owner : List.copyOf(tickets.getBlockTickets().keySet()))
				tickets.removeAllTickets(owner);
		});

	private final ResourceKey<Level> dimension;
	private final BlockPos centre;
	private final float r;
	private final float core;
	private final RandomSource random;

	/** Chunks still to be processed, nearest first. */
	private final Deque<ChunkPos> chunks = new ArrayDeque<>();
	// chunks this blast force-loaded, released when it is done
	private final List<ChunkPos> ticketed = new ArrayList<>();
	private ChunkPos current;
	private int index;
	private int age;
	/** Other reactors within reach, whose blocks are spared. */
	private final List<BlockPos> others;

	private ReactorBlast(ServerLevel level, BlockPos centre, float r) {
		this.dimension = level.dimension();
		this.centre = centre.immutable();
		this.r = r;
		this.core = DISINTEGRATE * scale;
		this.random = RandomSource.create(level.getRandom().nextLong());
		// Spared blocks lie up to one block aside and two below a reactor, about 2.45 blocks away.
		// The margin of 3 catches reactors just outside r whose blocks are inside it.
		this.others = ReactorRegistry.get(level.getServer()).reactorsNear(dimension, centre, r + 3);
		ChunkPos middle = ChunkPos.containing(centre);
		// This reaches one chunk beyond the radius and is then trimmed by nearest. With r 40 it
		// scans a 9 by 9 grid.
		int reach = (int) Math.ceil(r / 16f) + 1;
		// nearest chunks first
		List<ChunkPos> all = new ArrayList<>();
		for (int dx = -reach; dx <= reach; dx++)
			for (int dz = -reach; dz <= reach; dz++) {
				ChunkPos c = new ChunkPos(middle.x() + dx, middle.z() + dz);
				if (nearest(c) <= r * r) all.add(c);
			}
		all.sort(java.util.Comparator.comparingDouble(this::nearest));
		chunks.addAll(all);
		// keep the affected chunks loaded until the blast is done
		for (ChunkPos c : all)
			if (CHUNKS.forceChunk(level, centre, c.x(), c.z(), true, false))
				ticketed.add(c);
	}

	/** Squared horizontal distance from the centre to the nearest block of the chunk. */
	private double nearest(ChunkPos c) {
		double dx = Math.max(0, Math.max(c.getMinBlockX() - centre.getX(), centre.getX() - c.getMaxBlockX()));
		double dz = Math.max(0, Math.max(c.getMinBlockZ() - centre.getZ(), centre.getZ() - c.getMaxBlockZ()));
		return dx * dx + dz * dz;
	}

	/** Starts the breach now and queues the crumble for the ticks that follow. */
	public static void start(ServerLevel level, BlockPos pos) {
		// r is 40 at scale 1, and the effects-only explosion has power r / 2.
		float r = Math.max(REACH, EVAPORATE) * scale;
		// effects only: SparingBlocks keeps every block and entity untouched
		level.explode(null, damageSource(level), new SparingBlocks(),
			pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, r / 2, false, Level.ExplosionInteraction.NONE);
		ReactorBlast blast = new ReactorBlast(level, pos, r);
		Sweep sweep = new Sweep(level.dimension(), blast.centre, blast.core);
		// The sweep is registered before hurt, so reactor kills in the core already drop nothing.
		// disintegrate fills stays before the first clear, which would otherwise remove the
		// resisting blocks as well.
		SWEEPS.add(sweep);
		hurt(level, blast.centre);
		// the core goes now, synchronously
		blast.disintegrate(level, sweep);
		sweep.clear(level);
		ACTIVE.add(blast);
	}

	/** Removes non-player entities in the core and hurts and knocks back living ones out to {@link #HURT}. */
	private static void hurt(ServerLevel level, BlockPos centre) {
		Vec3 c = Vec3.atCenterOf(centre);
		double reach = HURT * scale;
		DamageSource source = damageSource(level);
		for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(c, c).inflate(reach))) {
			double d = entity.position().distanceTo(c);
			if (d > reach || entity.isSpectator()) continue;
			if (entity instanceof net.minecraft.world.entity.player.Player player && player.isCreative()) continue;
			// Players in the core are not discarded; they take KILL damage instead. Creative
			// players and spectators were skipped above.
			if (d <= DISINTEGRATE * scale && !(entity instanceof net.minecraft.world.entity.player.Player)) {
				entity.discard();
			} else if (entity instanceof LivingEntity living) {
				// Distances are divided by scale because harm works in unscaled units.
				living.hurtServer(level, source, harm(d / scale, living.getMaxHealth()));
				if (living.isAlive()) {
					living.knockback(KNOCKBACK, c.x - living.getX(), c.z - living.getZ(), source, 0);
					living.needsSync = true; // send the new velocity to the client
				}
			}
		}
	}

	/** Clears the core; blocks that resist are recorded so the sweep leaves them standing. */
	private void disintegrate(ServerLevel level, Sweep sweep) {
		int reach = (int) Math.ceil(core);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int dx = -reach; dx <= reach; dx++)
			for (int dy = -reach; dy <= reach; dy++)
				for (int dz = -reach; dz <= reach; dz++) {
					pos.setWithOffset(centre, dx, dy, dz);
					if (pos.distSqr(centre) > core * core || level.isOutsideBuildHeight(pos)) continue;
					BlockState state = level.getBlockState(pos);
					if (state.isAir()) continue;
					// Liquids go regardless of resistance and without a random draw.
					if (!spared(pos) && (liquid(state) || breaks(level, pos, state)))
						vanish(level, pos);
					else
						sweep.stays.add(pos.asLong());
				}
	}

	/** Removes a block without drops, emptying its container first. */
	static void vanish(ServerLevel level, BlockPos pos) {
		// The contents are cleared first so that removing the block spills no items.
		if (level.getBlockEntity(pos) instanceof Container container)
			container.clearContent();
		// Without UPDATE_NEIGHBORS, neighbours are not notified of the removal.
		level.setBlock(pos, Blocks.AIR.defaultBlockState(),
			Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SUPPRESS_DROPS);
	}

	private static boolean liquid(BlockState state) {
		return state.getBlock() instanceof LiquidBlock || state.getBlock() instanceof BubbleColumnBlock;
	}

	/** Unbreakable blocks never break; very resistant ones only with {@link #HARD_BREAK_CHANCE}. */
	private boolean breaks(ServerLevel level, BlockPos pos, BlockState state) {
		if (state.getDestroySpeed(level, pos) < 0) return false;
		// The random draw happens only for blocks at or above HARD_RESISTANCE.
		return state.getBlock().getExplosionResistance() < HARD_RESISTANCE || random.nextFloat() < HARD_BREAK_CHANCE;
	}

	/** Keeps the core clear for a while: removes non-player entities and every block not recorded in {@code stays}. */
	private static final class Sweep {
		final ResourceKey<Level> dimension;
		final BlockPos centre;
		final float r;
		/** Blocks that resisted the disintegration and are left standing. */
		final LongOpenHashSet stays = new LongOpenHashSet();
		/** Remaining ticks. */
		int left = SWEEP_TICKS;

		Sweep(ResourceKey<Level> dimension, BlockPos centre, float r) {
			this.dimension = dimension;
			this.centre = centre;
			this.r = r;
		}

		boolean inside(Level level, Vec3 at) {
			return level.dimension() == dimension
				&& at.distanceToSqr(Vec3.atCenterOf(centre)) <= r * r;
		}

		void clear(ServerLevel level) {
			Vec3 c = Vec3.atCenterOf(centre);
			for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(c, c).inflate(r))) {
				// Players are never removed by the sweep.
				if (entity instanceof Player || entity.position().distanceToSqr(c) > r * r)
					continue;
				entity.discard();
			}
			int reach = (int) Math.ceil(r);
			BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
			for (int dx = -reach; dx <= reach; dx++)
				for (int dy = -reach; dy <= reach; dy++)
					for (int dz = -reach; dz <= reach; dz++) {
						pos.setWithOffset(centre, dx, dy, dz);
						// Anything non-air that is not recorded in stays is removed, including
						// blocks placed or fluids that flowed in after the start.
						if (pos.distSqr(centre) <= r * r && !level.isOutsideBuildHeight(pos) && !level.getBlockState(pos).isAir()
								&& !stays.contains(pos.asLong()))
							vanish(level, pos);
					}
		}
	}

	private static final List<Sweep> SWEEPS = new ArrayList<>();

	/** Entities killed by the reactor inside a sweep drop nothing. */
	@SubscribeEvent
	public static void onLivingDrops(net.neoforged.neoforge.event.entity.living.LivingDropsEvent event) {
		// Deaths from other sources inside a sweep keep their drops.
		if (!(event.getSource() instanceof ReactorDamage)) return;
		LivingEntity victim = event.getEntity();
		for (Sweep sweep : SWEEPS)
			if (sweep.inside(victim.level(), victim.position())) {
				event.setCanceled(true);
				return;
			}
	}

	public static boolean running() {
		return !ACTIVE.isEmpty() || !SWEEPS.isEmpty();
	}

	/** Finishes every blast now, without a time budget, and runs the sweeps once more. */
	public static void finishAll(MinecraftServer server) {
		while (!ACTIVE.isEmpty())
			tickAll(server, Long.MAX_VALUE);
		sweepAll(server);
	}

	public static void sweepAll(MinecraftServer server) {
		// Unlike the tick, this does not count a sweep down.
		for (Sweep sweep : List.copyOf(SWEEPS)) {
			ServerLevel level = server.getLevel(sweep.dimension);
			if (level != null)
				sweep.clear(level);
		}
	}

	/**
	 * Afterwards onLivingDrops cancels nothing, and running ignores sweeps.
	 */
	public static void endSweeps() {
		SWEEPS.clear();
	}

	private static final List<ReactorBlast> ACTIVE = new ArrayList<>();

	/** Wall-clock time per server tick spent on blasts. */
	private static final long BUDGET_NANOS = 8_000_000;

	/** After this many ticks, chunks that are still not loaded are dropped from the queue. */
	private static final int LOAD_WAIT_TICKS = 20 * 30;

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (!ACTIVE.isEmpty())
			tickAll(event.getServer(), BUDGET_NANOS);
		// A sweep clears once per tick until left reaches zero. With left 100 that is 100 clears
		// after the one in start.
		for (Sweep sweep : List.copyOf(SWEEPS)) {
			ServerLevel level = event.getServer().getLevel(sweep.dimension);
			if (level != null) sweep.clear(level);
			if (level == null || --sweep.left <= 0) SWEEPS.remove(sweep);
		}
	}

	private static void tickAll(MinecraftServer server, long budget) {
		// Long.MAX_VALUE means no budget. It is not added to nanoTime, because that sum would
		// overflow.
		long end = budget == Long.MAX_VALUE ? Long.MAX_VALUE : System.nanoTime() + budget;
		// This iterates a copy because finished blasts are removed from ACTIVE inside the loop.
		// All blasts share one deadline, so earlier ones may use all of it.
		for (ReactorBlast blast : List.copyOf(ACTIVE)) {
			ServerLevel level = server.getLevel(blast.dimension);
			// A blast leaves ACTIVE and releases its tickets once it has finished or its level is
			// gone. Otherwise it stays for the next tick.
			if (level == null || blast.work(level, end, budget == Long.MAX_VALUE))
				blast.release(server);
			else continue;
			ACTIVE.remove(blast);
		}
	}

	/** Works through the queued chunks until {@code end}; returns true once none are left. With {@code now}, chunks
	 *  are loaded on demand instead of waiting for them. */
	private boolean work(ServerLevel level, long end, boolean now) {
		// age counts calls to work: one per server tick, or one per pass in finishAll.
		age++;
		int minY = Math.max(level.getMinY(), (int) Math.floor(centre.getY() - r));
		int maxY = Math.min(level.getMaxY(), (int) Math.ceil(centre.getY() + r));
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int skipped = 0;
		while (System.nanoTime() < end) {
			if (current == null) {
				if (chunks.isEmpty()) return true;
				ChunkPos next = chunks.poll();
				LevelChunk chunk = now ? level.getChunk(next.x(), next.z())
					: level.getChunkSource().getChunkNow(next.x(), next.z());
				if (chunk == null) {
					// not loaded yet: retry later, unless it has been waited for too long
					if (age < LOAD_WAIT_TICKS)
						chunks.addLast(next);
					// every queued chunk was skipped in this pass
					if (++skipped > chunks.size())
						return false;
					continue;
				}
				current = next;
				index = 0;
			}
			// The chunk is looked up again for each batch because it may have unloaded since the
			// previous tick.
			LevelChunk chunk = level.getChunkSource().getChunkNow(current.x(), current.z());
			if (chunk == null) {
				// unloaded under us; retry it later
				chunks.addLast(current);
				current = null;
				continue;
			}
			int step = 0;
			// index packs (y - minY) << 8 | lz << 4 | lx, so 419 is y = minY + 1, lz 10, lx 3. At
			// most 512 columns, two layers, are done between checks of the clock.
			while (step < 512 && index < (maxY - minY + 1) << 8) {
				int y = minY + (index >> 8);
				int lx = index & 15, lz = index >> 4 & 15;
				// skip sections that hold only air
				if ((((index & 255) == 0 && (y & 15) == 0) || index == 0)
					&& chunk.getSection(chunk.getSectionIndex(y)).hasOnlyAir()) {
					// An all-air section is skipped whole. index jumps to the last column of the
					// section's top layer, clamped to maxY, and the increment below lands on the
					// next layer. With minY 0 and y 16 it becomes 32 * 256 - 1, then 8192, which
					// is y 32.
					index = ((Math.min(maxY, (y & ~15) + 15) - minY + 1) << 8) - 1;
					step++;
					index++;
					continue;
				}
				pos.set(current.getMinBlockX() + lx, y, current.getMinBlockZ() + lz);
				blast(level, pos);
				step++;
				index++;
			}
			if (index >= (maxY - minY + 1) << 8)
				current = null;
		}
		return false;
	}

	private void blast(ServerLevel level, BlockPos.MutableBlockPos pos) {
		double d2 = pos.distSqr(centre);
		// The core was already handled by disintegrate.
		if (d2 > r * r || d2 <= core * core) return;
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || spared(pos)) return;
		// d is in unscaled units, matching breakChance and EVAPORATE.
		double d = Math.sqrt(d2) / scale;
		if (liquid(state)) {
			// Liquids never break by chance. Beyond EVAPORATE they stay.
			if (d <= EVAPORATE) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
			return;
		}
		// A hard block must pass both draws, so at d 30 it breaks with chance 0.6 * 0.8 = 0.48.
		if (random.nextFloat() < breakChance(d) && breaks(level, pos, state)) {
			level.setBlock(pos, Blocks.AIR.defaultBlockState(),
				Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SUPPRESS_DROPS);
			return;
		}
		// blocks that stand within EVAPORATE lose their water
		if (d <= EVAPORATE && state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED))
			level.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, false), Block.UPDATE_ALL);
	}

	/** Whether the block belongs to another reactor: its own position, the 3x3 layer below and the block under that. */
	private boolean spared(BlockPos pos) {
		for (BlockPos o : others) {
			int dy = pos.getY() - o.getY();
			if (dy > 0 || dy < -2) continue;
			int dx = Math.abs(pos.getX() - o.getX()), dz = Math.abs(pos.getZ() - o.getZ());
			if (dy == 0 ? dx == 0 && dz == 0 : dy == -1 ? dx <= 1 && dz <= 1 : dx == 0 && dz == 0)
				return true;
		}
		return false;
	}

	private void release(MinecraftServer server) {
		ServerLevel level = server.getLevel(dimension);
		if (level != null)
			for (ChunkPos c : ticketed)
				CHUNKS.forceChunk(level, centre, c.x(), c.z(), false, false);
		ticketed.clear();
	}

	/** Lets the vanilla explosion neither break blocks nor touch entities. */
	private static final class SparingBlocks extends net.minecraft.world.level.ExplosionDamageCalculator {
		public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
			return false;
		}

		public float getKnockbackMultiplier(Entity entity) {
			return 0; // knockback is applied in hurt
		}

		public java.util.Optional<Float> getBlockExplosionResistance(Explosion e, BlockGetter level, BlockPos pos, BlockState state, FluidState fluid) {
			// Every non-air block or fluid gets maximum resistance, so the explosion's rays stop
			// at the first solid block.
			return state.isAir() && fluid.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(Float.MAX_VALUE);
		}

		public boolean shouldBlockExplode(Explosion e, BlockGetter l, BlockPos p, BlockState s, float power) {
			return false;
		}
	}

	public static DamageSource damageSource(Level level) {
		return new ReactorDamage(level.registryAccess()
			.lookupOrThrow(Registries.DAMAGE_TYPE)
			.getOrThrow(mod.workling.AllDamageTypes.EXPERIENCE_REACTOR));
	}

	/**
	 * This subclass marks reactor damage for onLivingDrops.
	 */
	public static final class ReactorDamage extends net.minecraft.world.damagesource.DamageSource {
		ReactorDamage(Holder<net.minecraft.world.damagesource.DamageType> t) {
			super(t);
		}

		public static final int MESSAGES = 5;

		@Override
		public Component getLocalizedDeathMessage(LivingEntity victim) {
			// one of MESSAGES variants: death.attack.<type>.1 to .5
			return Component.translatable(
				"death.attack." + type().msgId() + "." + (1 + victim.getRandom().nextInt(MESSAGES)),
				victim.getDisplayName());
		}
	}
}
