// Stand-in for NeoForge's net.neoforged.neoforge.transfer.energy.EnergyHandler: energy a block holds for its
// neighbours; nothing that workling calls on it.
package net.neoforged.neoforge.transfer.energy;

public interface EnergyHandler {
}
