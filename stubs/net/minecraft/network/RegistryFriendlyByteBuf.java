// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf: only what workling calls.
package net.minecraft.network;

/**
 * The buffer carries no registry access here, unlike Minecraft's, whose buffer holds one for
 * encoding registry entries.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
