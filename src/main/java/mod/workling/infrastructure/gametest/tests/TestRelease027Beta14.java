/*
 * Writes builder schematics whose saved blocks include builder scaffolding. It adds a ring of
 * scaffolds to a copy of the build and hands that copy to TestRelease027Beta9.blueprint, which
 * sets, saves and clears the blocks. Blueprints can then be made again from the saved file by
 * name.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.Map;

import mod.workling.AllBlocks;

import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A builder's schematic written with its own scaffolding in the file. */
public class TestRelease027Beta14 {

	/** The corner of the region the file is written from. */
	static final BlockPos HUT = TestRelease027Beta8.HUT;

	/**
	 * Writes the build with a ring of builder scaffolding on the region's outer columns, from the corner from to to,
	 * as the uploaded file {@code name.nbt}, and takes it all away again; returns the corner the schematic starts at.
	 */
	static BlockPos writeNbtw(WorklingGameTestHelper helper, Map<BlockPos, BlockState> build, BlockPos from,
		BlockPos to, String name) {
		// This copy leaves the caller's build without scaffolding; the LinkedHashMap keeps the
		// build's order, with the scaffolds after it.
		Map<BlockPos, BlockState> file = new java.util.LinkedHashMap<>(build);
		// This spans the two layers at from's y and the one above, across the box's footprint.
		// Only border columns get a scaffold, replacing any build block there. From (0, 0, 0) to
		// (4, y, 4), that is 16 border columns on 2 layers, so 32 scaffolds.
		for (BlockPos pos : BlockPos.betweenClosed(from, new BlockPos(to.getX(), from.getY() + 1, to.getZ())))
			if (pos.getX() == from.getX() || pos.getX() == to.getX() || pos.getZ() == from.getZ() || pos.getZ() == to.getZ())
				file.put(pos, AllBlocks.BUILDER_SCAFFOLD.getDefaultState());
		TestRelease027Beta9.blueprint(helper, file, from, to, name);
		return from;
	}

	/** The uploaded file, deployed with its first corner at the test-relative corner. */
	static ItemStack blueprint(WorklingGameTestHelper helper, String name, BlockPos corner) {
		return TestRelease027Beta9.deployed(helper, name, corner);
	}
}
