/*
 * Checks the encased chain drive in three ways. The first places one drive by hand and reads the
 * chain model and transform that its renderer extracts. The second checks that every combination
 * of axis, part and the three boolean flags resolves to a chain model whose JSON is on the
 * classpath. The third sends a redstone signal along a row of adjustable chain gearshifts. Each
 * world test builds at its own fixed coordinates and sets everything back to air at the end, so
 * tests never see each other's blocks.
 */
package mod.workling.content.kinetics.chainDrive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import mod.workling.AllBlocks;
import mod.workling.AllPartialModels;
import mod.workling.WorklingHost;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ChainDriveTest {

    @Test
    void aDrivePlacedOnAWallDrawsItsLoneChainAlongItsShaft() {
        ServerLevel level = WorklingHost.get().level;
        // The drive is used on the wall's east face, so it lands in the neighbouring cell to the
        // east, which is where its block entity is read from.
        BlockPos wall = new BlockPos(-70, 1, -60), at = wall.relative(Direction.EAST);
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        WorklingHost.useOn(WorklingHost.get().player, new ItemStack(AllBlocks.ENCASED_CHAIN_DRIVE.get()), wall, Direction.EAST);

        KineticBlockEntity be = (KineticBlockEntity) level.getBlockEntity(at);
        // assertInstanceOf returns the renderer already cast, so a different registered renderer
        // fails here with a clear message rather than with a ClassCastException.
        var renderer = assertInstanceOf(ChainDriveRenderer.class, Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be));
        var state = renderer.createRenderState();
        // Extraction runs at partial tick 0 with the camera at the origin; no source of rotation
        // is placed, and the scroll is expected to stay 0.
        renderer.extractRenderState(be, state, 0, Vec3.ZERO);
        // The lone shape turned onto the X axis points its +Z to -X, so the mirrored model is drawn.
        assertEquals(AllPartialModels.CHAIN_DRIVE_CHAIN.get("single_mirror"), state.chain.model());
        // transformDirection ignores translation, so only the rotation decides where local +Z ends
        // up; an x of -1 confirms it now points along -X.
        Vector3f tip = state.chain.transform().transformDirection(new Vector3f(0, 0, 1));
        assertEquals(-1, tip.x, 1e-6);
        assertEquals(0, state.scroll);
        level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(wall, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void everyStateOfADriveNamesAChainModelTheModShips() {
        WorklingHost.get();
        BlockState any = AllBlocks.ENCASED_CHAIN_DRIVE.getDefaultState();
        for (Direction.Axis axis : Direction.Axis.values())
            for (ChainDriveBlock.Part part : ChainDriveBlock.Part.values())
                for (int flags = 0; flags < 8; flags++) {
                    BlockState state = any.setValue(ChainDriveBlock.AXIS, axis).setValue(ChainDriveBlock.PART, part)
                            .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, (flags & 1) != 0)
                            .setValue(ChainDriveBlock.FRAME_NEGATIVE, (flags & 2) != 0)
                            .setValue(ChainDriveBlock.FRAME_POSITIVE, (flags & 4) != 0);
                    var model = ChainDriveChain.partial(state);
                    // The message is the partial's name, so a state that resolves to nothing
                    // reports which name it asked for.
                    assertNotNull(model, ChainDriveChain.partialName(state));
                    // getResource returns null when the file is absent, so a model named in code
                    // but missing from the assets fails here.
                    assertNotNull(getClass().getResource("/assets/workling/models/" + model.modelLocation().getPath() + ".json"),
                            model.toString());
                }
    }

    @Test
    void aSignalAtTheEndOfAGearshiftChainLightsItsLampsBackTowardsTheStart() {
        ServerLevel level = WorklingHost.get().level;
        BlockState gearshift = AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.getDefaultState().setValue(ChainDriveBlock.AXIS, Direction.Axis.Z)
                .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, true);
        BlockPos start = new BlockPos(-150, 1, -130);
        // Cell 0 is START, cell 9 END and cells 1 to 8 MIDDLE, so ten gearshifts form one chain
        // running east from start.
        for (int i = 0; i < 10; i++)
            level.setBlock(start.east(i), gearshift.setValue(ChainDriveBlock.PART,
                    i == 0 ? ChainDriveBlock.Part.START : i == 9 ? ChainDriveBlock.Part.END : ChainDriveBlock.Part.MIDDLE), Block.UPDATE_ALL);
        // The redstone block sits just past the END cell, so the signal enters the chain at its
        // far end.
        level.setBlock(start.east(10), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // Two ticks are run before the lamps are read.
        WorklingHost.tick(2);
        for (int i = 0; i < 10; i++) {
            BlockState lamp = level.getBlockState(start.east(i));
            // Expected pattern: lamps 2 to 9 are powered and 0 and 1 are not; only lamp 2, the lit
            // lamp nearest the start, fades NEGATIVE; only the END cell has modifier 2. For
            // example, lamp 2 reads powered, NEGATIVE, 1.
            assertEquals(i >= 2, lamp.getValue(ChainGearshiftBlock.POWERED), "lamp " + i);
            assertEquals(i == 2 ? ChainSignalFade.NEGATIVE : ChainSignalFade.NONE, lamp.getValue(ChainGearshiftBlock.FADE), "lamp " + i);
            assertEquals(i == 9 ? 2 : 1, ((ChainGearshiftBlockEntity) level.getBlockEntity(start.east(i))).getModifier(), "lamp " + i);
        }
        // The fill runs through east(10), so the redstone block is cleared along with the chain.
        WorklingHost.fill(level, start, start.east(10), Blocks.AIR.defaultBlockState());
    }
}
