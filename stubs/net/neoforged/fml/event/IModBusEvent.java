// Stand-in for FML's net.neoforged.fml.event.IModBusEvent: marks events fired on a mod's own bus. Only what workling
// calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
