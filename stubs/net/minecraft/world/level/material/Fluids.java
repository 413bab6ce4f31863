// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the fluids that workling names.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = new Fluid();

    private Fluids() {}
}
