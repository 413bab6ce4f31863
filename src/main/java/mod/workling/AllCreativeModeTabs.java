/*
 * Registers two creative tabs through a DeferredRegister, which register(modEventBus) must attach
 * to the mod event bus during startup. Neither tab keeps its own item list. Each time a tab's
 * contents are built, itemsIn scans every item the registrate knows, keeps the ones tagged for
 * that tab and sorts them with CreativeTabOrder.
 */
package mod.workling;

import java.util.ArrayList;
import java.util.List;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's creative tabs. The base tab lists the mod's items in {@link CreativeTabOrder}'s order.
 */
public class AllCreativeModeTabs {

    private static final DeferredRegister<CreativeModeTab> REGISTER = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Workling.ID);

    /** The icon is read only when the tab is drawn, after the items are registered. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BASE_CREATIVE_TAB = REGISTER.register("base",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.workling.base"))
            .icon(() -> AllItems.TAB_ICON.asStack())
            .displayItems((parameters, output) -> itemsIn(AllCreativeModeTabs.BASE_CREATIVE_TAB).forEach(output::accept))
            .build());

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PALETTES_CREATIVE_TAB = REGISTER.register("palettes",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.workling.palettes"))
            .displayItems((parameters, output) -> itemsIn(AllCreativeModeTabs.PALETTES_CREATIVE_TAB).forEach(output::accept))
            .build());

    /** The registrate's items in the tab, sorted. */
    private static List<Item> itemsIn(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        List<Item> items = new ArrayList<>();
        // Each call walks every registrate item, so a tab picks up new entries with no separate
        // list to keep in sync, and entry.get() is taken only for the matching items.
        for (RegistryEntry<Item, Item> entry : Workling.registrate().<Item, Item>getAll(Registries.ITEM))
            if (WorklingRegistrate.isInCreativeTab(entry, tab))
                items.add(entry.get());
        // Sorting comes after filtering, so CreativeTabOrder sees only this tab's items; a tab
        // with no items gets an empty list and shows nothing.
        CreativeTabOrder.sort(items);
        return items;
    }

    /**
     * This must run once during mod construction so that both tabs exist when the creative tab
     * registry is built.
     */
    public static void register(IEventBus modEventBus) {
        REGISTER.register(modEventBus);
    }
}
