// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: the face of a block that was hit, only what
// workling calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) implements HitResult {

    public Type getType() {
        // Always BLOCK here; the game's gives MISS for a result that hit nothing.
        return Type.BLOCK;
    }

    public Vec3 getLocation() {
        return location;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public Direction getDirection() {
        return direction;
    }
}
