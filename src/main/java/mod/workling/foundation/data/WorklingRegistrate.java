/*
 * Wraps Registrate's AbstractRegistrate and adapts its creative tab methods to take the mod's
 * DeferredHolder tabs by passing on their keys.
 */
package mod.workling.foundation.data;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The mod's Registrate: every block, item and entity of the All* classes is registered through it.
 */
public class WorklingRegistrate extends AbstractRegistrate<WorklingRegistrate> {

    protected WorklingRegistrate(String modid) {
        super(modid);
    }

    /**
     * The constructor is protected, so instances come from here or from a subclass.
     */
    public static WorklingRegistrate create(String modid) {
        return new WorklingRegistrate(modid);
    }

    /** Items registered from now on are listed in this tab. */
    public WorklingRegistrate setCreativeTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        // The result is typed as this registrate, so it chains like the other builder calls.
        return defaultCreativeTab(tab.getKey());
    }

    public static boolean isInCreativeTab(RegistryEntry<?, ?> entry, DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        return isInCreativeTab(entry, tab.getKey());
    }
}
