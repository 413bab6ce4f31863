// Stand-in for Minecraft's net.minecraft.world.entity.monster.zombie.Zombie: an enemy mob of twenty health; vanilla mob
// AI is not rebuilt. Only what workling calls.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
}
