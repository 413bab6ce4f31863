/*
 * The server constructor binds the slots to the speeder's own storage. The client one reads the
 * entity id from the buffer and builds its slots over an empty container of the same size, which
 * the menu's syncing fills. Both lead to one private constructor that lays out storage slots and
 * then inventory slots; quickMoveStack moves stacks between those two ranges, and stillValid
 * defers to the entity.
 */
package mod.workling.content.equipment.jumpspeeder;

import mod.workling.AllMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu for a jumpspeeder's chest: its storage slots first, then the player inventory, placed as on the gear menu.
 */
public class JumpspeederChestMenu extends AbstractContainerMenu {

    /** Null when no entity was found on the client side. */
    public final @Nullable Jumpspeeder speeder;

    /** Server side, bound to the entity's storage. */
    public JumpspeederChestMenu(int id, Inventory inv, Jumpspeeder speeder) {
        this(AllMenuTypes.JUMPSPEEDER_CHEST.get(), id, inv, speeder, speeder.storage);
    }

    /** Client side, from the entity id in the buffer. */
    public JumpspeederChestMenu(MenuType<?> type, int id, Inventory inv, @Nullable RegistryFriendlyByteBuf extra) {
        // A null buffer, an id with no entity, or an entity of another type all give a null
        // speeder, which stillValid accepts on the client only.
        this(type, id, inv,
                extra == null ? null : inv.player.level().getEntity(extra.readVarInt()) instanceof Jumpspeeder s ? s : null,
                new SimpleContainer(Jumpspeeder.STORAGE_SIZE));
    }

    private JumpspeederChestMenu(MenuType<?> type, int id, Inventory inv, @Nullable Jumpspeeder speeder, Container storage) {
        super(type, id);
        this.speeder = speeder;
        for (int i = 0; i < Jumpspeeder.STORAGE_SIZE; i++)
            addSlot(new Slot(storage, i, JumpspeederMenu.STORAGE_X + i % 3 * 18, JumpspeederMenu.STORAGE_Y + i / 3 * 18));
        // The main inventory in three rows, then the hotbar below it, last, as on the gear menu.
        for (int i = 9; i < 45; i++)
            addSlot(new Slot(inv, i % 36, JumpspeederMenu.INV_X + i % 9 * 18,
                    i < 36 ? JumpspeederMenu.INV_Y + (i / 9 - 1) * 18 : JumpspeederMenu.INV_Y + 58));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack stack = slots.get(index).getItem();
        ItemStack copy = stack.copy();
        // Storage goes to the player inventory, hotbar first; the inventory goes to storage.
        boolean moved = !stack.isEmpty() && (index < Jumpspeeder.STORAGE_SIZE
                ? moveItemStackTo(stack, Jumpspeeder.STORAGE_SIZE, slots.size(), true)
                : moveItemStackTo(stack, 0, Jumpspeeder.STORAGE_SIZE, false));
        if (!moved) return ItemStack.EMPTY;
        // What is left stays in the slot, or the slot is emptied.
        slots.get(index).setByPlayer(stack.isEmpty() ? ItemStack.EMPTY : stack);
        // A copy of the stack as it was before the move is returned; EMPTY is returned when the
        // slot was empty or nothing moved.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Without an entity only the client keeps the menu open.
        if (speeder == null) return player.level().isClientSide();
        return speeder.stillValid(player);
    }
}
