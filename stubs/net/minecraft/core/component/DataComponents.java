// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the components that workling names.
package net.minecraft.core.component;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");

    private DataComponents() {}
}
