// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder: an advancement the server loaded from the
// data, by its id with the names of its criteria; only what workling calls and the host's loading needs.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Set<String> criteria) {
}
