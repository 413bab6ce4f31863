/*
 * Declares one data map, which gives items a superheated blaze burner fuel, and registers it when
 * the data map registration event fires; the annotation subscribes register to that event. Entries
 * are read from data with the fuel's integer codec and synced to clients with the same codec.
 * Syncing is marked optional, so a client without the map can still connect.
 */
package mod.workling.api.registry;

import mod.workling.Workling;
import mod.workling.api.data.datamaps.BlazeBurnerFuel;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * The mod's data maps.
 */
@EventBusSubscriber
public class WorklingDataMaps {

    /** Items that superheat a blaze burner, and for how long. */
    public static final DataMapType<Item, BlazeBurnerFuel> SUPERHEATED_BLAZE_BURNER_FUELS = DataMapType.builder(
            Workling.asResource("blaze_burner_fuel/superheated"), Registries.ITEM, BlazeBurnerFuel.CODEC)
        .synced(BlazeBurnerFuel.CODEC, false)
        .build();

    @SubscribeEvent
    public static void register(RegisterDataMapTypesEvent event) {
        event.register(SUPERHEATED_BLAZE_BURNER_FUELS);
    }
}
