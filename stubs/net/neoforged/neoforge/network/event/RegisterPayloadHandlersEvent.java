// Stand-in for NeoForge's net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent: only what workling
// calls.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    /**
     * The version is ignored in this stub, while NeoForge matches it against the other side.
     */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
