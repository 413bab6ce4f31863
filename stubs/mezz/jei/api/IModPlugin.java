// Stand-in for JEI's mezz.jei.api.IModPlugin: a mod's JEI plugin, handed JEI's registrations; only what workling calls.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeCategoryRegistration;
import net.minecraft.resources.Identifier;

public interface IModPlugin {

    Identifier getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) {
    }
}
