// Stand-in for Minecraft's net.minecraft.world.item.component.DamageResistant: the kinds of damage (by tag id) an item
// entity shrugs off. Only what workling calls.
package net.minecraft.world.item.component;

import net.minecraft.resources.Identifier;

public record DamageResistant(Identifier types) {
    public static final DamageResistant FIRE = new DamageResistant(Identifier.withDefaultNamespace("is_fire"));
}
