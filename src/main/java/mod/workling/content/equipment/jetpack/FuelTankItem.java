package mod.workling.content.equipment.jetpack;

import net.minecraft.world.item.Item;

/**
 * A fuel tank holding up to its capacity of fuel, in millibuckets.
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
}
