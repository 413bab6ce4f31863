package mod.workling.content.experienceReactor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mod.workling.Workling;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Every Experience Reactor in every dimension, plus the bookkeeping that decides an owner is away.
 *
 * <h3>Away time</h3>
 * Per owner, a counter of ticks that the owner has not been on the server. It resets while they
 * are online. At {@link #AWAY_LIMIT_TICKS} every lodestone under that owner's reactors breaks and
 * the reactors stop working.
 *
 * <h3>Keeping chunks loaded</h3>
 * While a reactor works it force-loads chunks around itself; see {@link #wanted}.
 */
@EventBusSubscriber
public class ReactorRegistry extends SavedData {

    /**
     * The ticket controller for this mod's reactors. On load it removes every ticket whose owning
     * position is no longer a tracked reactor.
     */
    public static final TicketController CHUNKS = new TicketController(
        Workling.asResource("experience_reactor"),
        (level, helper) -> {
            MinecraftServer server = level.getServer();
            // The overworld can still be missing while levels load, and get would fail without it;
            // with no registry every ticket is dropped.
            ReactorRegistry reactors = server.overworld() == null ? null : get(server);
            // Copied first because tickets are removed from the same map during the loop.
            for (BlockPos pos : List.copyOf(helper.getBlockTickets().keySet()))
                if (reactors == null || reactors.entry(level.dimension(), pos) == null)
                    helper.removeAllTickets(pos);
        }
    );

    /** 720 Minecraft days - ten real days. */
    public static final long AWAY_LIMIT_TICKS = 17_280_000;

    /** Three Minecraft days - one real hour. */
    public static final long RADIOACTIVE_TICKS = 72_000;

    /** How long each dose of poison lasts; it is re-applied every second while inside an area. */
    private static final int POISON_TICKS = 60;

    /**
     * Test hook: pins the server's simulation distance, so the per-owner reactor limit can be
     * exercised single-player. Null in play.
     */
    @Nullable
    public static Integer testSimulationDistance;

    /** Test hook: the owners treated as online whatever their real session states. */
    public static final Set<UUID> TEST_ONLINE = ConcurrentHashMap.newKeySet();

    /** One tracked reactor. */
    public static final class Entry {

        final ResourceKey<Level> dimension;
        final BlockPos pos;
        @Nullable UUID owner;
        /** The reactor's place in the order they were built - oldest first, its sequence number. */
        final long placed;
        boolean onLodestone;
        ReactorStage heat;

        /** The chunks this reactor currently holds, as packed chunk positions. */
        transient Set<Long> ticketed = new HashSet<>();
        /** Whether the held chunks have been brought in line with what is actually force-loaded
         *  since this registry was loaded from disk. */
        transient boolean synced;

        Entry(ResourceKey<Level> dimension, BlockPos pos, @Nullable UUID owner, long placed, boolean onLodestone, ReactorStage heat) {
            this.dimension = dimension;
            // Copied as immutable so a mutable position passed in cannot later move the key or the
            // tickets' owner.
            this.pos = pos.immutable();
            this.owner = owner;
            this.placed = placed;
            this.onLodestone = onLodestone;
            this.heat = heat;
        }

        /** Who owns this reactor, if known. */
        @Nullable
        public UUID owner() { return owner; }

        /** The chunks this reactor currently holds, as packed chunk positions. */
        public Set<Long> ticketed() { return Set.copyOf(ticketed); }

        /**
         * Missing OnLodestone reads as false, and a missing or unknown Heat reads as GREEN.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(e -> e.dimension),
            BlockPos.CODEC.fieldOf("Pos").forGetter(e -> e.pos),
            UUIDUtil.STRING_CODEC.optionalFieldOf("Owner").forGetter(e -> Optional.ofNullable(e.owner)),
            Codec.LONG.fieldOf("Placed").forGetter(e -> e.placed),
            Codec.BOOL.optionalFieldOf("OnLodestone", false).forGetter(e -> e.onLodestone),
            Codec.STRING.optionalFieldOf("Heat", "green").forGetter(e -> e.heat.getSerializedName()))
            .apply(i, (dim, pos, owner, placed, onLodestone, heat) ->
                new Entry(dim, pos, owner.orElse(null), placed, onLodestone, ReactorStage.byName(heat))));
    }

    /**
     * Radioactive ground: the 3x3 chunks around a centre chunk. Anyone inside it is poisoned.
     */
    public static final class Area {

        final ResourceKey<Level> dimension;
        /** The centre chunk; the area covers it and the eight around it. */
        final ChunkPos centre;
        /**
         * Counts down by whole seconds of ticks and may end at or below zero, when the area is
         * dropped.
         */
        long left;

        /** Who is inside it right now, so the warning is only sent on entering. */
        transient Set<UUID> inside = new HashSet<>();

        Area(ResourceKey<Level> dimension, ChunkPos centre, long left) {
            this.dimension = dimension;
            this.centre = centre;
            this.left = left;
        }

        /** Ticks of radioactivity still to decay. */
        public long left() { return left; }

        /**
         * Chunk distance at most one on both axes: the centre chunk and its eight neighbours, in
         * the same dimension only.
         */
        public boolean contains(ResourceKey<Level> dimension, BlockPos pos) {
            ChunkPos chunk = ChunkPos.containing(pos);
            return this.dimension.equals(dimension)
                && Math.abs(chunk.x() - centre.x()) <= 1 && Math.abs(chunk.z() - centre.z()) <= 1;
        }

        static final Codec<Area> CODEC = RecordCodecBuilder.create(i -> i.group(
            Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(a -> a.dimension),
            Codec.LONG.fieldOf("Chunk").forGetter(a -> a.centre.pack()),
            Codec.LONG.fieldOf("Left").forGetter(a -> a.left))
            .apply(i, (dim, chunk, left) -> new Area(dim, new ChunkPos(ChunkPos.getX(chunk), ChunkPos.getZ(chunk)), left)));
    }

    private static final Codec<ReactorRegistry> CODEC = RecordCodecBuilder.create(i -> i.group(
        Entry.CODEC.listOf().optionalFieldOf("Reactors", List.of()).forGetter(r -> List.copyOf(r.entries.values())),
        Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG).optionalFieldOf("Away", Map.of()).forGetter(r -> r.away),
        Codec.LONG.optionalFieldOf("Next", 0L).forGetter(r -> r.next),
        Area.CODEC.listOf().optionalFieldOf("Radioactive", List.of()).forGetter(r -> List.copyOf(r.radioactive)))
        .apply(i, ReactorRegistry::new));

    public static final SavedDataType<ReactorRegistry> TYPE = new SavedDataType<>(
        Identifier.parse("workling:experience_reactors"),
        server -> new ReactorRegistry(List.of(), Map.of(), 0, List.of()),
        server -> CODEC);

    /**
     * Keyed by dimension and packed position; see key.
     */
    private final Map<String, Entry> entries = new HashMap<>();
    private final Map<UUID, Long> away = new HashMap<>();
    private long next;
    /** Every radioactive area still decaying. */
    private final List<Area> radioactive = new ArrayList<>();

    private ReactorRegistry(List<Entry> entries, Map<UUID, Long> away, long next, List<Area> radioactive) {
        // Two saved rows with the same key keep the later one.
        entries.forEach(e -> this.entries.put(key(e.dimension, e.pos), e));
        this.away.putAll(away);
        this.next = next;
        this.radioactive.addAll(radioactive);
    }

    /** The registry for a server - owned by the overworld, shared across every dimension. */
    public static ReactorRegistry get(MinecraftServer server) {
        // Fails if the overworld is not loaded yet; the tick handler and the ticket callback check
        // that first.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private static String key(ResourceKey<Level> dimension, BlockPos pos) {
        // The same position in two dimensions gives two different keys, because the dimension id
        // comes first.
        return dimension.identifier() + "|" + pos.asLong();
    }

    /** Null where the block is not a tracked reactor. */
    @Nullable
    public Entry entry(ResourceKey<Level> dimension, BlockPos pos) {
        return entries.get(key(dimension, pos));
    }

    // ------------------------------------------------------------------------------------
    // Tracking - the entity keeping the registry true
    // ------------------------------------------------------------------------------------

    /**
     * Returns the reactor's row, adding a new one if it is not tracked yet.
     */
    Entry track(ServerLevel level, BlockPos pos, @Nullable UUID owner) {
        Entry existing = entry(level.dimension(), pos);
        // An existing row is returned untouched, even if the owner given differs.
        if (existing != null) return existing;

        // next++ hands out the sequence number and then advances it.
        Entry fresh = new Entry(level.dimension(), pos, owner, next++,
            ReactorLodestoneBlock.isLodestone(level.getBlockState(pos.below())), ReactorStage.GREEN);
        entries.put(key(level.dimension(), pos), fresh);
        setDirty();
        return fresh;
    }

    /**
     * The block was just placed. Any stale row at that position is dropped and its chunks released
     * before a fresh row is added.
     */
    void placed(ServerLevel level, BlockPos pos, UUID owner) {
        // Removed before tracking, or track would return the stale row instead of making a fresh
        // one.
        Entry stale = entries.remove(key(level.dimension(), pos));
        if (stale != null) release(level.getServer(), stale);
        Entry fresh = track(level, pos, owner);
        if (owner != null) away.putIfAbsent(owner, 0L); // start tracking the owner's away time
        // Chunks are forced straight away rather than waiting for the next once-a-second pass.
        apply(level.getServer(), fresh);
    }

    /** The block was removed: drops its row and releases its chunks. */
    public void removed(ServerLevel level, BlockPos pos) {
        Entry gone = entries.remove(key(level.dimension(), pos));
        if (gone == null) return;
        release(level.getServer(), gone);

        // With no reactor left the owner's away time is forgotten.
        if (gone.owner != null && entries.values().stream().noneMatch(e -> gone.owner.equals(e.owner)))
            away.remove(gone.owner);
        setDirty();
    }

    /**
     * The entity's own state changed: records the heat and whether it is on a lodestone; the chunks
     * it holds follow.
     */
    void update(ServerLevel level, Entry entry, boolean onLodestone, ReactorStage heat) {
        // Marked dirty only on a real change; apply still runs each time and returns early when
        // nothing differs.
        if (entry.onLodestone != onLodestone || entry.heat != heat) {
            entry.onLodestone = onLodestone;
            entry.heat = heat;
            setDirty();
        }
        apply(level.getServer(), entry);
    }

    // ------------------------------------------------------------------------------------
    // The reactor limit and the reactor's state
    // ------------------------------------------------------------------------------------

    /**
     * How many reactors each owner may run: half the simulation distance, rounded up, at least one.
     */
    public static int limit(MinecraftServer server) {
        int distance = testSimulationDistance != null ? testSimulationDistance : server.getPlayerList().getSimulationDistance();
        // Distance 12 gives 6, 5 gives 3, and 1 or 0 gives 1.
        return Math.max(1, Mth.ceil(distance / 2.0));
    }

    /** Within the owner's limit, counting only reactors built before this one. */
    public boolean withinLimit(MinecraftServer server, Entry entry) {
        // An unowned reactor never counts as within any limit.
        if (entry.owner == null) return false;
        int above = 0;
        for (Entry other : entries.values())
            if (other != entry && entry.owner.equals(other.owner) && other.placed < entry.placed) above++;
        return above < limit(server);
    }

    /** The owner has been away for the full limit. */
    public boolean ownerAway(@Nullable UUID owner) {
        // An owner with no recorded time counts as zero, never away.
        return owner != null && away.getOrDefault(owner, 0L) >= AWAY_LIMIT_TICKS;
    }

    /** Whether the reactor works: on a lodestone, owned, owner not away, and within the owner's limit. */
    public boolean works(MinecraftServer server, Entry entry) {
        // The cheap checks come first, so the loop in withinLimit runs only when they pass.
        return entry.onLodestone && entry.owner != null && !ownerAway(entry.owner)
            && withinLimit(server, entry);
    }

    /** The heat being shown - OFF wherever the reactor is not working. */
    public ReactorStage stage(MinecraftServer server, Entry entry) {
        return works(server, entry) ? entry.heat : ReactorStage.OFF;
    }

    /** Whether a reactor in that chunk would share chunks with another reactor's area. */
    public boolean overlaps(ResourceKey<Level> dimension, ChunkPos chunk, @Nullable BlockPos except) {
        for (Entry entry : entries.values())
            if (entry.dimension.equals(dimension) && !entry.pos.equals(except)
                && areasOverlap(ChunkPos.containing(entry.pos), chunk))
                return true;
        return false;
    }

    /** Other reactors in the dimension within reach of a position. */
    public List<BlockPos> reactorsNear(ResourceKey<Level> dimension, BlockPos centre, double reach) {
        List<BlockPos> near = new ArrayList<>();
        for (Entry entry : entries.values())
            if (entry.dimension.equals(dimension) && !entry.pos.equals(centre)
                && entry.pos.distSqr(centre) <= reach * reach)
                near.add(entry.pos);
        return near;
    }

    /**
     * Whether the 3x3 areas around two chunks share a chunk.
     */
    public static boolean areasOverlap(ChunkPos a, ChunkPos b) {
        // Centres (0,0) and (2,-2) share chunk (1,-1); centres (3,0) and (0,0) share none.
        return Math.abs(a.x() - b.x()) <= 2 && Math.abs(a.z() - b.z()) <= 2;
    }

    // ------------------------------------------------------------------------------------
    // Keeping the chunks loaded
    // ------------------------------------------------------------------------------------

    /** The chunks a reactor should hold: none while off, only its own chunk at red, otherwise the
     *  3x3 around it. */
    public Set<Long> wanted(MinecraftServer server, Entry entry) {
        ReactorStage heat = stage(server, entry);
        if (!heat.lit()) return Set.of();

        ChunkPos chunk = ChunkPos.containing(entry.pos);
        if (heat == ReactorStage.RED) return Set.of(chunk.pack());

        Set<Long> around = new HashSet<>();
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                around.add(ChunkPos.pack(chunk.x() + x, chunk.z() + z));
        return around;
    }

    /**
     * Brings the chunks this reactor holds in line with those it should hold, releasing the
     * unwanted ones and forcing the missing ones.
     */
    private void apply(MinecraftServer server, Entry entry) {
        ServerLevel level = server.getLevel(entry.dimension);
        if (level == null) return;
        Set<Long> want = wanted(server, entry);

        // The held set is not saved, while tickets from before a restart may still be in force.
        if (!entry.synced) {
            // The first time after loading from disk: the whole 3x3 may still be held, so anything
            // unwanted is released here and the wanted chunks are forced below.
            entry.synced = true;
            ChunkPos chunk = ChunkPos.containing(entry.pos);
            for (int x = -1; x <= 1; x++)
                for (int z = -1; z <= 1; z++)
                    if (!want.contains(ChunkPos.pack(chunk.x() + x, chunk.z() + z)))
                        CHUNKS.forceChunk(level, entry.pos, chunk.x() + x, chunk.z() + z, false, true);
        }
        // Nothing to change, so no ticket calls are made.
        if (want.equals(entry.ticketed)) return;

        // Copied because entries are removed from the held set inside the loop.
        for (long c : List.copyOf(entry.ticketed))
            if (!want.contains(c)) { CHUNKS.forceChunk(level, entry.pos, ChunkPos.getX(c), ChunkPos.getZ(c), false, true); entry.ticketed.remove(c); }
        for (long c : want)
            if (entry.ticketed.add(c)) CHUNKS.forceChunk(level, entry.pos, ChunkPos.getX(c), ChunkPos.getZ(c), true, true);
    }

    private void release(MinecraftServer server, Entry entry) {
        ServerLevel level = server.getLevel(entry.dimension);
        if (level == null) return;
        // Give back the whole nine that this reactor could hold, regardless of its heat state.
        ChunkPos chunk = ChunkPos.containing(entry.pos);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                CHUNKS.forceChunk(level, entry.pos, chunk.x() + x, chunk.z() + z, false, true);
        entry.ticketed.clear();
    }

    // ------------------------------------------------------------------------------------
    // Away time
    // ------------------------------------------------------------------------------------

    private static boolean online(MinecraftServer server, UUID owner) {
        // Test owners count as online before the real player list is checked.
        return TEST_ONLINE.contains(owner) || server.getPlayerList().getPlayer(owner) != null;
    }

    /**
     * Once a second - advances every offline owner's away time by the given ticks, resets it for
     * online owners, and breaks their lodestones when it reaches the limit.
     */
    public void second(MinecraftServer server, long ticks) {
        Set<UUID> owners = new HashSet<>();
        for (Entry entry : entries.values()) if (entry.owner != null) owners.add(entry.owner);
        // Forget the owners with no reactor left, so their time cannot pile up.
        away.keySet().retainAll(owners);

        for (UUID owner : owners) {
            long before = away.getOrDefault(owner, 0L);
            // Coming online resets the time to zero at once; it does not count back down.
            long time = online(server, owner) ? 0 : before + ticks;
            // An online owner already at zero changes nothing and does not mark the data dirty.
            if (time != before) { away.put(owner, time); setDirty(); }

            // Only on crossing the limit, so it happens once.
            if (before < AWAY_LIMIT_TICKS && time >= AWAY_LIMIT_TICKS) breakLodestones(server, owner);
        }

        // Every reactor is re-applied each second, so changes in away time, in the limit or in the
        // simulation distance reach the held chunks.
        for (Entry entry : List.copyOf(entries.values())) apply(server, entry);

        radiate(server, ticks);
    }

    /** Breaks every lodestone under an owner's reactors, dropping it. */
    private void breakLodestones(MinecraftServer server, UUID owner) {
        for (Entry entry : List.copyOf(entries.values())) {
            if (!owner.equals(entry.owner)) continue;
            ServerLevel level = server.getLevel(entry.dimension);
            if (level == null) continue;
            // Loads the reactor's chunk (block coordinates shifted right by 4) so the block below
            // is read from the world even while nobody is near.
            level.getChunk(entry.pos.getX() >> 4, entry.pos.getZ() >> 4);

            BlockPos under = entry.pos.below();
            if (ReactorLodestoneBlock.isLodestone(level.getBlockState(under)))
                level.destroyBlock(under, true);
            // Cleared even where the block below was no longer a lodestone.
            entry.onLodestone = false;
            setDirty();
            if (level.getBlockEntity(entry.pos) instanceof ExperienceReactorBlockEntity blockEntity)
                blockEntity.refresh();
        }
    }

    /** The owner's recorded away time. */
    public long awayTicks(UUID owner) { return away.getOrDefault(owner, 0L); }

    /** Test support. */
    public void setAwayTicks(UUID owner, long ticks) { away.put(owner, ticks); setDirty(); }

    /** Every reactor one owner has, oldest first. */
    public List<Entry> of(UUID owner) {
        List<Entry> mine = new ArrayList<>();
        for (Entry entry : entries.values()) if (owner.equals(entry.owner)) mine.add(entry);
        // Oldest first by sequence number.
        mine.sort(Comparator.comparingLong(e -> e.placed));
        return mine;
    }

    // ------------------------------------------------------------------------------------
    // Radiation
    // ------------------------------------------------------------------------------------

    /** Marks the 3x3 chunks around a position radioactive for {@link #RADIOACTIVE_TICKS}. */
    public void radioactive(ServerLevel level, BlockPos pos) {
        // Always a new area, even on ground already radioactive; radioactiveAt returns the first
        // match in the list, so the older area is found first.
        radioactive.add(new Area(level.dimension(), ChunkPos.containing(pos), RADIOACTIVE_TICKS));
        setDirty();
    }

    /** The radioactive ground holding a position, if any. */
    @Nullable
    public Area radioactiveAt(ResourceKey<Level> dimension, BlockPos pos) {
        for (Area area : radioactive) if (area.contains(dimension, pos)) return area;
        return null;
    }

    /** Removes every radioactive area. */
    public void clearRadioactive() { radioactive.clear(); setDirty(); }

    /**
     * Counts every radioactive area down, drops the expired ones, and poisons the players inside
     * the rest.
     */
    private void radiate(MinecraftServer server, long ticks) {
        if (radioactive.isEmpty()) return;
        // Counts down in place; 72,000 ticks at 20 per second lasts 3,600 seconds before removal.
        radioactive.removeIf(area -> (area.left -= ticks) <= 0);

        // Keyed by the Area object itself; Area defines no equals, so two areas on the same chunk
        // stay separate.
        Map<Area, Set<UUID>> now = new HashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Area area = expose(player);
            // A player is counted in only the first area that holds them.
            if (area != null) now.computeIfAbsent(area, k -> new HashSet<>()).add(player.getUUID());
        }
        // Replacing the set drops players who left, so walking back in warns them again.
        for (Area area : radioactive) area.inside = now.getOrDefault(area, new HashSet<>());
        // Always dirty, since every remaining area's time has changed.
        setDirty();
    }

    /**
     * Poisons a player standing in radioactive ground and warns them on entering it. Returns the
     * area, or null where the player is not in one or is a spectator.
     */
    @Nullable
    public Area expose(ServerPlayer player) {
        // Spectators are neither poisoned nor counted inside.
        if (player.isSpectator()) return null;
        Area area = radioactiveAt(player.level().dimension(), player.blockPosition());
        if (area == null) return null;

        // A 60-tick dose re-applied every 20 ticks overlaps the next, so the poison never lapses
        // while inside.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_TICKS));
        // Warn only when the player was not already inside.
        if (area.inside.add(player.getUUID()) && player.connection != null)
            player.sendSystemMessage(
                WorklingLang.translate("experience_reactor.radioactive")
                    .style(ChatFormatting.RED).component());
        return area;
    }

    // ------------------------------------------------------------------------------------
    // The once-a-second clock
    // ------------------------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Every 20th tick, one second at the normal tick rate; the overworld check comes before
        // get.
        if (server.getTickCount() % 20 != 0 || server.overworld() == null) return;
        get(server).second(server, 20);
    }

}
