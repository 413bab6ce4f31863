package mod.workling.content.equipment.andesiteGolem;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A golem chest's contents and its link to its golem. The chest keeps three stores: the golem's tools, its
 * personal supplies (bone meal and the like), and the container where the work and deliveries end up.
 */
public class AndesiteGolemChestBlockEntity extends BlockEntity {

    private final SimpleContainer container = new SimpleContainer(27);
    private final SimpleContainer personal = new SimpleContainer(9);
    private final SimpleContainer tool = new SimpleContainer(3);
    private @Nullable UUID golemId;
    private final Set<String> pendingMilestones = new LinkedHashSet<>();

    public AndesiteGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SimpleContainer getContainer() {
        return container;
    }

    public SimpleContainer getTool() {
        return tool;
    }

    public @Nullable UUID getGolemId() {
        return golemId;
    }

    public void linkGolem(UUID golem) {
        golemId = golem;
        setChanged();
    }

    /** A milestone reached here, kept until its owner is told. */
    public void markPendingMilestone(String milestone) {
        pendingMilestones.add(milestone);
        setChanged();
    }

    /** Puts the stack into the container; returns what did not fit. */
    public ItemStack insert(ItemStack stack) {
        setChanged();
        return container.addItem(stack);
    }

    /** Puts a tool among the tools and anything else among the supplies; returns what did not fit. */
    public ItemStack insertPersonal(ItemStack stack) {
        setChanged();
        ItemStack rest = stack.has(DataComponents.TOOL) ? tool.addItem(stack) : stack;
        return rest.isEmpty() ? rest : personal.addItem(rest);
    }

    /** Whether the container has an empty slot. */
    public boolean hasEmptySlot() {
        for (int i = 0; i < container.getContainerSize(); i++)
            if (container.getItem(i).isEmpty())
                return true;
        return false;
    }

    /** How many of the item the supplies hold. */
    public int personalCount(Item item) {
        int count = 0;
        for (int i = 0; i < personal.getContainerSize(); i++)
            if (personal.getItem(i).is(item))
                count += personal.getItem(i).getCount();
        return count;
    }

    /** Takes one item of the first matching supply stack; empty where none matches. */
    public ItemStack takePersonal(Predicate<ItemStack> filter) {
        for (int i = 0; i < personal.getContainerSize(); i++)
            if (!personal.getItem(i).isEmpty() && filter.test(personal.getItem(i))) {
                setChanged();
                return personal.removeItem(i, 1);
            }
        return ItemStack.EMPTY;
    }
}
