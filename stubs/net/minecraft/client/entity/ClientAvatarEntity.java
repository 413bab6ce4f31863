// Stand-in for Minecraft's net.minecraft.client.entity.ClientAvatarEntity: an avatar as the client shows it; only the
// type that workling names.
package net.minecraft.client.entity;

public interface ClientAvatarEntity {
}
