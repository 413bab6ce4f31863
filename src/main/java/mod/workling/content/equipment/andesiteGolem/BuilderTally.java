/*
 * Keeps a count of placed blocks for each player as saved data, stored as a map from UUID strings
 * to ints.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * How many blocks the builder golems of each player have placed, over the whole server.
 */
public class BuilderTally extends SavedData {

    /**
     * Decoding goes through the private constructor, which copies the decoded map into a mutable
     * HashMap; encoding hands out the live map.
     */
    private static final Codec<BuilderTally> CODEC = Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.INT)
        .xmap(BuilderTally::new, t -> t.placed);

    public static final SavedDataType<BuilderTally> TYPE = new SavedDataType<>(
        Identifier.parse("workling:builder_tally"), server -> new BuilderTally(Map.of()), server -> CODEC);

    private final Map<UUID, Integer> placed = new HashMap<>();

    private BuilderTally(Map<UUID, Integer> placed) {
        this.placed.putAll(placed);
    }

    public static BuilderTally get(MinecraftServer server) {
        // Always kept in the overworld's storage, so every dimension shares one tally.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Counts n more blocks for the owner; returns the owner's total. */
    public int add(UUID owner, int n) {
        setDirty();
        // setDirty marks the change to be saved. merge starts a new owner at n and otherwise adds
        // to the total, so 10 plus 3 returns 13.
        return placed.merge(owner, n, Integer::sum);
    }
}
