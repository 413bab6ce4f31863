/*
 * Builds the screen for one speeder: part, engine, tank, chest, water and radiator slots, nine
 * chest-storage slots, then the player's inventory and hotbar. On the server the slots wrap the
 * entity's own containers. On the client they wrap empty containers of the same sizes, and the
 * speeder is found by the id sent with the menu. accepts decides what each gear slot takes, and
 * quickMoveStack moves stacks between the speeder slots and the player slots by index range.
 */
package mod.workling.content.equipment.jumpspeeder;

import mod.workling.AllItems;
import mod.workling.AllMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu for a jumpspeeder's gear and chest storage, with the player inventory on the same
 * screen.
 */
public class JumpspeederMenu extends AbstractContainerMenu {

    public static final int WIDTH = 286;
    public static final int HEIGHT = 204;

    public static final int INV_X = 106;
    public static final int INV_Y = 119;

    public static final int PART_X = 106, PART_Y = 46;
    public static final int ENGINE_X = PART_X;
    public static final int WATER_X = 124;
    public static final int RADIATOR_X = 142;
    public static final int TANK_X = 164;
    public static final int ROW2_Y = 84;
    public static final int STORAGE_X = 33, STORAGE_Y = 119;
    public static final int CHEST_X = 51, CHEST_Y = 177;
    public static final int FUEL_X = 242;

    /**
     * quickMoveStack takes menu indices from these constants, so the order in which slots are
     * added must match: gear first, then storage, then the player's 36 slots.
     */
    public static final int STORAGE_FIRST = Jumpspeeder.GEAR_SIZE;
    public static final int INV_FIRST = STORAGE_FIRST + Jumpspeeder.STORAGE_SIZE;

    /** Null when no entity was found on the client side. */
    public final @Nullable Jumpspeeder speeder;
    private final Container gear;

    /** Server side, bound to the entity's own containers. */
    public JumpspeederMenu(int id, Inventory inv, Jumpspeeder speeder) {
        // Server slots edit the entity's containers directly.
        this(AllMenuTypes.JUMPSPEEDER.get(), id, inv, speeder, speeder.gear, speeder.storage);
    }

    /** Client side, from the entity id in the buffer. */
    public JumpspeederMenu(net.minecraft.world.inventory.MenuType<?> type, int id, Inventory inv,
                           @Nullable net.minecraft.network.RegistryFriendlyByteBuf extra) {
        // A null buffer, or an id that does not resolve to a Jumpspeeder, leaves speeder null. The
        // blank containers are only filled by the server's sync.
        this(type, id, inv,
                extra == null ? null : inv.player.level().getEntity(extra.readVarInt()) instanceof Jumpspeeder s ? s : null,
                new net.minecraft.world.SimpleContainer(Jumpspeeder.GEAR_SIZE),
                new net.minecraft.world.SimpleContainer(Jumpspeeder.STORAGE_SIZE));
    }

    private JumpspeederMenu(net.minecraft.world.inventory.MenuType<?> type, int id, Inventory inv,
                            @Nullable Jumpspeeder speeder, Container gear, Container storage) {
        super(type, id);
        this.speeder = speeder;
        this.gear = gear;

        // A fairing slot's index equals its part's ordinal, laid out 18 pixels apart along the top
        // row.
        for (FairingPart part : FairingPart.values())
            addSlot(new GearSlot(gear, part.ordinal(), PART_X + part.ordinal() * 18, PART_Y));
        addSlot(new GearSlot(gear, Jumpspeeder.ENGINE_SLOT, ENGINE_X, ROW2_Y));
        for (int i = 0; i < 3; i++)
            addSlot(new GearSlot(gear, Jumpspeeder.tankSlot(i), TANK_X + i * 18, ROW2_Y));
        addSlot(new GearSlot(gear, Jumpspeeder.CHEST_SLOT, CHEST_X, CHEST_Y));
        // The three tanks sit at x 164, 182 and 200, so 218 carries the row on for the fourth
        // tank.
        addSlot(new GearSlot(gear, Jumpspeeder.TANK_4_SLOT, 218, ROW2_Y));

        // accepts turns down every stack for these two slots, so players cannot place items in
        // them.
        addSlot(new GearSlot(gear, Jumpspeeder.WATER_SLOT, WATER_X, ROW2_Y));
        addSlot(new GearSlot(gear, Jumpspeeder.RADIATOR_SLOT, RADIATOR_X, ROW2_Y));

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                // Chest storage, only usable while a chest is fitted.
                addSlot(new Slot(storage, col + row * 3, STORAGE_X + col * 18, STORAGE_Y + row * 18) {
                    @Override public boolean isActive() { return chestOn(); }
                    @Override public boolean mayPlace(ItemStack stack) { return chestOn(); }
                });

        // Player inventory and hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, INV_X + col * 18, INV_Y + 58));
    }

    /**
     * False on the client when no entity was found.
     */
    public boolean chestOn() { return speeder != null && speeder.hasChest(); }

    /** Whether the gear slot at the given index takes the stack. */
    public static boolean accepts(@Nullable Jumpspeeder speeder, int index, ItemStack stack) {
        // A fairing piece only fits the slot matching its part, so the part with ordinal 2 goes
        // only in slot 2.
        if (index < Jumpspeeder.PARTS)
            return stack.getItem() instanceof FairingItem piece && piece.part().ordinal() == index;
        if (index == Jumpspeeder.ENGINE_SLOT)
            return stack.getItem() instanceof mod.workling.content.equipment.jetpack.JetpackEngineItem;
        if (Jumpspeeder.isTankSlot(index))
            return stack.getItem() instanceof mod.workling.content.equipment.jetpack.FuelTankItem;
        if (index == Jumpspeeder.RADIATOR_SLOT || index == Jumpspeeder.WATER_SLOT) return false;
        // The chest slot: only while no pillion is riding.
        return AllItems.MOTORCYCLE_CHEST.isIn(stack)
                && (speeder == null || speeder.pillion() == null);
    }

    private class GearSlot extends Slot {
        GearSlot(Container gear, int index, int x, int y) { super(gear, index, x, y); }

        @Override public boolean mayPlace(ItemStack stack) {
            return accepts(speeder, getContainerSlot(), stack);
        }

        /**
         * Every gear slot holds a single item.
         */
        @Override public int getMaxStackSize() { return 1; }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Stacks from gear or storage go to the player's slots. Filling starts from the end, which
        // is the hotbar, since it was added last.
        if (index < INV_FIRST) {
            if (!moveItemStackTo(stack, INV_FIRST, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Items from the player go to the first empty gear slot that takes them, one slot at a
            // time. If none does, they go to storage, but only while a chest is fitted.
            boolean moved = false;
            for (int i = 0; i < Jumpspeeder.GEAR_SIZE && !moved; i++)
                if (!slots.get(i).hasItem() && slots.get(i).mayPlace(stack))
                    moved = moveItemStackTo(stack, i, i + 1, false);
            if (!moved && chestOn()) moved = moveItemStackTo(stack, STORAGE_FIRST, INV_FIRST, false);
            // Returning EMPTY reports that nothing moved.
            if (!moved) return ItemStack.EMPTY;
        }
        // A slot emptied by the move is cleared through setByPlayer. A partly moved stack only
        // marks the slot changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // The copy holds the stack as it was before the move.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Without an entity only the client keeps the menu open.
        if (speeder == null) return player.level().isClientSide();
        return speeder.stillValid(player);
    }
}
