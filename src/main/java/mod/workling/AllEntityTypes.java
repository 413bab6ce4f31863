/*
 * Declares the entity types as registrate entries built from vanilla EntityType builders; they are
 * queued when the class initializes, which the empty register() triggers. Each builder is given a
 * resource key made from the same name string as its registry entry, so renaming one means
 * renaming the other. Every type here uses the MISC category. The boat's drop is passed as a
 * supplier, so the item is looked up only when a boat needs it.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.content.equipment.andesiteGolem.BuilderGolem;
import mod.workling.content.equipment.andesiteGolem.LumberjackGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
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

	/** The hover-bike; its collision slices are its parts, not entities of a type of their own. */
	public static final RegistryEntry<EntityType<?>, EntityType<Jumpspeeder>> JUMPSPEEDER =
		REGISTRATE.simple("jumpspeeder", Registries.ENTITY_TYPE, () -> EntityType.Builder.<Jumpspeeder>of(Jumpspeeder::new,
				MobCategory.MISC)
			.sized(2.0f, 1.5f)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Workling.asResource("jumpspeeder"))));

	/** A package lying in the world. */
	public static final RegistryEntry<EntityType<?>, EntityType<PackageEntity>> PACKAGE =
		REGISTRATE.simple("package", Registries.ENTITY_TYPE, () -> EntityType.Builder.<PackageEntity>of(PackageEntity::new,
				MobCategory.MISC)
			.sized(1.0f, 1.0f)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Workling.asResource("package"))));

	/**
	 * All four golems go through golem(), so they share one hitbox size; changing the size there
	 * changes every golem.
	 */
	public static final RegistryEntry<EntityType<?>, EntityType<LumberjackGolem>> LUMBERJACK_GOLEM = golem("lumberjack_golem",
		LumberjackGolem::new);
	public static final RegistryEntry<EntityType<?>, EntityType<DeliveryGolem>> DELIVERY_GOLEM = golem("delivery_golem",
		DeliveryGolem::new);
	public static final RegistryEntry<EntityType<?>, EntityType<BuilderGolem>> BUILDER_GOLEM = golem("builder_golem",
		BuilderGolem::new);
	public static final RegistryEntry<EntityType<?>, EntityType<RedstoneGolem>> REDSTONE_GOLEM = golem("redstone_golem",
		RedstoneGolem::new);

	/**
	 * The builder keeps the factory and calls it whenever an entity of that type is spawned or
	 * loaded.
	 */
	private static <T extends Entity> RegistryEntry<EntityType<?>, EntityType<T>> golem(String name, EntityType.EntityFactory<T> factory) {
		// sized takes the width first and then the height, so 0.7 by 0.9 makes a box narrower than
		// a block and just under a block tall.
		return REGISTRATE.simple(name, Registries.ENTITY_TYPE, () -> EntityType.Builder.of(factory, MobCategory.MISC)
			.sized(0.7f, 0.9f)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Workling.asResource(name))));
	}

	/**
	 * Forces class initialization, which queues every entity type above.
	 */
	public static void register() {
	}
}
