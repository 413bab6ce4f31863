// Stand-in for Minecraft's net.minecraft.world.entity.EntityReference: only what workling calls.
package net.minecraft.world.entity;

/**
 * Holds the entity only, never a UUID.
 */
public record EntityReference<T extends Entity>(T entity) {

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity);
    }
}
