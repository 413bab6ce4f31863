/*
 * Holds the wrench step the pump tests share. It puts a fresh wrench in the player's main hand and
 * applies it to one face of a block, as a click on that face would. The test-relative position is
 * converted to world coordinates first.
 */
package mod.workling.infrastructure.gametest.tests;

import mod.workling.AllItems;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * What the pump tests share.
 */
public class TestRelease0262Pumps {

    /** The player uses a wrench on the given face of the block at pos, relative to the test. */
    public static void wrench(WorklingGameTestHelper helper, Player player, BlockPos pos, Direction face) {
        BlockPos abs = helper.absolutePos(pos);
        ItemStack wrench = AllItems.WRENCH.asStack();
        // A new stack goes in hand each call, so the item used is always the one the player holds.
        player.setItemInHand(InteractionHand.MAIN_HAND, wrench);
        // The hit point is the centre of the chosen face. For face UP at absolute (10, 5, 3), the
        // block centre (10.5, 5.5, 3.5) moves up half a block to (10.5, 6.0, 3.5).
        Vec3 hit = Vec3.atCenterOf(abs).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        wrench.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, abs, false)));
    }
}
