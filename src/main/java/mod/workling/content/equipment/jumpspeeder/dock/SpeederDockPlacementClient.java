/*
 * On each client tick, outlines the six-block area the dock item would fill. This runs only while
 * the player aims at a block with the item in the main hand or, failing that, the off hand. The
 * master cell and facing are worked out the same way as in SpeederDockBlockItem.place, so the
 * outline matches the real placement.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import net.createmod.catnip.api.client.animation.AnimationTickHolder;
import net.createmod.catnip.api.client.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Client-side placement preview: outlines the full six-block footprint while
 * holding the dock item, so the multiblock reads as what it places. */
public final class SpeederDockPlacementClient {

	private SpeederDockPlacementClient() {
	}

	/**
	 * This one object is passed to the Outliner on every tick as the identity of this outline.
	 */
	private static final Object SLOT = new Object();

	public static void tick() {
		var mc = Minecraft.getInstance();
		net.minecraft.client.player.LocalPlayer player = mc.player;
		if (player == null || mc.level == null)
			return;
		if (!(mc.hitResult instanceof BlockHitResult hit)
				|| hit.getType() != HitResult.Type.BLOCK)
			return;

		InteractionHand hand;
		if (player.getMainHandItem().getItem() instanceof SpeederDockBlockItem)
			hand = InteractionHand.MAIN_HAND;
		else if (player.getOffhandItem().getItem() instanceof SpeederDockBlockItem)
			hand = InteractionHand.OFF_HAND;
		else
			return;

		// Building a real BlockPlaceContext makes getClickedPos follow the placement rules. A
		// replaceable target block becomes the master itself; otherwise the master is the
		// neighbour on the hit face.
		BlockPlaceContext ctx = new BlockPlaceContext(new UseOnContext(player, hand, hit));
		BlockPos master = ctx.getClickedPos();
		Direction facing = ctx.getHorizontalDirection().getOpposite();

		// minmax grows the box over every cell, giving one box three blocks wide and two tall.
		AABB box = new AABB(master);
		for (BlockPos cell : SpeederDockBlock.allCells(master, facing))
			box = box.minmax(new AABB(cell));

		// blinks between two colours every 8 ticks
		Outliner.getInstance().showAABB(SLOT, box.inflate(-1 / 128f), 2)
				.lineWidth(1 / 32f)
				.disableLineNormals()
				.colored(AnimationTickHolder.getTicks() % 16 < 8 ? 0x708DAD : 0x90ADCD);
	}
}
