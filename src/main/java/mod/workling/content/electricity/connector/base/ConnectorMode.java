package mod.workling.content.electricity.connector.base;

import mod.workling.content.electricity.energy.EnergyTransfers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

/**
 * What a connector does with the block it is mounted on: pushes energy into it, pulls energy out of it, or nothing,
 * where the block offers no energy on that face.
 */
public enum ConnectorMode {
    None, Push, Pull;

    /**
     * The mode for a connector on the given face of the block at pos: Push where the block takes energy in there,
     * or is full and gives none out, as a full consumer does; Pull where it offers energy but takes none.
     */
    public static ConnectorMode test(Level level, BlockPos pos, Direction face) {
        EnergyHandler handler = level.getCapability(Capabilities.Energy.BLOCK, pos, face);
        if (handler == null)
            return None;
        boolean fullConsumer = handler.getAmountAsLong() >= handler.getCapacityAsLong()
            && EnergyTransfers.extract(handler, Integer.MAX_VALUE, true) == 0;
        return fullConsumer || EnergyTransfers.insert(handler, Integer.MAX_VALUE, true) > 0 ? Push : Pull;
    }
}
