// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: the advancements the server loaded from the
// data (the host adds them); only what workling calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /** The advancement of that id, or null when the data has none. */
    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    public void add(AdvancementHolder advancement) {
        advancements.put(advancement.id(), advancement);
    }
}
