/*
 * Runs the forge on its master block. Each server tick it pours a lava bucket from the fuel slot
 * into the tank, steps each of the three chambers through its recipe, and writes lit, lava level,
 * links and pipes into the block state when they change. Recipes come from
 * AdvancedForgeRecipes.find, and the tier they may reach comes from wind summed over the row of
 * linked forges and averaged. The inventory and tank are saved, and the inventory is dropped when
 * the block goes. registerCapabilities maps every cell, master or part, back to the master, so
 * pipes and automation reach lavaInlet and the AdvancedForgeAutomation handler.
 */
package mod.workling.content.processing.advancedForge;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.kinetics.fan.EncasedFanBlockEntity;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.fluid.FluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.Nullable;

/**
 * The forge's contents, on its master: a fuel slot, where a lava bucket is poured into the tank, and three chambers of
 * three input slots and an output each. A chamber works its recipe ({@link AdvancedForgeRecipes}) for
 * {@link #PROCESS_TICKS} ticks, burning {@link #LAVA_PER_ITEM} mB of lava for each input it takes; Tier II recipes need
 * the wind of a fan blowing into the back, Tier III {@link #TIER_III_WIND} RPM of it. Forges side by side are linked:
 * they share the wind of their fans and the lava piped in.
 */
public class AdvancedForgeBlockEntity extends SmartBlockEntity {

    /**
     * Slot layout: 0 is fuel, then 9 inputs chamber by chamber, then 3 outputs, 13 slots in all.
     * Example: inputSlot(1, 2) is 6 and outputSlot(2) is 12.
     */
    public static final int FUEL_SLOT = 0, CHAMBERS = 3, CHAMBER_SLOTS = 3, SLOTS = 1 + CHAMBERS * (CHAMBER_SLOTS + 1);
    /**
     * CAPACITY and LAVA_PER_ITEM are in mB; OUTPUT_LIMIT is the count above which work reports
     * OUTPUT_FULL.
     */
    public static final int CAPACITY = 3000, LAVA_PER_ITEM = 10, PROCESS_TICKS = 100, OUTPUT_LIMIT = 512,
        TIER_III_WIND = 256;
    /** A chamber's status: nothing to make, making it, or stopped for want of lava, wind or room in the output. */
    public static final int IDLE = 0, WORKING = 1, NO_LAVA = 2, NO_WIND = 3, OUTPUT_FULL = 4;

    public final ForgeInventory inventory = new ForgeInventory();
    /**
     * Only lava is accepted, and any change to the tank marks the block entity for saving.
     */
    public final FluidTank tank = new FluidTank(CAPACITY, fluid -> fluid == Fluids.LAVA) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };
    public final AdvancedForgeAutomation automation = new AdvancedForgeAutomation(this);
    /**
     * Indexed by chamber: ticks counted toward PROCESS_TICKS, and the last status that work
     * returned.
     */
    private final int[] progress = new int[CHAMBERS], status = new int[CHAMBERS];

    public AdvancedForgeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The inventory slot of the chamber's i-th input. */
    public static int inputSlot(int chamber, int i) {
        // Chamber c's inputs are slots 1+3c to 3+3c.
        return 1 + chamber * CHAMBER_SLOTS + i;
    }

    public static int outputSlot(int chamber) {
        // Outputs follow all the inputs, at slots 10 to 12.
        return 1 + CHAMBERS * CHAMBER_SLOTS + chamber;
    }

    /** The forge's slots: an output holds up to {@link #OUTPUT_LIMIT} items, the others a stack. */
    public class ForgeInventory {
        /**
         * ForgeInventory is an inner class, so setStack below marks this block entity changed on
         * every write.
         */
        private final NonNullList<ItemStack> stacks = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

        public ItemStack getStack(int slot) {
            return stacks.get(slot);
        }

        public void setStack(int slot, ItemStack stack) {
            stacks.set(slot, stack);
            setChanged();
        }
    }

    /**
     * No behaviours are added; all the forge's work happens in tick.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getStatus(int chamber) {
        return status[chamber];
    }

    @Override
    public void tick() {
        super.tick();
        // The client never runs the forge; in this code it sees the results only through the block
        // state set below.
        if (level == null || level.isClientSide())
            return;
        // A full bucket is poured only when 1000 mB of room is free, so a nearly full tank leaves
        // the bucket in the slot.
        if (inventory.getStack(FUEL_SLOT).is(Items.LAVA_BUCKET) && tank.getCapacity() - tank.getFluidAmount() >= 1000) {
            tank.setFluid(Fluids.LAVA, tank.getFluidAmount() + 1000);
            // The empty bucket replaces the lava bucket in the same slot.
            inventory.setStack(FUEL_SLOT, new ItemStack(Items.BUCKET));
        }
        for (int chamber = 0; chamber < CHAMBERS; chamber++)
            status[chamber] = work(chamber);

        BlockState state = getBlockState();
        Direction facing = state.getValue(AdvancedForgeBlock.FACING);
        // LAVA_LEVEL rounds up: 1 mB gives (8 + 2999) / 3000 = 1, so any lava shows; 3000 mB gives
        // 8 and 0 mB gives 0.
        BlockState shown = state.setValue(AdvancedForgeBlock.LIT, tank.getFluidAmount() > 0)
            .setValue(AdvancedForgeBlock.LAVA_LEVEL, (tank.getFluidAmount() * 8 + CAPACITY - 1) / CAPACITY)
            .setValue(AdvancedForgeBlock.LINK_WEST, linked(facing.getCounterClockWise()) != null)
            .setValue(AdvancedForgeBlock.LINK_EAST, linked(facing.getClockWise()) != null)
            .setValue(AdvancedForgeBlock.PIPE_WEST, pipe(facing, 10))
            .setValue(AdvancedForgeBlock.PIPE_EAST, pipe(facing, 11));
        // Block states are shared instances, so != detects a change, and the block is rewritten
        // only when something shown actually differs.
        if (shown != state)
            level.setBlock(worldPosition, shown, Block.UPDATE_ALL);
    }

    /** One tick of the chamber's work; returns its status. */
    private int work(int chamber) {
        // An empty extra stack asks only whether the chamber's current contents make a recipe.
        AdvancedForgeRecipes.Match match = AdvancedForgeRecipes.find(level, inventory, chamber, ItemStack.EMPTY);
        ItemStack output = inventory.getStack(outputSlot(chamber));
        // Lava costs 10 mB per input slot the match uses, so a three-slot recipe costs 30 mB per
        // craft.
        int lava = match == null ? 0 : LAVA_PER_ITEM * match.slots().length;
        // The checks run in this order, so a chamber lacking both wind and lava reports NO_WIND.
        int status = match == null ? IDLE
            : match.tier() > tier() ? NO_WIND
            : !output.isEmpty() && (!ItemStack.isSameItemSameComponents(output, match.result())
                || output.getCount() + match.result().getCount() > OUTPUT_LIMIT) ? OUTPUT_FULL
            : tank.getFluidAmount() < lava ? NO_LAVA : WORKING;
        // Progress counts only while WORKING, and any other status resets it, so a chamber that
        // stops starts its 100 ticks over.
        if (status != WORKING || ++progress[chamber] < PROCESS_TICKS) {
            if (status != WORKING)
                progress[chamber] = 0;
            return status;
        }
        progress[chamber] = 0;
        // One item is taken from each slot the match names, whatever that slot's count.
        for (int slot : match.slots()) {
            ItemStack input = inventory.getStack(slot);
            inventory.setStack(slot, input.getCount() > 1 ? input.copyWithCount(input.getCount() - 1) : ItemStack.EMPTY);
        }
        tank.setFluid(Fluids.LAVA, tank.getFluidAmount() - lava);
        // An empty output receives the stack from match.result(); otherwise the output's count
        // grows by the result's count.
        inventory.setStack(outputSlot(chamber), output.isEmpty() ? match.result()
            : output.copyWithCount(output.getCount() + match.result().getCount()));
        return WORKING;
    }

    /** The highest tier the forge works at (0 is Tier I), from its wind. */
    public int tier() {
        int wind = getWind();
        // Example: 300 RPM gives tier 2, 100 gives tier 1 and 0 gives tier 0; a match whose tier
        // is above this gets NO_WIND.
        return wind >= TIER_III_WIND ? 2 : wind > 0 ? 1 : 0;
    }

    /** The wind of the fans blowing into the back of the linked forges, shared out evenly among them, in RPM. */
    public int getWind() {
        List<AdvancedForgeBlockEntity> group = group();
        int wind = 0;
        for (AdvancedForgeBlockEntity forge : group)
            wind += forge.fanWind();
        // Integer division: two linked forges with 256 and 0 RPM each get 128, which is tier 1,
        // not tier 2.
        return wind / group.size();
    }

    /** The speed of the fans blowing into this forge's fan sides. */
    private int fanWind() {
        Direction facing = getBlockState().getValue(AdvancedForgeBlock.FACING);
        BlockPos origin = AdvancedForgeStructure.originFromCell(worldPosition, facing, AdvancedForgeStructure.MASTER);
        int wind = 0;
        for (int cell = 0; cell < AdvancedForgeStructure.CELLS; cell++) {
            // Cells without a fan side give null and are skipped.
            Direction side = AdvancedForgeStructure.fanSide(facing, cell);
            // The fan must sit just outside the cell's fan side and blow back into it; its speed
            // counts whatever its sign.
            if (side != null && level.getBlockEntity(AdvancedForgeStructure.cellPos(origin, facing, cell).relative(side))
                instanceof EncasedFanBlockEntity fan && fan.getAirFlowDirection() == side.getOpposite())
                wind += (int) Math.abs(fan.getSpeed());
        }
        return wind;
    }

    /** This forge and those linked to it in a row, from the facing's counter-clockwise end to its clockwise one. */
    private List<AdvancedForgeBlockEntity> group() {
        Direction facing = getBlockState().getValue(AdvancedForgeBlock.FACING);
        AdvancedForgeBlockEntity first = this;
        // Walks to the counter-clockwise end first, so every forge in a row builds the same list
        // in the same order.
        for (AdvancedForgeBlockEntity next; (next = first.linked(facing.getCounterClockWise())) != null; )
            first = next;
        List<AdvancedForgeBlockEntity> group = new ArrayList<>();
        for (AdvancedForgeBlockEntity forge = first; forge != null; forge = forge.linked(facing.getClockWise()))
            group.add(forge);
        return group;
    }

    /** The forge beside this one on the given side, facing the same way: its master two blocks along. */
    @Nullable
    private AdvancedForgeBlockEntity linked(Direction side) {
        // The masters of neighbouring forges sit two blocks apart along the side.
        BlockPos pos = worldPosition.relative(side, 2);
        BlockState state = level.getBlockState(pos);
        // A forge facing another way is not linked, even when it is adjacent.
        return state.is(AllBlocks.ADVANCED_FORGE.get())
            && state.getValue(AdvancedForgeBlock.FACING) == getBlockState().getValue(AdvancedForgeBlock.FACING)
            && level.getBlockEntity(pos) instanceof AdvancedForgeBlockEntity forge ? forge : null;
    }

    /** Whether a fluid pipe is joined to the outer side of the cell. */
    private AdvancedForgeBlock.SidePipe pipe(Direction facing, int cell) {
        BlockPos origin = AdvancedForgeStructure.originFromCell(worldPosition, facing, AdvancedForgeStructure.MASTER);
        // Only the block type just outside the cell's outer side is checked.
        BlockPos beside = AdvancedForgeStructure.cellPos(origin, facing, cell).relative(AdvancedForgeStructure.outerSide(facing, cell));
        return level.getBlockState(beside).getBlock() instanceof FluidPipeBlock ? AdvancedForgeBlock.SidePipe.PIPE
            : AdvancedForgeBlock.SidePipe.NONE;
    }

    /**
     * The linked forges' lava inlet: lava put in is shared out evenly among them, the odd millibuckets going to the
     * counter-clockwise end first; lava taken out comes from that end first.
     */
    public ResourceHandler<FluidResource> lavaInlet() {
        return new ResourceHandler<>() {
            @Override
            public int size() {
                return 1;
            }

            @Override
            public FluidResource getResource(int index) {
                // Reports lava when any linked tank holds some, and EMPTY otherwise.
                return FluidResource.of(getAmountAsLong(index) > 0 ? Fluids.LAVA : Fluids.EMPTY);
            }

            @Override
            public long getAmountAsLong(int index) {
                // The amount is the sum across all linked tanks, so every forge in a row reports
                // the same total.
                return group().stream().mapToLong(forge -> forge.tank.getFluidAmount()).sum();
            }

            @Override
            public int insert(int index, FluidResource resource, int amount, Transaction transaction) {
                List<AdvancedForgeBlockEntity> group = group();
                int inserted = 0;
                for (int i = 0; i < group.size(); i++)
                    inserted += group.get(i).tank.insert(resource, amount / group.size() + (i < amount % group.size() ? 1 : 0), transaction);
                // What a full tank turned away goes to the others in turn.
                for (AdvancedForgeBlockEntity forge : group)
                    inserted += forge.tank.insert(resource, amount - inserted, transaction);
                return inserted;
            }

            @Override
            public int extract(int index, FluidResource resource, int amount, Transaction transaction) {
                int extracted = 0;
                // Drains in group order, emptying the counter-clockwise end before moving on to
                // the next forge.
                for (AdvancedForgeBlockEntity forge : group())
                    extracted += forge.tank.extract(resource, amount - extracted, transaction);
                return extracted;
            }
        };
    }

    /** Lava goes in and items in and out through the faces that {@link AdvancedForgeStructure#takesLava} and {@link AdvancedForgeAutomation#exposes} name. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Registered for both master and part blocks, each of which resolves the master's block
        // entity; a face that does not take lava, or a missing forge, gives null.
        event.registerBlock(Capabilities.Fluid.BLOCK, (level, pos, state, be, side) ->
            AdvancedForgeStructure.takesLava(state.getValue(AdvancedForgeBlock.FACING), cell(state), side)
                && level.getBlockEntity(master(pos, state)) instanceof AdvancedForgeBlockEntity forge ? forge.lavaInlet() : null,
            AllBlocks.ADVANCED_FORGE.get(), AllBlocks.ADVANCED_FORGE_PART.get());
        // Items use the same routing, with the faces chosen by AdvancedForgeAutomation.exposes.
        event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, be, side) ->
            AdvancedForgeAutomation.exposes(state.getValue(AdvancedForgeBlock.FACING), cell(state), side)
                && level.getBlockEntity(master(pos, state)) instanceof AdvancedForgeBlockEntity forge ? forge.automation : null,
            AllBlocks.ADVANCED_FORGE.get(), AllBlocks.ADVANCED_FORGE_PART.get());
    }

    private static int cell(BlockState state) {
        // Part blocks carry their cell number, and the master block is always cell MASTER.
        return state.is(AllBlocks.ADVANCED_FORGE_PART.get()) ? state.getValue(AdvancedForgePartBlock.CELL) : AdvancedForgeStructure.MASTER;
    }

    private static BlockPos master(BlockPos pos, BlockState state) {
        Direction facing = state.getValue(AdvancedForgeBlock.FACING);
        // Finds the origin from this cell, then finds the master's position from that origin.
        return AdvancedForgeStructure.cellPos(AdvancedForgeStructure.originFromCell(pos, facing, cell(state)), facing,
            AdvancedForgeStructure.MASTER);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes the stacks list directly; the load below rebuilds it slot by slot.
        ContainerHelper.saveAllItems(output, inventory.stacks);
        tank.write(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        NonNullList<ItemStack> stacks = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        // Loaded into a fresh list, then copied through setStack, which keeps the final field and
        // marks the entity changed.
        ContainerHelper.loadAllItems(input, stacks);
        for (int slot = 0; slot < SLOTS; slot++)
            inventory.setStack(slot, stacks.get(slot));
        tank.read(input);
    }

    /** The forge going drops what it held. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null)
            for (ItemStack stack : inventory.stacks)
                Containers.dropItemStack(level, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, stack);
    }
}
