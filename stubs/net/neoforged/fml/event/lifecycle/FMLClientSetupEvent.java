// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: fired on the mod bus on the client only.
// Only what workling calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {

    public void enqueueWork(Runnable work) {
        // Runs at once on the calling thread here; the game's queues it for the main thread and
        // returns a future.
        work.run();
    }
}
