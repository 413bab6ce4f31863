/*
 * Builds a golem chest's slot layout from an array of containers. On the server these are the
 * chest's own containers; on the client they are empty SimpleContainers of the same sizes, so slot
 * indices match on both sides. Slots are added in a fixed order: the builder slots or three tool
 * slots, then 9 personal and 27 container slots, then the player's 27 inventory and 9 hotbar
 * slots, with playerFirst marking the split. Material slots read through the scroll field, so the
 * same shown slots cover different material indices. Control packets from the screen reach control
 * on the server's menu through Control.handle.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.function.Predicate;

import io.netty.buffer.ByteBuf;

import mod.workling.AllBlocks;
import mod.workling.AllMenuTypes;
import mod.workling.AllPackets;
import mod.workling.content.logistics.box.PackageItem;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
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
 * A golem chest's menu: its tools, supplies and container, and in a builder chest the build's slots under
 * {@link BuilderProject}'s rules: the blueprint and the empty schematic it leaves, the paper and the material list
 * written on it, the gunpowder, the four tools, and the 108 material slots, {@link BuilderProject#VISIBLE_ROWS} rows of
 * them shown at a time. The builder's controls come from the client as a {@link Control}.
 */
public class GolemChestMenu extends AbstractContainerMenu {

    /**
     * Pixel layout: the x of the first column, the y of the first row, the 18-pixel step between
     * slots, and the 4-pixel gap between slot groups.
     */
    public static final int LEFT = 8, TOP = 18, ROW = 18, GAP = 4;

    public final BlockPos pos;
    /** The chest on this side: the server's, or the client's copy; null on a client that does not know it. */
    public final @Nullable AndesiteGolemChestBlockEntity chest;
    public final boolean builder;
    /** The slots before this one are the chest's, the rest the player's. */
    public final int playerFirst;
    /** Where the player's inventory is shown. */
    public final int inventoryY;
    /** The first material row shown. */
    private int scroll;

    /** Server side: the chest's own containers. */
    public GolemChestMenu(int id, Inventory inventory, AndesiteGolemChestBlockEntity chest) {
        // The order of the array matters: the constructor below reads stores by index, with
        // personal and container last (5 and 6 for a builder, 1 and 2 otherwise).
        this(AllMenuTypes.GOLEM_CHEST.get(), id, inventory, chest.getBlockPos(), chest, chest.isBuilder(), chest.isBuilder()
            ? new Container[] {chest.builder().schematic, chest.builder().clipboard, chest.builder().gunpowder,
                chest.builder().tools, chest.builder().materials, chest.getPersonal(), chest.getContainer()}
            : new Container[] {chest.getTool(), chest.getPersonal(), chest.getContainer()});
    }

    /** Client side: the chest's position and whether it builds; the slots show local containers of the same sizes. */
    public GolemChestMenu(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        this(type, id, inventory, data.readBlockPos(), data.readBoolean());
    }

    private GolemChestMenu(MenuType<?> type, int id, Inventory inventory, BlockPos pos, boolean builder) {
        // The chest is looked up in the client's level and is null when no golem chest block
        // entity is at pos there. The container sizes must equal the server's, or the slot indices
        // would no longer match.
        this(type, id, inventory, pos,
            inventory.player.level().getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity c ? c : null,
            builder, builder ? new Container[] {new SimpleContainer(2), new SimpleContainer(2), new SimpleContainer(1),
                new SimpleContainer(BuilderProject.TOOL_COUNT), new SimpleContainer(BuilderProject.MATERIAL_SIZE),
                new SimpleContainer(9), new SimpleContainer(27)}
                : new Container[] {new SimpleContainer(3), new SimpleContainer(9), new SimpleContainer(27)});
    }

    private GolemChestMenu(MenuType<?> type, int id, Inventory inventory, BlockPos pos,
        @Nullable AndesiteGolemChestBlockEntity chest, boolean builder, Container[] stores) {
        super(type, id);
        this.pos = pos;
        this.chest = chest;
        this.builder = builder;
        // y moves down the panel as each group is added; next is the index in stores of the
        // personal container.
        int y = TOP, next = 0;
        if (builder) {
            addSlot(new RuleSlot(stores[0], 0, LEFT, y, BuilderProject::isSchematic));
            // The schematic container's second slot is output only: it takes nothing placed by the
            // player.
            addSlot(new RuleSlot(stores[0], 1, LEFT + ROW, y, stack -> false));
            addSlot(new RuleSlot(stores[1], 0, LEFT + 2 * ROW, y, BuilderProject::isListPaper));
            // The written material list is output only in the same way.
            addSlot(new RuleSlot(stores[1], 1, LEFT + 3 * ROW, y, stack -> false));
            addSlot(new RuleSlot(stores[2], 0, LEFT + 4 * ROW, y, BuilderProject::isGunpowder));
            for (int i = 0; i < BuilderProject.TOOL_COUNT; i++) {
                // Copied into a fresh local so the lambda captures this tool index rather than the
                // changing loop variable.
                int tool = i;
                addSlot(new RuleSlot(stores[3], i, LEFT + (5 + i) * ROW, y, stack -> BuilderProject.toolAccepts(tool, stack)));
            }
            y += ROW + GAP;
            // Only the visible rows get slots. The index passed here is the shown position, which
            // MaterialSlot turns into a container index through the scroll. Slot i sits in column
            // i % MATERIAL_COLUMNS and row i / MATERIAL_COLUMNS.
            for (int i = 0; i < BuilderProject.VISIBLE_ROWS * BuilderProject.MATERIAL_COLUMNS; i++)
                addSlot(new MaterialSlot(stores[4], i, LEFT + i % BuilderProject.MATERIAL_COLUMNS * ROW,
                    y + i / BuilderProject.MATERIAL_COLUMNS * ROW));
            y += BuilderProject.VISIBLE_ROWS * ROW + GAP;
            // In the builder array, index 5 is the personal container and 6 is the chest's
            // container.
            next = 5;
        } else {
            for (int i = 0; i < 3; i++)
                addSlot(new RuleSlot(stores[0], i, LEFT + i * ROW, y, stack -> stack.has(DataComponents.TOOL)));
            y += ROW + GAP;
            next = 1;
        }
        for (int i = 0; i < 9; i++)
            addSlot(new Slot(stores[next], i, LEFT + i * ROW, y));
        y += ROW + GAP;
        for (int i = 0; i < 27; i++)
            addSlot(new Slot(stores[next + 1], i, LEFT + i % 9 * ROW, y + i / 9 * ROW));
        // This leaves room for the container's three rows plus three gaps above the player's
        // inventory.
        y += 3 * ROW + GAP * 3;
        // Everything added before this point belongs to the chest: indices 0 to playerFirst - 1.
        playerFirst = slots.size();
        inventoryY = y;
        for (int i = 0; i < 27; i++)
            addSlot(new Slot(inventory, 9 + i, LEFT + i % 9 * ROW, y + i / 9 * ROW));
        for (int i = 0; i < 9; i++)
            addSlot(new Slot(inventory, i, LEFT + i * ROW, y + 3 * ROW + GAP));
    }

    public int scroll() {
        return scroll;
    }

    /** Shows the material rows from the row given on, kept within 0 and {@link BuilderProject#MAX_SCROLL}. */
    public void scrollTo(int row) {
        // The server clamps as well, because the client sends the unclamped row. Each side's
        // scroll decides which container indices its own material slots use.
        scroll = Math.clamp(row, 0, BuilderProject.MAX_SCROLL);
    }

    /** A control of the builder's, on the server's menu. */
    void control(Control.Kind kind, int value) {
        // This runs only on the server's menu, where chest was set by the server constructor. A
        // scroll is applied even when builder returns null.
        BuilderProject project = chest.builder();
        if (kind == Control.Kind.SCROLL)
            scrollTo(value);
        else if (project != null)
            switch (kind) {
                case PLAY -> project.play();
                case PAUSE -> project.pause();
                case STOP -> project.stop();
                case MODE -> project.setReplaceMode(value);
                case SKIP_MISSING -> project.toggleSkipMissing();
                case REPLACE_BLOCK_ENTITIES -> project.toggleReplaceBlockEntities();
                default -> {
                }
            }
    }

    /**
     * A stack moves between the chest's slots that take it and the player's inventory; a box put into a delivery
     * chest goes to its container, the boxes that go out.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem())
            return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // A package moved from the player into a delivery chest may only go to the last 27 chest
        // slots, the container. For example, a plain chest has 3 + 9 + 27 = 39 chest slots, so
        // first is 12. Every other stack tries all chest slots from 0, and RuleSlots refuse what
        // their rules bar.
        int first = PackageItem.isPackage(stack) && chest != null && AllBlocks.DELIVERY_GOLEM_CHEST.has(chest.getBlockState())
            ? playerFirst - 27 : 0;
        // Chest stacks fill the player's slots starting from the end, so the hotbar is tried
        // first. Player stacks fill the chest's slots from the front. When nothing moves, EMPTY is
        // returned and the move ends.
        if (index < playerFirst ? !moveItemStackTo(stack, playerFirst, slots.size(), true)
            : !moveItemStackTo(stack, first, playerFirst, false))
            return ItemStack.EMPTY;
        // An emptied source slot is cleared; a partly moved one is only marked changed. The
        // returned copy is the stack as it was before the move.
        if (stack.isEmpty())
            slot.set(ItemStack.EMPTY);
        else
            slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // A menu whose chest is not known on this side always counts as invalid.
        return chest != null && chest.stillValid(player);
    }

    /** A slot that takes only what its rule lets in. */
    private static class RuleSlot extends Slot {
        private final Predicate<ItemStack> rule;

        RuleSlot(Container container, int slot, int x, int y, Predicate<ItemStack> rule) {
            super(container, slot, x, y);
            this.rule = rule;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return rule.test(stack);
        }
    }

    /** One of the shown material slots: it holds the material of its place in the rows scrolled to. */
    private class MaterialSlot extends Slot {
        private final int shown;

        MaterialSlot(Container materials, int shown, int x, int y) {
            super(materials, shown, x, y);
            this.shown = shown;
        }

        @Override
        public int getContainerSlot() {
            // Visible position to container index: with scroll 2, shown position 3 is index 2 *
            // MATERIAL_COLUMNS + 3. getItem, set and remove all go through this method, so the
            // slot follows the current scroll.
            return scroll * BuilderProject.MATERIAL_COLUMNS + shown;
        }

        @Override
        public ItemStack getItem() {
            return container.getItem(getContainerSlot());
        }

        @Override
        public void set(ItemStack stack) {
            container.setItem(getContainerSlot(), stack);
            setChanged();
        }

        @Override
        public ItemStack remove(int amount) {
            return container.removeItem(getContainerSlot(), amount);
        }
    }

    /** A builder control pressed in the chest's screen: play, pause, stop, the replace mode, a toggle, or a scroll. */
    public record Control(BlockPos pos, Kind kind, int value) implements SelfHandlingPayload {

        public enum Kind {
            PLAY, PAUSE, STOP, MODE, SKIP_MISSING, REPLACE_BLOCK_ENTITIES, SCROLL
        }

        /**
         * The kind travels as its ordinal, so Kind's order must be the same on the client and the
         * server.
         */
        public static final StreamCodec<ByteBuf, Control> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, Control::pos,
            ByteBufCodecs.VAR_INT, c -> c.kind().ordinal(),
            ByteBufCodecs.VAR_INT, Control::value,
            (pos, kind, value) -> new Control(pos, Kind.values()[kind], value));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.GOLEM_CHEST_CONTROL.getType();
        }

        /** Only the menu of that chest the player has open takes it. */
        @Override
        public void handle(ServerPlayer player) {
            // The pos and stillValid checks drop packets for a chest the player no longer has open
            // or can no longer use.
            if (player.containerMenu instanceof GolemChestMenu menu && menu.pos.equals(pos) && menu.stillValid(player))
                menu.control(kind, value);
        }
    }
}
