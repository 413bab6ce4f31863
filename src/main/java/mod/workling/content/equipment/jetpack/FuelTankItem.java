/*
 * A tank item whose contents live under the "Fuel" compound of the stack's custom data, as a fluid
 * id and an amount. fuel reads that back into a FluidStack, setFuel writes it, and capacity
 * reports the limit each instance was given at construction.
 */
package mod.workling.content.equipment.jetpack;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A fuel tank holding up to its capacity of fuel, in millibuckets. The fuel is kept in the stack's custom data.
 */
public class FuelTankItem extends Item {

    /** The plain tank's capacity. */
    public static final int CAPACITY = 10000;

    private final int capacity;

    public FuelTankItem(Properties properties) {
        this(properties, CAPACITY);
    }

    public FuelTankItem(Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
    }

    /** A copy of the fuel in the tank; empty for an empty tank or anything that is not a tank. */
    public static FluidStack fuel(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (!(stack.getItem() instanceof FuelTankItem) || data == null)
            return FluidStack.EMPTY;
        // Missing keys fall back to an empty compound, the id "empty" and amount 0, so a tank that
        // was never filled reads through these defaults.
        CompoundTag fuel = data.copyTag().getCompoundOrEmpty("Fuel");
        Fluid fluid = BuiltInRegistries.FLUID.getValue(Identifier.parse(fuel.getStringOr("Fluid", "empty")));
        return fluid == null ? FluidStack.EMPTY : new FluidStack(fluid, fuel.getIntOr("Amount", 0));
    }

    /** Puts the fuel in the tank in place of what it held. */
    public static void setFuel(ItemStack stack, FluidStack fuel) {
        // The existing custom data is copied and only its "Fuel" entry is replaced, so other data
        // on the stack survives; the new component is then set on the stack.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag saved = new CompoundTag();
        saved.putString("Fluid", BuiltInRegistries.FLUID.getKey(fuel.getFluid()).toString());
        saved.putInt("Amount", fuel.getAmount());
        tag.put("Fuel", saved);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /** How much the tank holds, in mB; 0 for anything that is not a tank. */
    public static int capacity(ItemStack stack) {
        // Capacity belongs to the item instance, so tanks built with different capacities each
        // report their own; the one-argument constructor uses CAPACITY.
        return stack.getItem() instanceof FuelTankItem tank ? tank.capacity : 0;
    }
}
