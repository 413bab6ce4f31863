// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BeehiveBlockEntity: a hive keeps the bees stored in
// it (bees are mobs, and mob AI is not rebuilt, so none flies in or out by itself); only what workling calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    private final List<Occupant> stored = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEEHIVE, pos, state);
    }

    public void storeBee(Occupant occupant) {
        stored.add(occupant);
        setChanged();
    }

    public int getOccupantCount() {
        return stored.size();
    }

    /** A bee kept inside the hive, and how long it has been in. */
    public record Occupant(int ticksInHive) {
        public static Occupant create(int ticksInHive) {
            return new Occupant(ticksInHive);
        }
    }
}
