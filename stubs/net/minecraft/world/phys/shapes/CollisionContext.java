// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: only what workling calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {

    static CollisionContext empty() {
        return new CollisionContext() {};
    }

    /** Shapes here do not change with who asks, so an entity's context is the empty one. */
    static CollisionContext of(Entity entity) {
        return empty();
    }
}
