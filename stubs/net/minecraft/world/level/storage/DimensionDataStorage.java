// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: a level's saved data by id, only
// what workling calls. Nothing is written to disk here, so data is made fresh once per level.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final ServerLevel level;
    private final Map<Identifier, SavedData> data = new HashMap<>();

    public DimensionDataStorage(ServerLevel level) {
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // The type's codec is never read here; the game's decodes the stored file with it where
        // one exists.
        return (T) data.computeIfAbsent(type.id(), id -> type.constructor().apply(level.getServer()));
    }
}
