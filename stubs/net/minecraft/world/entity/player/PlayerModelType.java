// Stand-in for Minecraft's player skin models: the wide-armed and the slim-armed body, each with its own renderer; only
// what workling's listeners are handed.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    WIDE, SLIM
}
