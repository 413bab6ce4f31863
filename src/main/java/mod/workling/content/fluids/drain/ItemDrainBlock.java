/*
 * Handles bucket use on the drain. The block entity's tank takes or gives exactly 1000 mB inside a
 * transaction, and then the bucket in hand is swapped for the empty or full one. The transaction
 * is committed only on the server, so the client runs the same checks to get the result without
 * changing its tank.
 */
package mod.workling.content.fluids.drain;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import mod.workling.foundation.fluid.FluidTank;

/**
 * The item drain: a basin whose tank takes fluid from every side. By hand, a full bucket pours its bucket in where
 * it all fits, and an empty bucket takes a whole bucket out.
 */
public class ItemDrainBlock extends Block implements IBE<ItemDrainBlockEntity> {

    public ItemDrainBlock(Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // Anything that is not a bucket, or a drain with no block entity, passes on to the default
        // handling.
        if (!(stack.getItem() instanceof BucketItem bucket) || !(level.getBlockEntity(pos) instanceof ItemDrainBlockEntity drain))
            return InteractionResult.PASS;
        FluidTank tank = drain.tank;
        boolean empty = bucket.getContent() == Fluids.EMPTY;
        // An empty bucket takes whatever fluid is in tank slot 0; a full bucket offers its own
        // fluid.
        FluidResource fluid = empty ? tank.getResource(0) : FluidResource.of(bucket.getContent());
        Item result = empty ? fluid.fluid().getBucket() : Items.BUCKET;
        // An empty tank gives Fluids.EMPTY here, so an empty bucket on an empty drain passes.
        if (fluid.fluid() == Fluids.EMPTY || result == null)
            return InteractionResult.PASS;
        try (Transaction transaction = Transaction.openRoot()) {
            // Only whole buckets move. If the tank holds 600 mB of 1500 and a bucket is poured in,
            // insert moves 900, which is less than 1000, so the use passes.
            int moved = empty ? tank.extract(fluid, 1000, transaction) : tank.insert(fluid, 1000, transaction);
            // Returning inside the try closes the transaction without a commit, so a partial move
            // is rolled back.
            if (moved < 1000)
                return InteractionResult.PASS;
            if (!level.isClientSide())
                transaction.commit();
        }
        // Players with infinite materials keep their bucket as it was.
        if (!level.isClientSide() && !player.hasInfiniteMaterials()) {
            stack.shrink(1);
            // When the last bucket in the hand is used, the result replaces it in place; otherwise
            // the result goes into the inventory or is dropped if that is full.
            if (stack.isEmpty())
                player.setItemInHand(hand, new ItemStack(result));
            else if (!player.getInventory().add(new ItemStack(result)))
                player.drop(new ItemStack(result), false, Prediction.SERVER_ONLY);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<ItemDrainBlockEntity> getBlockEntityClass() {
        return ItemDrainBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ItemDrainBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ITEM_DRAIN.get();
    }
}
