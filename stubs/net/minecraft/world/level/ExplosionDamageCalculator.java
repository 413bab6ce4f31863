// Stand-in for Minecraft's net.minecraft.world.level.ExplosionDamageCalculator: what an explosion may break and
// hurt, only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {

    public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
        return true;
    }

    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) {
        return true;
    }
}
