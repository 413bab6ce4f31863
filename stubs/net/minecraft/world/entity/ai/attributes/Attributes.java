// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: the attributes that workling names.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Each attribute here holds only a maximum, whereas the game's attributes also hold a default, a
 * minimum and a description key.
 */
public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", new RangedAttribute(30));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", new RangedAttribute(20));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", new RangedAttribute(1));
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", new RangedAttribute(2048));
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", new RangedAttribute(1024));

    private Attributes() {}

    private static Holder<Attribute> register(String id, Attribute attribute) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, Identifier.withDefaultNamespace(id), attribute);
    }
}
