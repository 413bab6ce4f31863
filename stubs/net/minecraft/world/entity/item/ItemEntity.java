// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: an item lying in the level, only what workling
// calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityTypes.ITEM, level);
        this.item = item;
        // Unlike the game, no random starting motion is given.
        setPos(x, y, z);
    }

    public ItemStack getItem() {
        return item;
    }

    /** Pick-up delays are not kept here: accepted. */
    public void setNoPickUpDelay() {
    }
}
