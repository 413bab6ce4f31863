// Stand-in for catnip's net.createmod.catnip.api.registry.RegisteredObjectsHelper: only what workling calls.
package net.createmod.catnip.api.registry;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class RegisteredObjectsHelper {
    private RegisteredObjectsHelper() {}

    public static Identifier getKeyOrThrow(Item item) {
        // Throws NullPointerException when unregistered; catnip throws IllegalArgumentException.
        return Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(item), () -> "Unregistered item " + item);
    }
}
