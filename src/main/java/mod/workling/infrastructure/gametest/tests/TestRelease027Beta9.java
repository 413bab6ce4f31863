/*
 * Sets up builder-golem scenes for game tests. openGround floors and clears a working box and
 * keeps its chunks loaded by force, returning a release that undoes both. blueprint saves a block
 * map as an uploaded schematic and clears it, and deployed turns a saved file into a deployed
 * blueprint item, so a file must be saved before deployed reads it. network places the chests and
 * golems, stocks the master and schedules play. state sums up a Site for failure messages.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.BuilderGolem;
import mod.workling.content.equipment.andesiteGolem.BuilderProject;
import mod.workling.content.schematics.SchematicExport;
import mod.workling.content.schematics.SchematicItem;
import mod.workling.foundation.utility.WorklingPaths;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Builder sites for the game tests: open ground, a blueprint written from blocks, and a crew of builder golems. */
public class TestRelease027Beta9 {

	/** The folder of the uploaded schematics the builder tests write and read. */
	static final String OWNER = "BuilderTest";

	/** A builder site: its master's build, the golems, their chests and the blocks it is to build. */
	record Site(BuilderProject project, List<BuilderGolem> golems, List<AndesiteGolemChestBlockEntity> chests,
		Map<BlockPos, BlockState> build) {
	}

	/**
	 * Lays stone ground from the corner from to to, test-relative and at their y, with air height blocks above it,
	 * beyond the template where the site needs more room, and keeps its chunks ticking, so the golems work it as on
	 * a site the owner attends; the returned release puts back what stood there and lets the chunks go.
	 */
	static Runnable openGround(WorklingGameTestHelper helper, BlockPos from, BlockPos to, int height) {
		ServerLevel level = helper.getLevel();
		// The ticket is centred on the chunk holding the box's midpoint in x and z. Subtraction
		// binds tighter than >>, so each span is halved before it is added to from.
		ChunkPos centre = ChunkPos.containing(helper.absolutePos(from).offset(to.getX() - from.getX() >> 1, 0,
			to.getZ() - from.getZ() >> 1));
		// The radius in chunks is one more than the larger span divided by 32. A span of 40 blocks
		// gives 40 >> 5 = 1, so the radius is 2.
		int radius = (Math.max(to.getX() - from.getX(), to.getZ() - from.getZ()) >> 5) + 1;
		// A forced ticket keeps these chunks loaded and ticking while the test runs, even outside
		// the template.
		level.getChunkSource().addTicketWithRadius(TicketType.FORCED, centre, radius);
		// Only non-air blocks are remembered; at release, any position missing from this map goes
		// back to air.
		Map<BlockPos, BlockState> before = new HashMap<>();
		// The box runs from from's world y up to height blocks above to's world y. Only the lowest
		// layer becomes stone, and every block above it becomes air.
		for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(from), helper.absolutePos(to).above(height))) {
			BlockState state = level.getBlockState(pos);
			if (!state.isAir())
				before.put(pos, state);
			level.setBlock(pos, pos.getY() == helper.absolutePos(from).getY() ? Blocks.STONE.defaultBlockState()
				: Blocks.AIR.defaultBlockState(), 2 | 16);
		}
		// The centre and radius are captured, so the ticket removed is the one added; the release
		// is meant to run once, at the test's end.
		return () -> {
			level.getChunkSource().removeTicketWithRadius(TicketType.FORCED, centre, radius);
			// The release walks the same box as the setup, so the stone floor and any blocks
			// placed meanwhile give way to what was recorded.
			for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(from), helper.absolutePos(to).above(height)))
				level.setBlock(pos, before.getOrDefault(pos, Blocks.AIR.defaultBlockState()), 2 | 16);
		};
	}

	/**
	 * Sets the blocks, saves the box from min to max as the uploaded file {@code file.nbt}, takes the blocks away
	 * again and returns the blueprint, deployed at min.
	 */
	static ItemStack blueprint(WorklingGameTestHelper helper, Map<BlockPos, BlockState> build, BlockPos min,
		BlockPos max, String file) {
		// The blocks are set at test-relative positions, while the save takes world corners, so
		// min and max are converted.
		build.forEach(helper::setBlock);
		SchematicExport.saveSchematic(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve(OWNER), file, true,
			helper.getLevel(), helper.absolutePos(min), helper.absolutePos(max));
		// The blocks are cleared to air whatever stood there before, so the golems find the build
		// area empty.
		build.keySet().forEach(pos -> helper.setBlock(pos, Blocks.AIR));
		return deployed(helper, file, min);
	}

	/** The uploaded file {@code file.nbt} as a blueprint, deployed with its first corner at the relative corner. */
	static ItemStack deployed(WorklingGameTestHelper helper, String file, BlockPos corner) {
		// The file name gains .nbt and is looked up under OWNER, the same folder blueprint saves
		// into.
		ItemStack blueprint = SchematicItem.create(helper.getLevel(), file + ".nbt", OWNER);
		blueprint.set(AllDataComponents.SCHEMATIC_DEPLOYED, true);
		// The anchor is stored as a world position, the corner the schematic's first corner is
		// placed on.
		blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, helper.absolutePos(corner));
		return blueprint;
	}

	/**
	 * The owner places a builder chest at each of the first homes, one a golem, its golem on it with the four tools
	 * and gunpowder; the first chest is the master, the others its helpers. The master gets the blueprint, anchored
	 * at min, and one item for each block of the build, which must lie between min and max; play is pressed once the
	 * blueprint is read.
	 */
	static Site network(WorklingGameTestHelper helper, int golems, ItemStack blueprint, Map<BlockPos, BlockState> build,
		BlockPos min, BlockPos max, List<BlockPos> homes, ServerPlayer owner) {
		ServerLevel level = helper.getLevel();
		// Every build position must lie inside min to max; fail throws, so the first stray
		// position ends the setup.
		for (BlockPos pos : build.keySet())
			if (pos.getX() < min.getX() || pos.getY() < min.getY() || pos.getZ() < min.getZ()
				|| pos.getX() > max.getX() || pos.getY() > max.getY() || pos.getZ() > max.getZ())
				helper.fail("the build's " + pos + " lies outside " + min + " to " + max);
		List<BuilderGolem> crew = new ArrayList<>();
		List<AndesiteGolemChestBlockEntity> chests = new ArrayList<>();
		// golems must be at least 1 and at most homes.size(): subList throws beyond the list, and
		// the master lookup below needs a first chest.
		for (BlockPos home : homes.subList(0, golems)) {
			BlockPos at = helper.absolutePos(home);
			helper.setBlock(home, AllBlocks.BUILDER_GOLEM_CHEST.getDefaultState());
			// setBlock does not run the block's placement hook, so it is called with owner here,
			// as a real placement by that player would.
			AllBlocks.BUILDER_GOLEM_CHEST.get().setPlacedBy(level, at, level.getBlockState(at), owner, ItemStack.EMPTY);
			// The cast relies on the builder chest block making this entity type.
			AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) level.getBlockEntity(at);
			BuilderGolem golem = AllEntityTypes.BUILDER_GOLEM.get().create(level);
			Vec3 top = AndesiteGolem.chestTop(at);
			// The golem is placed on top of its chest, before it is added to the level.
			golem.snapTo(top.x, top.y, top.z, 0, 0);
			// The golem and the chest are linked both ways before the golem is added, so it enters
			// the level already tied to its chest.
			golem.setChest(at);
			chest.linkGolem(golem.getUUID());
			level.addFreshEntity(golem);
			BuilderProject project = chest.builder();
			project.tools.setItem(BuilderProject.TOOL_PICKAXE, AllItems.ANDESITE_PICKAXE.asStack());
			project.tools.setItem(BuilderProject.TOOL_AXE, AllItems.ANDESITE_AXE.asStack());
			project.tools.setItem(BuilderProject.TOOL_SHOVEL, AllItems.ANDESITE_SHOVEL.asStack());
			project.tools.setItem(BuilderProject.TOOL_SCAFFOLD, AllBlocks.BUILDER_SCAFFOLD.asStack());
			// A stack of 64 gunpowder goes in the chest's only gunpowder slot, index 0.
			project.gunpowder.setItem(0, new ItemStack(Items.GUNPOWDER, 64));
			crew.add(golem);
			chests.add(chest);
		}
		BuilderProject master = chests.get(0).builder();
		// Every chest after the first becomes a helper of the master; with one golem the sublist
		// is empty.
		for (AndesiteGolemChestBlockEntity chest : chests.subList(1, chests.size()))
			master.addHelper(chest.builder());
		// One item is added per entry of the build, so a build of 100 plank positions adds 100
		// planks.
		for (BlockState state : build.values())
			master.materials.addItem(new ItemStack(state.getBlock().asItem()));
		// The blueprint is anchored at min, replacing any anchor deployed set.
		blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, helper.absolutePos(min));
		master.schematic.setItem(0, blueprint);
		// The two-tick delay counts from now; play runs on the master only, and its helpers take
		// part through addHelper.
		helper.runAfterDelay(2, master::play);
		return new Site(master, crew, chests, build);
	}

	/** What the site is doing, for a failure's message. */
	static String state(WorklingGameTestHelper helper, Site site) {
		BuilderProject p = site.project();
		// A position counts as right when its block matches, whatever its state properties.
		long right = site.build().entrySet().stream()
			.filter(e -> helper.getBlockState(e.getKey()).is(e.getValue().getBlock())).count();
		StringBuilder golems = new StringBuilder();
		for (BuilderGolem golem : site.golems())
			golems.append(' ').append(helper.relativePos(golem.blockPosition()));
		// The message reads like " [status, 20/25 of the build in place, placed 18/25, layers 2,
		// scaffolds 4, golems at (1, 1, 1)]".
		return " [" + p.statusMsg + ", " + right + "/" + site.build().size() + " of the build in place, placed "
			+ p.placed + "/" + p.toPlace + ", layers " + p.layersStarted + ", scaffolds " + p.scaffolds.size()
			+ ", golems at" + golems + "]";
	}
}
