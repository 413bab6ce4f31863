package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Addressing for {@link DeliveryGolem}: the registry of named golem routes plus
 * player resolution.
 *
 * <p><b>Resolution order:</b> an address carrying the {@code [golem]} suffix is only
 * matched against registered golems. Anything else is matched against players:
 * online players first, then players with a recorded logout position, then any
 * player name the server knows.
 */
@EventBusSubscriber
public class DeliveryDirectory extends SavedData {

    /**
     * What a registered address delivers to.
     *
     * <ul>
     *   <li>{@link #PLAYER} — a player.</li>
     *   <li>{@link #STOCKER} — a {@code RedstoneGolem}'s chest; entries saved
     *       without a {@code Kind} are these.</li>
     *   <li>{@link #DELIVERY} — a Delivery Golem's chest.</li>
     * </ul>
     */
    public enum Kind { PLAYER, STOCKER, DELIVERY }

    /** Where a delivery goes. */
    public record Destination(Kind kind, String name, ResourceKey<Level> dimension, Vec3 point,
                              @Nullable UUID id, @Nullable BlockPos block) {}

    /**
     * A resolution either names a destination or gives the reason there is none.
     */
    public record Resolution(@Nullable Destination destination, @Nullable Failure failure) {
        public boolean available() { return destination != null; }
        static Resolution of(Destination d) { return new Resolution(d, null); }
        static Resolution fail(Failure f) { return new Resolution(null, f); }
    }

    /**
     * Why a resolution or delivery has no destination.
     */
    public enum Failure {
        /** The recipient is known but not reachable right now. */
        OFFLINE("offline"),
        /** The address exists in another dimension. */
        OTHER_DIMENSION("other_dimension"),
        /** Nobody is addressable by that name. */
        UNKNOWN("unknown"),
        /** The receiving chest has no room. */
        FULL("full"),
        UNREACHABLE("unreachable");

        public final String key;

        Failure(String key) { this.key = key; }
    }

    /**
     * online is meaningful only for players; golem entries are always listed with false.
     */
    public record Entry(Kind kind, String name, boolean online) {}

    /**
     * Players treated as online in addition to the server's player list.
     */
    public static final List<ServerPlayer> TEST_ONLINE = new CopyOnWriteArrayList<>();

    private static List<ServerPlayer> online(MinecraftServer server) {
        // With no test players this returns the server's own list; otherwise it returns a fresh
        // combined copy.
        if (TEST_ONLINE.isEmpty()) return server.getPlayerList().getPlayers();
        List<ServerPlayer> all = new ArrayList<>(server.getPlayerList().getPlayers());
        all.addAll(TEST_ONLINE);
        return all;
    }

    /**
     * Holds route entries for both STOCKER and DELIVERY golems, distinguished by kind.
     */
    record Stocker(String name, ResourceKey<Level> dimension, BlockPos chest, Kind kind) {
        /**
         * Any stored string other than "delivery" decodes as STOCKER. Together with the STOCKER
         * default for a missing Kind, older entries load as stockers.
         */
        static final Codec<Kind> KIND_CODEC = Codec.STRING.xmap(
                k -> "delivery".equals(k) ? Kind.DELIVERY : Kind.STOCKER,
                k -> k == Kind.DELIVERY ? "delivery" : "stocker");
        static final Codec<Stocker> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("Name").forGetter(Stocker::name),
                Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(Stocker::dimension),
                BlockPos.CODEC.fieldOf("Chest").forGetter(Stocker::chest),
                KIND_CODEC.optionalFieldOf("Kind", Kind.STOCKER).forGetter(Stocker::kind)
        ).apply(i, Stocker::new));
    }

    /** Where a player was when they logged out. */
    record LastSeen(ResourceKey<Level> dimension, Vec3 pos) {
        static final Codec<LastSeen> CODEC = RecordCodecBuilder.create(i -> i.group(
                Level.RESOURCE_KEY_CODEC.fieldOf("Dimension").forGetter(LastSeen::dimension),
                Vec3.CODEC.fieldOf("Pos").forGetter(LastSeen::pos)
        ).apply(i, LastSeen::new));
    }

    /**
     * Every map is optional with an empty default, so a save that lacks any of these fields still
     * loads.
     */
    private static final Codec<DeliveryDirectory> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.STRING)
                    .optionalFieldOf("Players", Map.of()).forGetter(d -> d.players),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, Stocker.CODEC)
                    .optionalFieldOf("Stockers", Map.of()).forGetter(d -> d.stockers),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, LastSeen.CODEC)
                    .optionalFieldOf("LastSeen", Map.of()).forGetter(d -> d.lastSeen)
    ).apply(i, DeliveryDirectory::new));

    public static final SavedDataType<DeliveryDirectory> TYPE = new SavedDataType<>(
            Identifier.parse("workling:delivery_directory"),
            server -> new DeliveryDirectory(Map.of(), Map.of(), Map.of()),
            server -> CODEC);

    /** Id → last known name, fed by login and logout. */
    private final Map<UUID, String> players = new HashMap<>();
    private final Map<UUID, Stocker> stockers = new HashMap<>();
    /** Position at the last logout. */
    private final Map<UUID, LastSeen> lastSeen = new HashMap<>();

    /**
     * The maps passed in can be immutable (TYPE's factory passes Map.of()). Copying them into the
     * HashMaps keeps the fields writable.
     */
    private DeliveryDirectory(Map<UUID, String> players, Map<UUID, Stocker> stockers,
                              Map<UUID, LastSeen> lastSeen) {
        this.players.putAll(players);
        this.stockers.putAll(stockers);
        this.lastSeen.putAll(lastSeen);
    }

    public static DeliveryDirectory get(MinecraftServer server) {
        // The directory lives in the overworld's data storage, so one instance serves every
        // dimension.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Register the player under their current name. */
    public static void notePlayer(ServerPlayer player) {
        DeliveryDirectory d = get(player.level().getServer());
        String name = player.getGameProfile().name();
        // The data is marked dirty only when the stored name actually changes.
        if (!name.equals(d.players.get(player.getUUID()))) {
            d.players.put(player.getUUID(), name);
            d.setDirty();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Fake players are never recorded as players.
        if (event.getEntity() instanceof ServerPlayer p && !(p instanceof FakePlayer)) {
            notePlayer(p);
        }
    }

    /** On logout: remember where the player was standing. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && !(p instanceof FakePlayer)) {
            noteLastSeen(p.level().getServer(), p.getUUID(), p.getGameProfile().name(),
                    p.level().dimension(), p.position());
        }
    }

    /**
     * Records a player's name and their last position.
     */
    public static void noteLastSeen(MinecraftServer server, UUID id, String name,
                                    ResourceKey<Level> dimension, Vec3 pos) {
        DeliveryDirectory d = get(server);
        // Always marks dirty, even when the name and position are unchanged.
        d.players.put(id, name);
        d.lastSeen.put(id, new LastSeen(dimension, pos));
        d.setDirty();
    }

    /** Actually online, by id. */
    public static boolean isOnline(MinecraftServer server, @Nullable UUID id) {
        // A null id is never online.
        return id != null && online(server).stream().anyMatch(p -> p.getUUID().equals(id));
    }

    /** Refresh a route entry from a live Stocker Golem; a golem without a name is not addressable and its entry, if any, is forgotten. */
    public static void noteStocker(RedstoneGolem golem) {
        noteGolem(golem, Kind.STOCKER);
    }

    /** Refresh a route entry from a live Delivery Golem, with the same rules as a stocker. */
    public static void noteDeliveryGolem(DeliveryGolem golem) {
        noteGolem(golem, Kind.DELIVERY);
    }

    private static void noteGolem(AndesiteGolem golem, Kind kind) {
        // A golem on a client level or without a chest is ignored outright; its existing entry is
        // neither updated nor forgotten.
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null) return;
        DeliveryDirectory d = get(level.getServer());
        if (golem.getCustomName() == null || golem.getCustomName().getString().isBlank()) {
            d.forgetStocker(golem.getUUID());
            return;
        }
        Stocker entry = new Stocker(golem.getCustomName().getString(),
                level.dimension(), golem.getChestPos().immutable(), kind);
        // Only a changed entry marks the data dirty.
        if (!entry.equals(d.stockers.get(golem.getUUID()))) {
            d.stockers.put(golem.getUUID(), entry);
            d.setDirty();
        }
        // Any other entry sharing this name or this chest is evicted.
        String key = DeliveryGolemRules.key(entry.name());
        // The check parses as: not this golem AND (same name key OR (same dimension AND same
        // chest)). Each name key and each chest therefore ends up with at most one entry, and the
        // newest golem wins.
        if (d.stockers.entrySet().removeIf(e -> !e.getKey().equals(golem.getUUID())
                && (DeliveryGolemRules.key(e.getValue().name()).equals(key)
                || e.getValue().dimension().equals(entry.dimension())
                && e.getValue().chest().equals(entry.chest())))) {
            d.setDirty();
        }
    }

    /** Refresh names from loaded golems and drop entries whose golem lost its name or whose loaded chest no longer belongs to it. */
    void prune(MinecraftServer server) {
        boolean changed = false;
        Iterator<Map.Entry<UUID, Stocker>> it = stockers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Stocker> e = it.next();
            Stocker s = e.getValue();
            ServerLevel level = server.getLevel(s.dimension());
            if (level == null) continue;
            // A loaded, living golem decides its entry by its name. If the golem is not loaded,
            // the entry is dropped only when its chest is loaded and not owned by it. An unloaded
            // chest, or a dimension the server lacks, leaves the entry as it is.
            if (level.getEntity(e.getKey()) instanceof AndesiteGolem golem && golem.isAlive()) {
                if (golem.getCustomName() == null || golem.getCustomName().getString().isBlank()) {
                    it.remove();
                    changed = true;
                } else if (!golem.getCustomName().getString().equals(s.name())) {
                    e.setValue(new Stocker(golem.getCustomName().getString(),
                            s.dimension(), s.chest(), s.kind()));
                    changed = true;
                }
            } else if (level.isLoaded(s.chest())
                    && !(level.getBlockEntity(s.chest()) instanceof AndesiteGolemChestBlockEntity chest
                    && e.getKey().equals(chest.getGolemId()))) {
                // The chest is vacant or belongs to another golem: stale entry.
                it.remove();
                changed = true;
            }
        }
        if (changed) setDirty();
    }

    /**
     * Point a name at an explicit chest as a stocker route.
     */
    public void registerStocker(UUID id, String name, ResourceKey<Level> dimension, BlockPos chest) {
        registerGolem(id, name, dimension, chest, Kind.STOCKER);
    }

    /** As {@link #registerStocker}, with an explicit kind. */
    public void registerGolem(UUID id, String name, ResourceKey<Level> dimension, BlockPos chest, Kind kind) {
        // Unlike noteGolem, this evicts no other entries sharing the name or chest, and it always
        // marks the data dirty.
        stockers.put(id, new Stocker(name, dimension, chest.immutable(), kind));
        setDirty();
    }

    /** The name a registered golem answers to, if any. */
    @Nullable
    public String golemName(UUID id) {
        Stocker s = stockers.get(id);
        return s == null ? null : s.name();
    }

    /** Remove a golem's route entry. */
    public void forgetStocker(UUID id) {
        // Dirty only if an entry was actually removed.
        if (stockers.remove(id) != null) setDirty();
    }

    /**
     * Resolve what an address reaches right now, explaining the reason whenever
     * nothing answers.
     */
    public static Resolution resolve(ServerLevel home, BlockPos chest, String address) {
        // A blank address fails before any pruning or lookup.
        if (DeliveryGolemRules.key(address).isEmpty()) return Resolution.fail(Failure.UNKNOWN);
        MinecraftServer server = home.getServer();
        DeliveryDirectory d = get(server);
        // Pruning first means renamed or vacated golems are judged by their current state.
        d.prune(server);
        Failure failure = null;

        String golem = DeliveryGolemRules.golemName(address);
        if (golem == null) {
            // Players: online first, then by last logout position.
            for (ServerPlayer player : online(server)) {
                if (DeliveryGolemRules.sameName(address, player.getGameProfile().name())) {
                    // The first online player whose name matches decides the outcome; later
                    // sources are not consulted.
                    if (player.level() != home) return Resolution.fail(Failure.OTHER_DIMENSION);
                    if (!player.isSpectator() && player.isAlive()) {
                        return Resolution.of(new Destination(Kind.PLAYER, player.getGameProfile().name(),
                                home.dimension(), player.position(), player.getUUID(), null));
                    }
                    // Dead or spectating.
                    return Resolution.fail(Failure.OFFLINE);
                }
            }
            for (Map.Entry<UUID, String> p : d.players.entrySet()) {
                LastSeen seen = d.lastSeen.get(p.getKey());
                if (seen != null && DeliveryGolemRules.sameName(address, p.getValue())) {
                    // A logout in another dimension fails here rather than falling through to the
                    // golem search. Otherwise the destination is the logout position.
                    if (!seen.dimension().equals(home.dimension())) return Resolution.fail(Failure.OTHER_DIMENSION);
                    return Resolution.of(new Destination(Kind.PLAYER, p.getValue(), home.dimension(),
                            seen.pos(), p.getKey(), null));
                }
            }
            // A known player without a recorded position.
            if (d.knownPlayerNames(server).stream()
                    .anyMatch(n -> DeliveryGolemRules.sameName(address, n))) {
                return Resolution.fail(Failure.OFFLINE);
            }
        }
        // Golems are only searched for addresses carrying the golem suffix.
        for (Map.Entry<UUID, Stocker> e : golem == null ? List.<Map.Entry<UUID, Stocker>>of()
                : d.stockers.entrySet()) {
            Stocker s = e.getValue();
            if (!DeliveryGolemRules.sameName(golem, s.name())) continue;
            if (!s.dimension().equals(home.dimension())) {
                failure = Failure.OTHER_DIMENSION; // keep looking: another golem may still reach
                continue;
            }
            return Resolution.of(new Destination(s.kind(), s.name(), s.dimension(),
                    Vec3.atBottomCenterOf(s.chest()), e.getKey(), s.chest()));
        }
        // OTHER_DIMENSION is reported only when a same-named golem exists elsewhere and none
        // exists in this dimension.
        return Resolution.fail(failure != null ? failure : Failure.UNKNOWN);
    }

    /**
     * Hand a box to its destination: into a player's inventory (dropping what
     * does not fit at their feet) or into the golem's chest.
     *
     * <p>{@code from} names the sender in the player's chat notice.
     */
    @Nullable
    public static Failure deliver(ServerLevel level, Destination dest, ItemStack box,
                                  @Nullable Component from) {
        return switch (dest.kind()) {
            case PLAYER -> {
                ServerPlayer player = online(level.getServer()).stream()
                        .filter(p -> p.getUUID().equals(dest.id()))
                        .findFirst().orElse(null);
                // The player must be online now, even if the resolution pointed at a last-seen
                // logout position.
                if (player == null) yield Failure.OFFLINE;
                // This compares level instances, so a player in another dimension is refused here
                // even though resolution may have allowed them.
                if (player.level() != level) yield Failure.OTHER_DIMENSION;
                ItemStack copy = box.copy();
                // Inventory.add shrinks the stack it is given, so whatever is still in copy did
                // not fit. That remainder is dropped at the player's feet with no pickup delay.
                if (!player.getInventory().add(copy) || !copy.isEmpty()) {
                    ItemEntity drop = new ItemEntity(level, player.getX(), player.getY() + 0.3, player.getZ(), copy);
                    drop.setNoPickUpDelay();
                    level.addFreshEntity(drop);
                }
                if (player.connection != null) { // fake players have no connection
                    player.sendSystemMessage(WorklingLang
                            .translate("delivery_golem.delivered_to_you",
                                    from != null ? from : WorklingLang
                                            .translate("delivery_golem.someone").component(),
                                    box.getHoverName())
                            .style(ChatFormatting.GOLD).component());
                }
                yield null;
            }
            case STOCKER -> {
                BlockPos chest = dest.block();
                // The shift turns block coordinates into chunk coordinates, e.g. x = 17 gives 1
                // and x = -1 gives -1. Loading the chunk first makes sure the block entity lookup
                // below can see the chest.
                level.getChunk(chest.getX() >> 4, chest.getZ() >> 4);
                if (level.getBlockEntity(chest) instanceof RedstoneGolemChestBlockEntity rc
                        && dest.id() != null && dest.id().equals(rc.getGolemId())) {
                    ItemStack rest = rc.insert(box.copy());
                    if (!rest.isEmpty()) {
                        // Not everything fit: take back what was put in, so the box stays whole.
                        int in = box.getCount() - rest.getCount();
                        for (int i = 0; i < rc.getContainer().getContainerSize() && in > 0; i++) {
                            if (ItemStack.isSameItemSameComponents(rc.getContainer().getItem(i), box)) {
                                in -= rc.getContainer().removeItem(i, in).getCount();
                            }
                        }
                        yield Failure.FULL;
                    }
                    yield null;
                }
                yield Failure.OFFLINE;
            }
            case DELIVERY -> {
                BlockPos chest = dest.block();
                level.getChunk(chest.getX() >> 4, chest.getZ() >> 4);
                if (level.getBlockEntity(chest) instanceof AndesiteGolemChestBlockEntity dc
                        && dest.id() != null && dest.id().equals(dc.getGolemId())) {
                    // Success only when the whole box fit; otherwise the box is reported FULL.
                    yield dc.insert(box.copy()).isEmpty() ? null : Failure.FULL;
                }
                yield Failure.OFFLINE;
            }
        };
    }

    /** Drop a copy of the box, marked as delivered, at the given point; a non-ticking chunk gets a ticket so the drop is processed. */
    public static void leaveOnGround(ServerLevel level, Vec3 at, ItemStack box) {
        BlockPos pos = BlockPos.containing(at);
        // Only positions that are not entity-ticking get a ticket, with radius 2 around the drop's
        // chunk, so the item entity is processed there.
        if (!level.isPositionEntityTicking(pos)) {
            level.getChunkSource().addTicketWithRadius(TicketType.PORTAL, ChunkPos.containing(pos), 2);
        }
        ItemStack left = box.copy();
        // The dropped copy is marked delivered; the caller's stack is left as it was.
        DeliveryPackages.markDelivered(left);
        ItemEntity drop = new ItemEntity(level, at.x, at.y + 0.1, at.z, left);
        // Zero motion keeps the drop at the given point instead of scattering it.
        drop.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(drop);
    }

    /** Every player name this server knows: the stored names, online players, and saved player files resolved through the name cache. */
    private List<String> knownPlayerNames(MinecraftServer server) {
        Map<UUID, String> all = new HashMap<>(players);
        for (ServerPlayer p : online(server)) all.put(p.getUUID(), p.getGameProfile().name());
        File[] dir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).toFile()
                .listFiles((f, n) -> n.endsWith(".dat"));
        if (dir != null) for (File f : dir) {
            try {
                // The substring strips the four-character ".dat" suffix. A file name that is not a
                // UUID throws IllegalArgumentException and is skipped.
                UUID id = UUID.fromString(f.getName().substring(0, f.getName().length() - 4));
                if (all.containsKey(id)) continue; // a stored or online name wins
                server.services().nameToIdCache().get(id)
                        .ifPresent(profile -> all.put(id, profile.name()));
            } catch (IllegalArgumentException ignored) {}
        }
        // Different ids can carry names with the same key, so this can hold duplicates; listing
        // collapses them.
        return new ArrayList<>(all.values());
    }

    /**
     * All addresses: known players (with online state) and registered golems,
     * sorted by kind and name.
     */
    public static List<Entry> listing(MinecraftServer server) {
        DeliveryDirectory d = get(server);
        d.prune(server);
        List<Entry> out = new ArrayList<>();
        Set<String> online = new HashSet<>();
        for (ServerPlayer p : online(server)) {
            // Fake players never count as online in the listing, even when they come from
            // TEST_ONLINE.
            if (!(p instanceof FakePlayer)) online.add(DeliveryGolemRules.key(p.getGameProfile().name()));
        }
        // Names that share a key are listed once.
        Set<String> seen = new HashSet<>();
        for (String name : d.knownPlayerNames(server))
            if (seen.add(DeliveryGolemRules.key(name)))
                out.add(new Entry(Kind.PLAYER, name, online.contains(DeliveryGolemRules.key(name))));
        // Name keys are deduplicated separately for players and golems, so a player and a golem
        // may share a key.
        seen.clear();
        for (Stocker s : d.stockers.values())
            if (seen.add(DeliveryGolemRules.key(s.name())))
                out.add(new Entry(s.kind(), DeliveryGolemRules.golemAddress(s.name()), false));
        // Kinds sort in declaration order, so players come before stockers and stockers before
        // delivery golems, then entries sort by name key.
        out.sort(Comparator.comparing(Entry::kind)
                .thenComparing(e -> DeliveryGolemRules.key(e.name())));
        return out;
    }

    public static void write(RegistryFriendlyByteBuf buf, List<Entry> entries) {
        buf.writeVarInt(entries.size());
        for (Entry e : entries) {
            // Kind is sent as its ordinal and read back through Kind.values(), so the enum's
            // declaration order is the wire format. Reordering or inserting constants changes what
            // clients decode, and it also changes the listing sort.
            buf.writeByte(e.kind().ordinal());
            buf.writeUtf(e.name(), 64);
            buf.writeBoolean(e.online());
        }
    }

    public static List<Entry> read(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<Entry> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Fields must be read in the same order and with the same 64-character limit used by
            // write.
            out.add(new Entry(Kind.values()[buf.readByte()], buf.readUtf(64), buf.readBoolean()));
        }
        return out;
    }
}
