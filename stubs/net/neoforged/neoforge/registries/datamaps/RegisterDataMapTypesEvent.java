// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent: fired once on the
// mod bus; a type registered twice is refused. Only what workling calls.
package net.neoforged.neoforge.registries.datamaps;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    private final List<DataMapType<?, ?>> registered = new ArrayList<>();

    public void register(DataMapType<?, ?> type) {
        if (registered.stream().anyMatch(t -> t.id().equals(type.id())))
            throw new IllegalArgumentException("Duplicate data map type " + type.id());
        registered.add(type);
    }
}
