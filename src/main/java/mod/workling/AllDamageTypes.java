/*
 * Holds only registry keys, which look up damage types at runtime; nothing here registers the
 * types, so their values come entirely from data.
 */
package mod.workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * The mod's damage types; each is defined by {@code data/workling/damage_type/<name>.json}.
 */
public class AllDamageTypes {

	public static final ResourceKey<DamageType> EXPERIENCE_REACTOR = key("experience_reactor");

	private static ResourceKey<DamageType> key(String name) {
		return ResourceKey.create(Registries.DAMAGE_TYPE, Workling.asResource(name));
	}
}
