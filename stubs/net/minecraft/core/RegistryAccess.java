// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the level's registries, handed to value input and
// output; nothing here reads them.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
