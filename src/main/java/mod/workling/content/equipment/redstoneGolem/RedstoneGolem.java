/*
 * Adds one thing to the andesite golem: on the server, after the inherited AI step, it reports
 * itself to DeliveryDirectory once every 20 ticks.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;

/**
 * The stocker golem, addressed by its name; deliveries for it go into its chest.
 */
public class RedstoneGolem extends AndesiteGolem {

    public RedstoneGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /** Keeps the stocker's route entry in the directory up to date. */
    @Override
    public void aiStep() {
        super.aiStep();
        // At the normal 20 ticks per second, tickCount % 20 makes this once a second; the client
        // never writes to the directory.
        if (!level().isClientSide() && tickCount % 20 == 0)
            DeliveryDirectory.noteStocker(this);
    }
}
