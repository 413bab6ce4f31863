// Stand-in for Minecraft's net.minecraft.world.level.block.Block: only what workling calls.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    private static final Map<BlockState, Integer> STATE_IDS = new HashMap<>();
    /** The item entries of each block's loot table, read from {@code data/} the first time the block drops. */
    private static final Map<Identifier, List<JsonObject>> LOOT_ENTRIES = new ConcurrentHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(values -> BlockState.of(this, values));
        defaultState = stateDefinition.any();
    }

    /** A box given in pixels, sixteen to the block. */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    /** A box centred on the block, {@code sizeXZ} pixels wide, from {@code minY} to {@code maxY} pixels. */
    public static VoxelShape column(double sizeXZ, double minY, double maxY) {
        double min = (16 - sizeXZ) / 2;
        return box(min, minY, min, 16 - min, maxY, 16 - min);
    }

    /** Drops the stack as an item entity at the block's centre, on the server. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The game's version also checks the block-drops game rule and places the item at a small
        // random offset; here no rule is asked and the item always appears at the exact centre.
        if (!level.isClientSide() && !stack.isEmpty())
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** After the block was placed by an entity, from the stack. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Before a player breaks the block; what it hands back is the state that is broken. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    /** After a player broke the block, its drops fall where it stood. */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Unlike the game, which also awards the block-mined stat and adds food exhaustion before
        // dropping, this only drops; the tool is ignored too, so enchantments never change what
        // falls.
        if (level instanceof ServerLevel server)
            dropResources(level, pos, state, getDrops(state, server, pos, blockEntity));
    }

    /**
     * The broken block's drops fall as item entities at its centre, after NeoForge's block drops event (posted on the
     * server) had them.
     */
    public static void dropResources(Level level, BlockPos pos, BlockState state, List<ItemStack> stacks) {
        if (level.isClientSide())
            return;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : stacks)
            if (!stack.isEmpty())
                drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        // Whether a listener cancelled the event is never read, so the drops are added anyway; in
        // NeoForge, cancelling it stops them.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, drops));
        drops.forEach(level::addFreshEntity);
    }

    /** The state's network id: the order in which states were first asked for. */
    public static synchronized int getId(BlockState state) {
        // The game's ids follow registration order and are fixed at start-up; here a state gets
        // the next free number the first time it is asked for, so the same state can get another
        // id in a run that asks in another order.
        return STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size());
    }

    /**
     * What breaking the block drops: the items that the entries of its loot table in {@code data/} name, with the
     * entries' {@code set_count} and {@code copy_state} functions whose block state conditions the state meets (pools'
     * rolls and conditions are not read), else its own item, where it has one; leaves, vine and glow lichen drop
     * nothing, as the game's do without shears.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        List<ItemStack> drops = new ArrayList<>();
        if (id != null)
            for (JsonObject entry : LOOT_ENTRIES.computeIfAbsent(id, Block::readLootEntries))
                drops.add(drop(entry, state));
        if (!drops.isEmpty())
            return drops;
        Item item = state.getBlock().asItem();
        boolean shearsOnly = state.getBlock() instanceof LeavesBlock || state.is(Blocks.VINE) || state.is(Blocks.GLOW_LICHEN);
        return item == Items.AIR || shearsOnly ? List.of() : List.of(new ItemStack(item));
    }

    /** The item entries of the block's loot table; none where it has no table. */
    private static List<JsonObject> readLootEntries(Identifier block) {
        List<JsonObject> entries = new ArrayList<>();
        try (InputStream in = Block.class.getClassLoader()
                .getResourceAsStream("data/" + block.getNamespace() + "/loot_table/blocks/" + block.getPath() + ".json")) {
            if (in != null)
                for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools"))
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries"))
                        if (entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item"))
                            entries.add(entry.getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }

    /** The entry's item: set_count sets its count, copy_state puts the named properties of the state on it. */
    private static ItemStack drop(JsonObject entry, BlockState state) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
        if (entry.has("functions"))
            for (JsonElement element : entry.getAsJsonArray("functions")) {
                JsonObject function = element.getAsJsonObject();
                if (!meets(function, state))
                    continue;
                if (function.get("function").getAsString().equals("minecraft:set_count"))
                    stack.setCount(function.get("count").getAsInt());
                else if (function.get("function").getAsString().equals("minecraft:copy_state")) {
                    Map<String, String> copied = new HashMap<>();
                    for (JsonElement name : function.getAsJsonArray("properties"))
                        copied.put(name.getAsString(), valueName(state, name.getAsString()));
                    stack.set(DataComponents.BLOCK_STATE, new BlockItemStateProperties(Map.copyOf(copied)));
                }
            }
        return stack;
    }

    /** Whether the state has the property values that the function's block state conditions name. */
    private static boolean meets(JsonObject function, BlockState state) {
        if (function.has("conditions"))
            for (JsonElement condition : function.getAsJsonArray("conditions"))
                if (condition.getAsJsonObject().get("condition").getAsString().equals("minecraft:block_state_property"))
                    for (Map.Entry<String, JsonElement> value : condition.getAsJsonObject().getAsJsonObject("properties").entrySet())
                        if (!value.getValue().getAsString().equals(valueName(state, value.getKey())))
                            return false;
        return true;
    }

    /** The name of the state's value of the property so named. */
    private static String valueName(BlockState state, String property) {
        return state.getProperties().stream().filter(p -> p.getName().equals(property)).findFirst()
                .map(p -> valueName(state, p)).orElse(null);
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /**
     * NeoForge: a player breaks the block; it gives way to the fluid it held. Whether the block went; the drops come
     * after, from the game.
     */
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool,
            boolean willHarvest, FluidState fluid) {
        return level.setBlock(pos, fluid.createLegacyBlock(), UPDATE_ALL);
    }

    /** NeoForge: what pick-block gives the player. */
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        return getCloneItemStack(level, pos, state, includeData);
    }

    /** NeoForge: how the block takes a piston's push; there are no pistons here to ask. */
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.NORMAL;
    }

    /** The block's item, or air's where it has none. */
    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
