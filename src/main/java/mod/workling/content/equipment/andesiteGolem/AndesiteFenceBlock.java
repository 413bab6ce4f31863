package mod.workling.content.equipment.andesiteGolem;

import java.util.Locale;

import mod.workling.content.logistics.WoodTint;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * An andesite fence tinted in one of the game's wood species, which its item carries (see {@link WoodTint}).
 */
public class AndesiteFenceBlock extends Block {

    public static final EnumProperty<Wood> WOOD = EnumProperty.create("wood", Wood.class);

    /** The wood species, oak first as the default. */
    public enum Wood implements StringRepresentable {
        OAK, SPRUCE, BIRCH, JUNGLE, ACACIA, DARK_OAK, MANGROVE, CHERRY, PALE_OAK, BAMBOO, CRIMSON, WARPED;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public AndesiteFenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WOOD);
    }

    /** The fence takes the wood of the stack it is placed from. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(WOOD, WoodTint.of(context.getItemInHand()));
    }

    /** Pick-block gives the fence in its wood. */
    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return WoodTint.clone(this, state);
    }
}
