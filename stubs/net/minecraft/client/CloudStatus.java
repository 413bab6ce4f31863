// Stand-in for Minecraft's net.minecraft.client.CloudStatus: how clouds are drawn; only what workling names.
package net.minecraft.client;

public enum CloudStatus {
    OFF, FAST, FANCY
}
