package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.Boat;

/**
 * The mod's entity types.
 */
public class AllEntityTypes {

	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/** A boat that drops the andesite-plated boat item. */
	public static final RegistryEntry<EntityType<?>, EntityType<Boat>> ANDESITE_PLATED_BOAT =
		REGISTRATE.simple("andesite_plated_boat", Registries.ENTITY_TYPE, () -> EntityType.Builder.<Boat>of(
				(type, level) -> new Boat(type, level, () -> AllItems.ANDESITE_PLATED_BOAT.get()), MobCategory.MISC)
			.sized(1.375f, 0.5625f)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Workling.asResource("andesite_plated_boat"))));

	/**
	 * Forces class initialization, which queues every entity type above.
	 */
	public static void register() {
	}
}
