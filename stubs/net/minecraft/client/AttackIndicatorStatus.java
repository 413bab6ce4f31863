// Stand-in for Minecraft's net.minecraft.client.AttackIndicatorStatus: where the attack indicator shows; only what
// workling calls.
package net.minecraft.client;

public enum AttackIndicatorStatus {
    OFF, CROSSHAIR, HOTBAR
}
