// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument: the point of an entity that a
// command turns towards a target; only what workling calls.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class EntityAnchorArgument {

    private EntityAnchorArgument() {}

    public enum Anchor {
        FEET, EYES;

        /** Where the anchor is on the entity. */
        public Vec3 apply(Entity entity) {
            return this == EYES ? entity.getEyePosition() : entity.position();
        }
    }
}
