// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.Capabilities: the capabilities that workling names.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

public final class Capabilities {

    private Capabilities() {}

    public static final class Energy {
        /** Energy offered on a side of a block. */
        public static final BlockCapability<EnergyHandler, Direction> BLOCK = new BlockCapability<>();

        private Energy() {}
    }
}
