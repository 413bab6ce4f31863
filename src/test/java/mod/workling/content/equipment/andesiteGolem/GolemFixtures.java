/*
 * Sets up a chest and its golem in the order the link needs: the block is set first so its block
 * entity exists, the golem is put on the chest top, given its chest and kept in the day, the block
 * entity gets the golem's UUID, and only then is the golem added to the level.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.tterrag.registrate.util.entry.BlockEntry;

import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * The tests' golems: a chest placed in the host's level and its golem on top, linked both ways, kept in the day
 * whatever the host's clock says.
 */
public final class GolemFixtures {

    private GolemFixtures() {}

    public static <T extends AndesiteGolem> T golemOnChest(EntityType<T> type, BlockEntry<?> chest, BlockPos chestPos) {
        ServerLevel level = WorklingHost.get().level;
        level.setBlock(chestPos, chest.getDefaultState(), 3);
        T golem = type.create(level);
        Vec3 top = AndesiteGolem.chestTop(chestPos);
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        golem.setChest(chestPos);
        golem.restCycle().forceForTests(false);
        ((AndesiteGolemChestBlockEntity) level.getBlockEntity(chestPos)).linkGolem(golem.getUUID());
        level.addFreshEntity(golem);
        return golem;
    }
}
