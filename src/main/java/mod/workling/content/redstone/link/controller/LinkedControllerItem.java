/*
 * Plain item type; the constructor only forwards the properties.
 */
package mod.workling.content.redstone.link.controller;

import net.minecraft.world.item.Item;

/**
 * The linked controller.
 */
public class LinkedControllerItem extends Item {

    public LinkedControllerItem(Properties properties) {
        super(properties);
    }
}
