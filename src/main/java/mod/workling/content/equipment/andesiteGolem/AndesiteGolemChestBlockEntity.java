/*
 * Holds a golem chest's item stores, its owner and linked golem id, the milestone names still
 * waiting to be handed over, and a BuilderProject for builder chests. Golems and their goals move
 * items in through insert and insertPersonal and out through takeStored and takePersonal. Each of
 * these marks the chest changed so the stores are saved. The server tick advances the build every
 * tick and once a second passes the chest to GolemMilestones. Everything is written and read back
 * through saveAdditional and loadAdditional, but only the build's state and network travel to
 * clients in the update tag.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.golemRevival.GolemMilestones;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A golem chest's contents and its link to its golem. The chest keeps three stores: the golem's tools, its
 * personal supplies (bone meal and the like), and the container where the work and deliveries end up. A builder
 * golem's chest also holds its build, which ticks with the chest, and whose state its clients are sent for the
 * chest's screen.
 */
public class AndesiteGolemChestBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The three stores are plain containers, so changing them does not mark the chest; the methods
     * below call setChanged themselves before handing items in or out.
     */
    private final SimpleContainer container = new SimpleContainer(27);
    private final SimpleContainer personal = new SimpleContainer(9);
    private final SimpleContainer tool = new SimpleContainer(3);
    private @Nullable UUID golemId;
    private @Nullable UUID owner;
    /**
     * Milestone names in the order they were marked; a name that is still waiting is not added a
     * second time.
     */
    private final Set<String> pendingMilestones = new LinkedHashSet<>();
    /**
     * Fixed at construction from the block state, so a chest stays a builder chest, or not, for
     * its whole life.
     */
    private final @Nullable BuilderProject builder;
    /** The golem as it was saved when the chest was broken with it, for the dropped item. */
    private @Nullable CompoundTag packedGolem;

    public AndesiteGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Only a chest whose block is the builder golem chest gets a build; every other chest
        // keeps null here, which isBuilder and every builder branch below test.
        builder = state.is(AllBlocks.BUILDER_GOLEM_CHEST.get()) ? new BuilderProject(this) : null;
    }

    /** A container whose changes mark the chest as changed. */
    public SimpleContainer notifying(int size) {
        // A new container is made on every call and is separate from the three stores held here.
        return new SimpleContainer(size) {
            @Override
            public void setChanged() {
                AndesiteGolemChestBlockEntity.this.setChanged();
            }
        };
    }

    public boolean isBuilder() {
        return builder != null;
    }

    /** The build of a builder golem's chest; null for any other chest. */
    public BuilderProject builder() {
        return builder;
    }

    public SimpleContainer getPersonal() {
        return personal;
    }

    public @Nullable UUID getOwner() {
        return owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        setChanged();
    }

    /** The linked golem while it is in the level. */
    public @Nullable Entity getGolem() {
        // Looked up by UUID in the chest's own level on each call, so the result is null when no
        // golem is linked, when the golem is not loaded, or when it is in another level.
        return golemId == null || getLevel() == null ? null : getLevel().getEntity(golemId);
    }

    /** Sends the chest's state to the players who see it. */
    public void sendData() {
        // Does nothing on the client or before the chest has a level; on the server,
        // UPDATE_CLIENTS sends the clients tracking the chunk what getUpdateTag writes.
        if (getLevel() != null && !getLevel().isClientSide())
            getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AndesiteGolemChestBlockEntity chest) {
        // Both the build and the milestone handover run only on the server level.
        if (!(level instanceof ServerLevel serverLevel))
            return;
        if (chest.builder != null)
            chest.builder.tick(serverLevel);
        // At 20 ticks a second the handover runs once a second, at game times 0, 20, 40 and so on.
        if (level.getGameTime() % 20 == 0)
            GolemMilestones.handOver(serverLevel, chest);
    }

    /** The clients are sent the build's state and its network, which the chest's screen shows. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // A chest without a build sends an empty tag.
        CompoundTag tag = new CompoundTag();
        if (builder != null) {
            CompoundTag state = new CompoundTag();
            builder.writeState(state);
            tag.put("BuilderState", state);
            // The network is written into the top-level tag beside BuilderState, which is where
            // handleUpdateTag reads it from.
            builder.writeNetwork(tag);
        }
        return tag;
    }

    @Override
    public void handleUpdateTag(ValueInput input) {
        // The client copy of a non-builder chest ignores the tag, matching the empty tag that
        // getUpdateTag sends for it.
        if (builder == null)
            return;
        input.read("BuilderState", CompoundTag.CODEC).ifPresent(builder::readState);
        builder.readNetwork(input.tag());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new GolemChestMenu(id, inventory, this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    /** Within 8 blocks of the player, while the chest is there. */
    public boolean stillValid(Player player) {
        // The chest must still be the block entity at its position, so a broken or replaced chest
        // closes the screen; 64 is 8 squared, compared with the squared distance to the block's
        // centre, e.g. 7 blocks away (49) passes and 9 blocks (81) fails.
        return level != null && level.getBlockEntity(worldPosition) == this
            && player.distanceToSqr(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) < 64;
    }

    public @Nullable CompoundTag getPackedGolem() {
        return packedGolem;
    }

    public void setPackedGolem(@Nullable CompoundTag golem) {
        // Held as given, in memory only; saveAdditional does not write it.
        packedGolem = golem;
    }

    /** A chest that is broken drops its stores, and a builder chest what its build holds. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (getLevel() == null)
            return;
        // Drops every stack of the container, the supplies and the tools at the chest's position,
        // in that order, before the build drops what it holds.
        for (SimpleContainer store : List.of(container, personal, tool))
            Containers.dropContents(getLevel(), pos, store);
        if (builder != null)
            builder.dropAll(getLevel(), pos);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Owner and golem are left out while unset, and loadAdditional reads a missing key back as
        // null.
        if (owner != null)
            output.store("Owner", UUIDUtil.CODEC, owner);
        if (golemId != null)
            output.store("Golem", UUIDUtil.CODEC, golemId);
        // The milestone set is stored as a list in insertion order, even when it is empty.
        output.store("Milestones", Codec.STRING.listOf(), List.copyOf(pendingMilestones));
        ContainerHelper.saveAllItems(output.child("Items"), container.getItems());
        ContainerHelper.saveAllItems(output.child("Personal"), personal.getItems());
        ContainerHelper.saveAllItems(output.child("Tools"), tool.getItems());
        // The build's inventory and network share one compound under Builder.
        if (builder != null) {
            CompoundTag tag = new CompoundTag();
            builder.writeInventory(tag, NbtOps.INSTANCE);
            builder.writeNetwork(tag);
            output.store("Builder", CompoundTag.CODEC, tag);
        }
    }

    /** Builder items that no longer fit a slot go into the container. */
    @Override
    protected void loadAdditional(ValueInput input) {
        owner = input.read("Owner", UUIDUtil.CODEC).orElse(null);
        golemId = input.read("Golem", UUIDUtil.CODEC).orElse(null);
        // Names are added to the set in list order, and a name already there is kept once.
        input.read("Milestones", Codec.STRING.listOf()).ifPresent(pendingMilestones::addAll);
        ContainerHelper.loadAllItems(input.childOrEmpty("Items"), container.getItems());
        ContainerHelper.loadAllItems(input.childOrEmpty("Personal"), personal.getItems());
        ContainerHelper.loadAllItems(input.childOrEmpty("Tools"), tool.getItems());
        if (builder == null)
            return;
        // A builder chest saved without a Builder entry loads from an empty compound.
        CompoundTag tag = input.read("Builder", CompoundTag.CODEC).orElseGet(CompoundTag::new);
        List<ItemStack> overflow = new ArrayList<>();
        builder.readInventory(tag, NbtOps.INSTANCE, overflow);
        builder.readNetwork(tag);
        // The overflow is added only after the three stores are loaded, so it fills the container
        // slots left over by the saved items.
        overflow.forEach(container::addItem);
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
        // Replaces any earlier link; from then on the chest finds its golem by the new UUID.
        golemId = golem;
        setChanged();
    }

    /** A milestone reached here, kept until its owner is told. */
    public void markPendingMilestone(String milestone) {
        pendingMilestones.add(milestone);
        setChanged();
    }

    /** The milestones not yet told, which are then no longer kept. */
    public List<String> takePendingMilestones() {
        // The list is copied before the clear, so the returned list keeps its names; an empty list
        // comes back when nothing is waiting, and only a non-empty take marks the chest changed.
        List<String> taken = List.copyOf(pendingMilestones);
        pendingMilestones.clear();
        if (!taken.isEmpty())
            setChanged();
        return taken;
    }

    /** Puts the stack into the container; returns what did not fit. */
    public ItemStack insert(ItemStack stack) {
        setChanged();
        return container.addItem(stack);
    }

    /** Puts a tool among the tools and anything else among the supplies; returns what did not fit. */
    public ItemStack insertPersonal(ItemStack stack) {
        setChanged();
        // Only a stack with the tool component tries the three tool slots; what they cannot hold,
        // and every other stack, goes to the supplies, so an axe offered while all tool slots are
        // full ends up in a supply slot.
        ItemStack rest = stack.has(DataComponents.TOOL) ? tool.addItem(stack) : stack;
        // An empty rest is returned as it is, without touching the supplies.
        return rest.isEmpty() ? rest : personal.addItem(rest);
    }

    /** Whether the container has an empty slot. */
    public boolean hasEmptySlot() {
        // Checks the container only, not the supplies or the tools.
        for (int i = 0; i < container.getContainerSize(); i++)
            if (container.getItem(i).isEmpty())
                return true;
        return false;
    }

    /** How many of the item the supplies hold. */
    public int personalCount(Item item) {
        int count = 0;
        // Adds up every matching supply stack, e.g. stacks of 64 and 10 bone meal give 74.
        for (int i = 0; i < personal.getContainerSize(); i++)
            if (personal.getItem(i).is(item))
                count += personal.getItem(i).getCount();
        return count;
    }

    /** How many items of the supplies and the container pass the filter. */
    public int countStored(Predicate<ItemStack> filter) {
        int count = 0;
        // Supplies first, then the container; empty stacks are skipped before the filter sees
        // them.
        for (SimpleContainer from : List.of(personal, container))
            for (ItemStack stack : from.getItems())
                if (!stack.isEmpty() && filter.test(stack))
                    count += stack.getCount();
        return count;
    }

    /** Takes one item that passes the filter, from the supplies first, then the container; empty where none does. */
    public ItemStack takeStored(Predicate<ItemStack> filter) {
        ItemStack taken = takePersonal(filter);
        // The loop does not start when the supplies already gave an item, and it stops at the
        // first container stack that yields one, so at most one item is taken.
        for (int i = 0; i < container.getContainerSize() && taken.isEmpty(); i++)
            if (!container.getItem(i).isEmpty() && filter.test(container.getItem(i))) {
                setChanged();
                taken = container.removeItem(i, 1);
            }
        return taken;
    }

    /** Takes one item of the first matching supply stack; empty where none matches. */
    public ItemStack takePersonal(Predicate<ItemStack> filter) {
        // The first matching slot in slot order gives up one item, and removeItem shrinks that
        // stack by one.
        for (int i = 0; i < personal.getContainerSize(); i++)
            if (!personal.getItem(i).isEmpty() && filter.test(personal.getItem(i))) {
                setChanged();
                return personal.removeItem(i, 1);
            }
        return ItemStack.EMPTY;
    }
}
