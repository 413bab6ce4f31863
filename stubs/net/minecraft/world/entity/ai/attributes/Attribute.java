// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: only what workling calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
