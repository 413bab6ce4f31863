// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what workling calls, and what the host's
// connection keeps its client told of: the open menu, and the inventory, worn armour and offhand as the game's
// always-open inventory menu sends them. There are no game modes here: every player plays in survival.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    /** Set when the player joins; a player that never joined has none. */
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private Input lastClientInput = Input.EMPTY;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private static final EquipmentSlot[] ARMOUR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    /** What the client was last sent of the inventory's slots, then of the armour worn in each ARMOUR slot. */
    private final List<ItemStack> sentToClient = new ArrayList<>(
            Collections.nCopies(Inventory.SLOT_OFFHAND + 1 + ARMOUR.length, ItemStack.EMPTY));

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The server is the level's; the client's options are not read. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        this(level, profile);
    }

    /** The movement keys the client last said it holds. */
    public Input getLastClientInput() {
        return lastClientInput;
    }

    /** The player-input packet's handling: the movement keys its client holds; its sneak key is the shift state. */
    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
        setShiftKeyDown(input.shift());
    }

    /**
     * The client of the host's connection opens its copy of the menu, built from the extra data, in the screen made
     * for its type; the menu then sends it its slots, and from then on what changes in them.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        OptionalInt id = super.openMenu(provider, extraData);
        if (id.isPresent() && this == PacketDistributor.serverEnd && PacketDistributor.clientEnd != null) {
            RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
            extraData.accept(data);
            MenuScreens.create(containerMenu.getType(), Minecraft.getInstance(), id.getAsInt(), provider.getDisplayName(), data);
            containerMenu.setSynchronizer(new ContainerSynchronizer() {
                @Override
                public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                    clientCopy(menu).ifPresent(copy -> copy.slots.get(slot).set(stack));
                }

                @Override
                public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                    clientCopy(menu).ifPresent(copy -> copy.setCarried(stack));
                }
            });
            containerMenu.broadcastChanges();
        }
        return id;
    }

    /** The host's client is told what changed in the inventory and the armour worn. */
    @Override
    public void tick() {
        super.tick();
        Player client = PacketDistributor.clientEnd;
        if (this != PacketDistributor.serverEnd || client == null)
            return;
        for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++)
            if (changedSince(slot, getInventory().getItem(slot)))
                client.getInventory().setItem(slot, getInventory().getItem(slot).copy());
        for (int i = 0; i < ARMOUR.length; i++)
            if (changedSince(Inventory.SLOT_OFFHAND + 1 + i, getItemBySlot(ARMOUR[i])))
                client.setItemSlot(ARMOUR[i], getItemBySlot(ARMOUR[i]).copy());
    }

    /** Whether the stack differs from what the client was last sent of it; it is then sent. */
    private boolean changedSince(int sent, ItemStack stack) {
        if (ItemStack.matches(stack, sentToClient.get(sent)))
            return false;
        sentToClient.set(sent, stack.copy());
        return true;
    }

    /** The client's menu and screen close with the server's menu. */
    @Override
    public void closeContainer() {
        if (this == PacketDistributor.serverEnd && PacketDistributor.clientEnd instanceof LocalPlayer client)
            client.clientSideCloseContainer();
        doCloseContainer();
    }

    /** The menu closes here only. */
    public void doCloseContainer() {
        super.closeContainer();
    }

    /** The client's copy of the menu, while the client has it open. */
    private static Optional<AbstractContainerMenu> clientCopy(AbstractContainerMenu menu) {
        return Optional.ofNullable(PacketDistributor.clientEnd.containerMenu).filter(copy -> copy.containerId == menu.containerId);
    }

    /** On respawning after a death, takes over what the old player object keeps: NeoForge's data kept on death. */
    public void restoreFrom(ServerPlayer old) {
        // The game's restoreFrom also carries over the ender chest and, where the rules keep them,
        // the inventory and experience. This one copies only the data attachments.
        copyAttachmentsOnDeath(old);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** No game modes here: every player plays survival. */
    public boolean isCreative() {
        return false;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
