// Stand-in for Minecraft's net.minecraft.world.entity.EntityTypes: the vanilla entity types that workling names.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = register("item",
            EntityType.Builder.<ItemEntity>of((type, level) -> new ItemEntity(level, 0, 0, 0, net.minecraft.world.item.ItemStack.EMPTY),
                    MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Pig> PIG = register("pig", EntityType.Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9f, 0.9f));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            EntityType.Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
    public static final EntityType<Enderman> ENDERMAN = register("enderman",
            EntityType.Builder.<Enderman>of(Enderman::new, MobCategory.MONSTER).sized(0.6f, 2.9f));

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        // Each type is built with a null key here, where Minecraft passes the type's registry key.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(null));
    }
}
