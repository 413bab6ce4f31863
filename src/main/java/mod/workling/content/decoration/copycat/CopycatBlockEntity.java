package mod.workling.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A copycat block's entity: the block it shows as its material, the item that material took, and how far its
 * texture is turned.
 */
public class CopycatBlockEntity extends BlockEntity {

    private BlockState material = Blocks.AIR.defaultBlockState();
    private ItemStack consumedItem = ItemStack.EMPTY;
    private int turn;

    public CopycatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * True only when both are copycats and wear different materials.
     */
    public static boolean materialDiffers(@Nullable BlockEntity schematicBe, @Nullable BlockEntity worldBe) {
        return schematicBe instanceof CopycatBlockEntity wanted && worldBe instanceof CopycatBlockEntity there
            && !wanted.material.equals(there.material);
    }

    public BlockState getMaterial() {
        return material;
    }

    public boolean hasMaterial() {
        return !material.isAir();
    }

    /** Another material starts with its texture unturned. */
    public void setMaterial(BlockState material) {
        if (!material.equals(this.material))
            turn = 0;
        this.material = material;
        changed();
    }

    public ItemStack getConsumedItem() {
        return consumedItem;
    }

    public void setConsumedItem(ItemStack stack) {
        consumedItem = stack.copyWithCount(1);
        setChanged();
    }

    /** The same material again turns its texture a quarter further, the fourth turn back to the start. */
    public void cycleMaterial() {
        turn = (turn + 1) & 3;
        changed();
    }

    /** Saved, and sent to the clients that see the block. */
    private void changed() {
        setChanged();
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public int getTurn() {
        return turn;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.tag().put("Material", NbtUtils.writeBlockState(material));
        if (!consumedItem.isEmpty())
            output.store("Item", ItemStack.OPTIONAL_CODEC, consumedItem);
        if (turn != 0)
            output.putInt("Turn", turn);
    }

    /** The clients that see the block are sent its material and turn. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    /**
     * The material is a plain {Name, Properties} block state tag. A {@code create:} name reads as the block of the
     * same name that Moreblocks registers, where it is installed.
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        CompoundTag state = input.tag().getCompoundOrEmpty("Material").copy();
        Identifier name = Identifier.tryParse(state.getStringOr("Name", "air"));
        if (name != null && name.getNamespace().equals("create")) {
            Identifier moved = Identifier.fromNamespaceAndPath("workling_moreblocks", name.getPath());
            if (BuiltInRegistries.BLOCK.containsKey(moved))
                state.putString("Name", moved.toString());
        }
        material = NbtUtils.readBlockState(BuiltInRegistries.BLOCK, state);
        consumedItem = input.read("Item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
        turn = input.getIntOr("Turn", 0) & 3;
    }
}
