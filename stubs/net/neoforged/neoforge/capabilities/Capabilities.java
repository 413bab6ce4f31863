// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.Capabilities: the capabilities that workling names.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class Capabilities {

    private Capabilities() {}

    public static final class Energy {
        /** Energy offered on a side of a block. */
        public static final BlockCapability<EnergyHandler, Direction> BLOCK = new BlockCapability<>();

        private Energy() {}
    }

    public static final class Fluid {
        /** Fluid offered on a side of a block (the side may be null). */
        public static final BlockCapability<ResourceHandler<FluidResource>, Direction> BLOCK = new BlockCapability<>();

        private Fluid() {}
    }

    public static final class Item {
        /** Items offered on a side of a block (the side may be null). */
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK = new BlockCapability<>();

        private Item() {}
    }
}
