// Stand-in for Registrate's com.tterrag.registrate.AbstractRegistrate: collects a mod's entries and registers them
// in the registry events; only what workling calls.
package com.tterrag.registrate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private final String modid;
    private final List<Consumer<RegisterEvent>> registrations = new ArrayList<>();

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    public String getModid() {
        return modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    /** Adds what runs in each registry event; it registers only into its own registry. */
    protected void addRegistration(Consumer<RegisterEvent> registration) {
        registrations.add(registration);
    }

    public S registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> registrations.forEach(r -> r.accept(event)));
        return self();
    }
}
