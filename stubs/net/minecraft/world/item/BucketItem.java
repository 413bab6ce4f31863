// Stand-in for Minecraft's net.minecraft.world.item.BucketItem: a bucket, empty or full of a fluid's source; only
// what workling calls. A full bucket used on a block pours its fluid; scooping up fluids is not rebuilt.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /** The fluid it holds; the empty fluid for an empty bucket. */
    public Fluid getContent() {
        return content;
    }

    /**
     * A full bucket pours its fluid into the clicked block, else in front of the clicked face, and becomes an empty
     * bucket unless the player has infinite materials.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (content == Fluids.EMPTY || !pour(level, pos, player) && !pour(level, pos.relative(context.getClickedFace()), player))
            return InteractionResult.PASS;
        if (player != null && !player.hasInfiniteMaterials())
            player.setItemInHand(context.getHand(), new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
    }

    /** The fluid goes into a block that holds liquid and takes it, else in place of a block that gives way. */
    private boolean pour(Level level, BlockPos pos, Player player) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof LiquidBlockContainer container && container.canPlaceLiquid(player, level, pos, state, content))
            return container.placeLiquid(level, pos, state, content.defaultFluidState());
        // Water pours here in any dimension, while the game's bucket boils it away in an
        // ultra-warm dimension such as the Nether.
        return state.canBeReplaced() && level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
    }
}
