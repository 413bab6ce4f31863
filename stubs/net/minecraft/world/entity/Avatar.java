// Stand-in for Minecraft's net.minecraft.world.entity.Avatar: a living entity with a player's body; only the type
// that workling names.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {

    protected Avatar(Level level) {
        super(level);
    }
}
