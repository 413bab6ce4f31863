/*
 * Stores a player's worn gear in a NeoForge attachment that is saved with the player and copied
 * over a death. All access goes through `gear(player)`, which returns one `Gear` container per
 * player. `Gear` keeps the cells in step with the worn pack: putting a pack in slot 1 unpacks its
 * container component into slots 2 onward, and each change writes them back into the pack.
 * `changed` must be called after edits. It writes the pack, sends the full slot list to the
 * wearer's client, and sends only head and back to the other players who track the wearer.
 */
package mod.workling.content.equipment.backpack;

import java.util.List;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import mod.workling.AllPackets;
import mod.workling.Workling;

import net.createmod.catnip.api.network.NetworkHelper;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The gear a player wears, in numbered slots: slot 0 holds an accessory worn on the head, slot 1 the worn backpack,
 * the slots from 2 on hold what the backpack stores, up to its capacity, and slots 24 and 25 a jetpack's engine and
 * tank. The slots from 2 on are the worn pack's 24 cells, kept in the pack too, so they go where the pack goes.
 */
@EventBusSubscriber
public final class PlayerGear {

    /**
     * Head, back, and 24 slots that are unpacked from and written back into the worn pack.
     */
    public static final int SIZE = 26;

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Workling.ID);

    /** Saved with the player and kept over a death. */
    private static final Supplier<AttachmentType<Gear>> GEAR = ATTACHMENT_TYPES.register("gear",
            () -> AttachmentType.builder(Gear::new).serialize(Gear.CODEC).copyOnDeath().build());

    private PlayerGear() {}

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }

    public static Container container(Player player) {
        return gear(player);
    }

    /** The gear slots as a list. */
    public static List<ItemStack> of(Player player) {
        return gear(player).getItems();
    }

    private static Gear gear(Player player) {
        return player.getData(GEAR);
    }

    /** What is worn on the back, or an empty stack. */
    public static ItemStack back(Player player) {
        return gear(player).getItem(1);
    }

    /** What is worn on the head, or an empty stack. */
    public static ItemStack headAccessory(Player player) {
        return gear(player).getItem(0);
    }

    /** The worn backpack, or null. */
    @Nullable
    public static PlayerBackpackItem backpack(Player player) {
        return gear(player).getItem(1).getItem() instanceof PlayerBackpackItem backpack ? backpack : null;
    }

    /** How many storage slots the worn backpack has; 0 without one. */
    public static int capacity(Player player) {
        PlayerBackpackItem backpack = backpack(player);
        return backpack == null ? 0 : backpack.capacity();
    }

    /**
     * Marks the gear changed and, on the server, sends it to the player's client, and what they draw (the head and
     * back) to the clients that see the player.
     */
    public static void changed(Player player) {
        Gear gear = gear(player);
        // Runs first, so the pack's container component already holds the current cells before
        // anything is sent.
        gear.setChanged();
        if (player instanceof ServerPlayer wearer) {
            // Copies are sent, so later server edits to the live stacks cannot alter a packet that
            // is already built.
            List<ItemStack> slots = gear.getItems().stream().map(ItemStack::copy).toList();
            NetworkHelper.INSTANCE.sendToClient(wearer, new Sync(wearer.getId(), slots));
            NetworkHelper.INSTANCE.sendToClientsTrackingEntity(wearer, drawn(wearer));
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change each create a fresh player on the client, so the
        // whole gear is sent again.
        changed(event.getEntity());
    }

    /** The client's new player object has no gear yet. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        changed(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        changed(event.getEntity());
    }

    /** A player coming into view is drawn with what it wears. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // The watcher is the player who starts seeing the wearer; only that watcher gets the two
        // drawn slots.
        if (event.getEntity() instanceof ServerPlayer watcher && event.getTarget() instanceof Player wearer)
            NetworkHelper.INSTANCE.sendToClient(watcher, drawn(wearer));
    }

    /** What others draw of the wearer: its head and back slots. */
    private static Sync drawn(Player wearer) {
        // Exactly two entries, which `Sync.handle` applies to slots 0 and 1.
        return new Sync(wearer.getId(), List.of(headAccessory(wearer).copy(), back(wearer).copy()));
    }

    /** The gear slots; whenever they change, the worn pack's contents are written from its cells. */
    static final class Gear extends SimpleContainer {
        /**
         * Saved as a list of optional stacks, so empty slots keep their positions.
         */
        private static final Codec<List<ItemStack>> SLOTS = ItemStack.OPTIONAL_CODEC.listOf();
        static final Codec<Gear> CODEC = Codec.of(gear -> SLOTS.encode(gear.getItems()), tag -> new Gear(SLOTS.decode(tag)));

        Gear() {
            super(SIZE);
        }

        private Gear(List<ItemStack> saved) {
            this();
            // A shorter saved list leaves the remaining slots empty; a longer one is cut at
            // `SIZE`.
            for (int i = 0; i < SIZE && i < saved.size(); i++)
                getItems().set(i, saved.get(i));
        }

        /** A pack put on brings its contents into the cells; with no pack on they are empty. */
        @Override
        public void setItem(int slot, ItemStack stack) {
            if (slot == 1) {
                // The new pack is stored before `unpack` so it reads that pack's contents.
                // `super.setItem` then triggers `setChanged`, which writes the fresh cells back
                // into the same pack. In the other order, the old pack's cells would be written
                // into the new one.
                getItems().set(1, stack);
                unpack();
            }
            super.setItem(slot, stack);
        }

        @Override
        public ItemStack removeItem(int slot, int count) {
            ItemStack taken = super.removeItem(slot, count);
            // Every earlier change already wrote the cells into the pack, so a taken pack carries
            // them. Once slot 1 is empty, `unpack` clears the cells.
            if (slot == 1)
                unpack();
            return taken;
        }

        @Override
        public void setChanged() {
            ItemStack back = getItem(1);
            if (back.getItem() instanceof PlayerBackpackItem)
                back.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(getItems().subList(2, SIZE)));
        }

        private void unpack() {
            // The 24 cells start empty; a pack without a container component leaves them that way,
            // and `copyInto` fills them from the first cell.
            NonNullList<ItemStack> cells = NonNullList.withSize(SIZE - 2, ItemStack.EMPTY);
            ItemContainerContents contents = getItem(1).get(DataComponents.CONTAINER);
            if (contents != null)
                contents.copyInto(cells);
            for (int i = 0; i < cells.size(); i++)
                getItems().set(2 + i, cells.get(i));
        }
    }

    /** Server to client: a player's gear slots from slot 0 on, all of them for the player's own client. */
    public record Sync(int entityId, List<ItemStack> gear) implements CustomPacketPayload {
        /**
         * Encoded as the entity id as a var-int, then the stack list.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Sync::entityId,
                ItemStack.LIST_STREAM_CODEC, Sync::gear,
                Sync::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.PLAYER_GEAR.getType();
        }

        /** A player this client does not see is skipped. */
        public void handle(Player player) {
            // Each entry goes through `setItem`, so receiving a pack in slot 1 also unpacks the
            // client's cells from that pack's own component. A two-entry sync changes only the
            // head and back.
            if (player.level().getEntity(entityId) instanceof Player wearer)
                for (int i = 0; i < gear.size(); i++)
                    container(wearer).setItem(i, gear.get(i));
        }
    }

    /**
     * Gives the player the stack: it tops up stacks of the same item in the worn backpack first, then goes into the
     * inventory; what finds no room drops at the player's feet.
     */
    public static void give(Player player, ItemStack stack) {
        Container gear = gear(player);
        // Only cells the worn pack opens are scanned, and only stacks with the same item and
        // components are topped up; empty cells are not filled.
        for (int slot = 2; slot < 2 + capacity(player) && !stack.isEmpty(); slot++) {
            ItemStack kept = gear.getItem(slot);
            if (ItemStack.isSameItemSameComponents(kept, stack)) {
                // With 60 of 64 kept and 10 given, 4 move and 6 remain to go on.
                int moved = Math.min(stack.getCount(), kept.getMaxStackSize() - kept.getCount());
                kept.grow(moved);
                stack.shrink(moved);
            }
        }
        // Called whether or not anything moved, so the pack and the clients always get the current
        // cells.
        changed(player);
        // Whatever the inventory cannot take is dropped at the player's feet, with a server-only
        // prediction.
        if (!player.getInventory().add(stack))
            player.drop(stack, false, Prediction.SERVER_ONLY);
    }
}
