/*
 * Packs a golem into its chest's item and unpacks it when the item is placed. pack saves the golem
 * without its type and removes it from the level; withGolem stores that save in the item's custom
 * data. On a successful server-side place, the golem type is chosen from the placed block, the
 * save is loaded onto a new entity, the entity is put on the chest, the two are linked, and the
 * chest is set active.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A andesite-family golem chest with its golem packed inside. Placed, the chest is active and its golem stands on it,
 * the two linked both ways: the golem packed into the item when its chest was broken, else a new one.
 */
public class PackedAndesiteGolemChestItem extends BlockItem {

    /** Where the item's custom data keeps the packed golem's save. */
    private static final String GOLEM = "Golem";

    public PackedAndesiteGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }

    /** Saves the golem for the item and takes it out of the level. */
    public static CompoundTag pack(AndesiteGolem golem) {
        // The registry context is needed to save registry-backed data such as item components.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, golem.level().registryAccess());
        // The entity type is not saved; on unpack it comes from the chest block through golemFor.
        golem.saveWithoutId(out);
        // The golem leaves the level as soon as it is saved, so it exists only in the returned
        // save.
        golem.discard();
        return out.buildResult();
    }

    /** The chest's item with the golem's save in it. */
    public static ItemStack withGolem(Item item, CompoundTag golem) {
        ItemStack stack = new ItemStack(item);
        CompoundTag data = new CompoundTag();
        data.put(GOLEM, golem);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        return stack;
    }

    /** The golem that lives by the chest, or null for a chest whose golem is not part of this build. */
    static @Nullable EntityType<? extends AndesiteGolem> golemFor(BlockState chest) {
        // The golem type depends only on the chest block, never on the saved data.
        if (AllBlocks.LUMBERJACK_GOLEM_CHEST.has(chest))
            return AllEntityTypes.LUMBERJACK_GOLEM.get();
        if (AllBlocks.BUILDER_GOLEM_CHEST.has(chest))
            return AllEntityTypes.BUILDER_GOLEM.get();
        if (AllBlocks.DELIVERY_GOLEM_CHEST.has(chest))
            return AllEntityTypes.DELIVERY_GOLEM.get();
        if (AllBlocks.REDSTONE_GOLEM_CHEST.has(chest))
            return AllEntityTypes.REDSTONE_GOLEM.get();
        return null;
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        CustomData data = context.getItemInHand().get(DataComponents.CUSTOM_DATA);
        // The save is read before placing, because placing may use up the held stack. A missing
        // Golem entry gives null, and unpack then makes a fresh golem.
        CompoundTag saved = data == null ? null : data.copyTag().getCompound(GOLEM).orElse(null);
        InteractionResult result = super.place(context);
        // Unpacking happens only on the server and only when the block was placed.
        if (result == InteractionResult.SUCCESS && context.getLevel() instanceof ServerLevel level)
            unpack(level, context.getClickedPos(), saved);
        return result;
    }

    /** The chest turns active and its golem, the saved one where there is one, stands on it. */
    private static void unpack(ServerLevel level, BlockPos pos, @Nullable CompoundTag saved) {
        BlockState state = level.getBlockState(pos);
        EntityType<? extends AndesiteGolem> type = golemFor(state);
        // A chest with no golem type, or without its block entity, is left inactive and gets no
        // golem.
        if (type == null || !(level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity chest))
            return;
        AndesiteGolem golem = type.create(level, EntitySpawnReason.TRIGGERED);
        if (saved != null)
            golem.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved));
        Vec3 top = AndesiteGolem.chestTop(pos);
        golem.snapTo(top.x, top.y, top.z, golem.getYRot(), 0);
        // The link is made both ways: the golem records the chest, and the chest records the
        // golem's id, as it stands after loading.
        golem.setChest(pos);
        chest.linkGolem(golem.getUUID());
        level.setBlock(pos, state.setValue(AndesiteGolemChestBlock.ACTIVE, true), Block.UPDATE_ALL);
        // The golem is added last, once its position and links are set.
        level.addFreshEntity(golem);
    }
}
