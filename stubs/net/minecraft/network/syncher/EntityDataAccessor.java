// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: the id of one synched value, only what
// workling calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
