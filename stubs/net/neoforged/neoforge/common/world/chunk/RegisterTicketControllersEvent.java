// Stand-in for NeoForge's net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent: fired on the mod
// bus; a controller registered here may force chunks. Only what workling calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterTicketControllersEvent extends Event implements IModBusEvent {
    private final List<TicketController> controllers;

    /** The registered controllers go into the list. */
    public RegisterTicketControllersEvent(List<TicketController> controllers) {
        this.controllers = controllers;
    }

    /**
     * A second controller with the same id is taken here, where NeoForge throws.
     */
    public void register(TicketController controller) {
        controller.registered = true;
        controllers.add(controller);
    }
}
