// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: one player's met criteria, kept for a reader
// (nothing is shown or saved); only what workling calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
    /** The criteria met, per advancement. */
    public final Map<Identifier, Set<String>> awarded = new HashMap<>();

    /** Meets the advancement's criterion; false when it has no such criterion or it was met before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        // No rewards or announcement follow when every criterion is met, unlike Minecraft's, which
        // grants the advancement's rewards then.
        return advancement.criteria().contains(criterion)
                && awarded.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }
}
