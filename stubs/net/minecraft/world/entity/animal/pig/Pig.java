// Stand-in for Minecraft's net.minecraft.world.entity.animal.pig.Pig: a mob of ten health; vanilla mob AI is not
// rebuilt. Only what workling calls.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pig extends Mob {

    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    public float getMaxHealth() {
        return 10;
    }
}
