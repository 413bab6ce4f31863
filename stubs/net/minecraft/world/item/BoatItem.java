// Stand-in for Minecraft's net.minecraft.world.item.BoatItem: only what workling calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatItem extends Item {
    public BoatItem(EntityType<? extends AbstractBoat> entityType, Properties properties) {
        super(properties);
    }
}
