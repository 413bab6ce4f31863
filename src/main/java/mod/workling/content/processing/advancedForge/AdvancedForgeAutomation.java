/*
 * Exposes the forge's item slots as a transfer handler. insert accepts any input slot index but
 * ignores which one: it goes through the chambers in order and places items into each one that
 * fits, so one insert can fill several chambers. extract accepts only output slots. Every write
 * goes through set, which records the old stack so that a rolled-back transaction restores it.
 * exposes decides, for the forge's capability registration, which faces get this handler at all.
 */
package mod.workling.content.processing.advancedForge;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.Nullable;

/**
 * What pipes, chutes and hoppers see of the forge: its slots. Items go in only through an input slot, and then into
 * the first chamber that fits them (one that is empty, already holds them, or makes a recipe of them); only the outputs
 * can be taken.
 */
public class AdvancedForgeAutomation implements ResourceHandler<ItemResource> {

    private final AdvancedForgeBlockEntity forge;

    public AdvancedForgeAutomation(AdvancedForgeBlockEntity forge) {
        this.forge = forge;
    }

    /** Whether automation reaches the forge through the side of the cell: its outer faces but the front and the fans' sides. */
    public static boolean exposes(Direction facing, int cell, @Nullable Direction side) {
        // A null side, a face inside the structure, the front and the cell's fan side all get no
        // handler.
        return side != null && AdvancedForgeStructure.outer(facing, cell, side) && side != facing
            && side != AdvancedForgeStructure.fanSide(facing, cell);
    }

    @Override
    public int size() {
        return AdvancedForgeBlockEntity.SLOTS;
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(forge.inventory.getStack(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return forge.inventory.getStack(index).getCount();
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, Transaction transaction) {
        // The range covers slots 1 to 9, the chamber inputs; the fuel and output slots refuse
        // insertion.
        if (index < AdvancedForgeBlockEntity.inputSlot(0, 0) || index >= AdvancedForgeBlockEntity.outputSlot(0))
            return 0;
        int inserted = 0;
        // Stops once everything is placed; the total can be lower than amount when no chamber has
        // room.
        for (int chamber = 0; chamber < AdvancedForgeBlockEntity.CHAMBERS && inserted < amount; chamber++)
            if (fits(chamber, resource))
                inserted += fill(chamber, resource, amount - inserted, transaction);
        return inserted;
    }

    private boolean fits(int chamber, ItemResource resource) {
        int free = -1;
        boolean empty = true;
        // Scanning from the last slot down leaves free at the lowest-numbered empty slot.
        for (int i = AdvancedForgeBlockEntity.CHAMBER_SLOTS - 1; i >= 0; i--) {
            ItemStack stack = forge.inventory.getStack(AdvancedForgeBlockEntity.inputSlot(chamber, i));
            if (resource.matches(stack))
                return true;
            if (stack.isEmpty())
                free = AdvancedForgeBlockEntity.inputSlot(chamber, i);
            else
                empty = false;
        }
        // An all-empty chamber takes anything, and a chamber with no empty slot that did not
        // already hold the item takes nothing.
        if (empty || free < 0)
            return empty;
        // Otherwise the item fits only where a recipe would use it in the chamber's first empty
        // slot. Example: the slots hold iron, empty, empty; free is the middle slot, and the item
        // is accepted only if the match lists that slot.
        AdvancedForgeRecipes.Match match = AdvancedForgeRecipes.find(forge.getLevel(), forge.inventory, chamber, resource.toStack(1));
        if (match != null)
            for (int slot : match.slots())
                if (slot == free)
                    return true;
        return false;
    }

    /** Tops up the chamber's slots that hold the item, then fills its empty ones. */
    private int fill(int chamber, ItemResource resource, int amount, Transaction transaction) {
        int filled = 0;
        int max = resource.toStack(1).getMaxStackSize();
        // The false pass tops up matching stacks before the true pass touches empty slots, so like
        // items merge first.
        for (boolean empty : new boolean[] {false, true})
            for (int i = 0; i < AdvancedForgeBlockEntity.CHAMBER_SLOTS && filled < amount; i++) {
                int slot = AdvancedForgeBlockEntity.inputSlot(chamber, i);
                ItemStack stack = forge.inventory.getStack(slot);
                if (empty ? stack.isEmpty() : resource.matches(stack)) {
                    // Capped by the item's stack size; a stack already at the cap gives 0 and is
                    // skipped.
                    int added = Math.min(max - stack.getCount(), amount - filled);
                    if (added > 0) {
                        set(slot, resource.toStack(stack.getCount() + added), transaction);
                        filled += added;
                    }
                }
            }
        return filled;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack stack = forge.inventory.getStack(index);
        // The slots before the first output, fuel and inputs, cannot be taken from, and asking for
        // a different item also gives 0.
        if (index < AdvancedForgeBlockEntity.outputSlot(0) || !resource.matches(stack))
            return 0;
        int extracted = Math.min(amount, stack.getCount());
        set(index, stack.getCount() > extracted ? stack.copyWithCount(stack.getCount() - extracted) : ItemStack.EMPTY, transaction);
        return extracted;
    }

    private void set(int slot, ItemStack stack, Transaction transaction) {
        ItemStack old = forge.inventory.getStack(slot);
        forge.inventory.setStack(slot, stack);
        // The old stack is captured before the write, so a rollback puts back exactly what was
        // there.
        transaction.onRollback(() -> forge.inventory.setStack(slot, old));
    }
}
