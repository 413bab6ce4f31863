/*
 * Keeps a per-level registry of guarded boxes, keyed by chest position, and denies enemy spawns
 * inside any of them. Sites add or lift their box through track, and the spawn event reads the
 * registry through guarded.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps monsters from spawning on build sites while they are under construction.
 */
@EventBusSubscriber
public final class BuilderSpawnGuard {

    /** The guarded box of each site, by its chest, per level. */
    private static final Map<ServerLevel, Map<BlockPos, BoundingBox>> SITES = new WeakHashMap<>();

    private BuilderSpawnGuard() {}

    /** Guards the box for the chest's site; a null box lifts the guard. */
    public static void track(ServerLevel level, BlockPos chestPos, @Nullable BoundingBox box) {
        // The position is made immutable because a mutable one could change after it is stored as
        // a key. Removal matches by coordinates.
        Map<BlockPos, BoundingBox> sites = SITES.computeIfAbsent(level, l -> new HashMap<>());
        if (box == null)
            sites.remove(chestPos);
        else
            sites.put(chestPos.immutable(), box);
    }

    public static boolean guarded(ServerLevel level, BlockPos pos) {
        // Tests every box of the level in turn; a level with no sites counts as unguarded.
        return SITES.getOrDefault(level, Map.of()).values().stream().anyMatch(box -> box.isInside(pos));
    }

    @SubscribeEvent
    public static void onSpawnCheck(MobSpawnEvent.PositionCheck event) {
        // Only Enemy entities are refused, judged by the block they would spawn in; other mobs
        // spawn as usual.
        if (event.getEntity() instanceof Enemy && guarded(event.getLevel(), event.getEntity().blockPosition()))
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
    }
}
