// Stand-in for Minecraft's net.minecraft.world.entity.EntityTypes: the vanilla entity types that workling names.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.monster.Enderman;

public final class EntityTypes {
    public static final EntityType<Pig> PIG = register("pig", EntityType.Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9f, 0.9f));
    public static final EntityType<Enderman> ENDERMAN = register("enderman",
            EntityType.Builder.<Enderman>of(Enderman::new, MobCategory.MONSTER).sized(0.6f, 2.9f));

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        Identifier name = Identifier.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, name)));
    }
}
