/*
 * Saved world data holding the ids of dead golems as a set: bury adds an id, forget removes it and
 * isDead reads it. It is saved as a list of UUIDs in the overworld's data storage, so one
 * graveyard serves the whole server.
 */
package mod.workling.content.equipment.golemRevival;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * The golems known to be dead, by id: the ones a revival pumpkin may bring back.
 */
public class GolemGraveyard extends SavedData {

    /**
     * Reading builds the set from the saved list; writing copies the set into a list, in no fixed
     * order.
     */
    private static final Codec<GolemGraveyard> CODEC = UUIDUtil.CODEC.listOf()
        .xmap(GolemGraveyard::new, g -> List.copyOf(g.dead));

    public static final SavedDataType<GolemGraveyard> TYPE = new SavedDataType<>(
        Identifier.parse("workling:golem_graveyard"), server -> new GolemGraveyard(List.of()), server -> CODEC);

    /**
     * Because this is a set, burying the same golem twice keeps one entry. setDirty is only called
     * when the set actually changes, so unchanged calls don't flag the data for saving.
     */
    private final Set<UUID> dead = new HashSet<>();

    private GolemGraveyard(List<UUID> dead) {
        this.dead.addAll(dead);
    }

    public static GolemGraveyard get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public void bury(UUID golem) {
        if (dead.add(golem))
            setDirty();
    }

    public boolean isDead(UUID golem) {
        return dead.contains(golem);
    }

    public void forget(UUID golem) {
        if (dead.remove(golem))
            setDirty();
    }
}
