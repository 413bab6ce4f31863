// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: only what workling calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {

    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
