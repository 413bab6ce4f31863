// Stand-in for Minecraft's net.minecraft.world.inventory.ResultContainer: the one slot a crafting result shows in;
// only what workling calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {

    public ResultContainer() {
        super(1);
    }
}
