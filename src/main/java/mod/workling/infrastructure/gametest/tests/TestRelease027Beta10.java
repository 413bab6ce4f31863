package mod.workling.infrastructure.gametest.tests;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Where the builder tests put their golems' chests. */
public class TestRelease027Beta10 {

	/** A row of chest places along the platform's front, the master's first, clear of every test's build. */
	static final List<BlockPos> HOMES = List.of(new BlockPos(2, 1, 1), new BlockPos(4, 1, 1), new BlockPos(6, 1, 1),
		new BlockPos(8, 1, 1), new BlockPos(10, 1, 1));
}
