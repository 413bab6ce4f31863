/*
 * Checks that a box of blocks saved as a schematic file can be loaded back by a printer with its
 * block entity data intact. Saving again under the same name without the overwrite flag returns
 * null. The printer reads the file through a schematic item, and the item's anchor decides where
 * the saved box lands.
 */
package mod.workling.content.schematics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.WorklingHost;
import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.foundation.utility.WorklingPaths;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SchematicExportTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;

    @Test
    void aSavedBoxReadsBackWithItsBlockEntitiesAndIsNotOverwrittenUnasked() {
        BlockPos corner = new BlockPos(-460, 64, 0);
        LEVEL.setBlock(corner, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(corner.east(), AllBlocks.COPYCAT_PANEL.getDefaultState(), Block.UPDATE_ALL);
        ((CopycatBlockEntity) LEVEL.getBlockEntity(corner.east())).setMaterial(Blocks.OAK_PLANKS.defaultBlockState());
        // The corners, corner.east() and corner.above(), span a 2×2×1 box whose lowest corner is
        // corner, so both the stone and the copycat panel are saved. With overwrite true, the
        // returned path is the folder plus box.nbt.
        assertEquals(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("Tester").resolve("box.nbt"), SchematicExport.saveSchematic(
            WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("Tester"), "box", true, LEVEL, corner.east(), corner.above()));
        // With overwrite false and a file already named box, nothing is written and null comes
        // back.
        assertNull(SchematicExport.saveSchematic(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("Tester"), "box", false,
            LEVEL, corner, corner));

        ItemStack blueprint = SchematicItem.create(LEVEL, "box.nbt", "Tester");
        // The anchor is four blocks south of the saved box. The box's lowest corner lands on it,
        // so the stone is expected at anchor and the panel at anchor.east().
        BlockPos anchor = corner.offset(0, 0, 4);
        blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, anchor);
        SchematicPrinter printer = new SchematicPrinter();
        printer.loadSchematic(blueprint, LEVEL, true);
        assertEquals(Blocks.STONE.defaultBlockState(), printer.schematicStateAt(anchor));
        // The panel's block entity keeps its oak plank material through the save and load.
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(),
            ((CopycatBlockEntity) printer.schematicBlockEntityAt(anchor.east())).getMaterial());
        LEVEL.setBlock(corner, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(corner.east(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
