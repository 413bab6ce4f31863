/*
 * Describes the builder tests' hut as an ordered map from test-relative position to block state,
 * laid out relative to HUT.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The hut the builder tests build on the vault platform. */
public class TestRelease027Beta8 {

	/** Where a builder site starts on the vault platform: clear of a builder chest at (2, 1, 2). */
	static final BlockPos HUT = new BlockPos(8, 1, 4);

	/**
	 * A 5x5 hut one in from HUT: plank walls three high with a door two high in front, and a stone brick roof;
	 * positions are test-relative.
	 */
	static Map<BlockPos, BlockState> hut() {
		Map<BlockPos, BlockState> hut = new LinkedHashMap<>();
		for (int x = 1; x <= 5; x++)
			for (int z = 1; z <= 5; z++) {
				// A column is a wall when it is on the 5x5 ring's edge; the 3x3 inside gets only
				// roof.
				boolean wall = x == 1 || x == 5 || z == 1 || z == 5;
				for (int y = 0; y < 3 && wall; y++)
					if (!(x == 3 && z == 1 && y < 2))
						hut.put(HUT.offset(x, y, z), Blocks.OAK_PLANKS.defaultBlockState());
				// The roof sits at layer 3 over all 25 columns, interior included.
				hut.put(HUT.offset(x, 3, z), Blocks.STONE_BRICKS.defaultBlockState());
			}
		return hut;
	}
}
