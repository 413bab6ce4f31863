// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent: fired once on the mod bus after
// registration. Only what workling calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
}
