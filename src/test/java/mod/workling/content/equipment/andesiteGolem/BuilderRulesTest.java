/*
 * Checks the builder's rules that need no running build, all through static methods of
 * BuilderProject and BuilderWorkGoal: which state counts as matching another, how belt segments
 * are reduced, and which tool clears a block. It also covers chest-backed cases: a worn-out tool
 * replaced from the personal inventory, the stop reason for each kind of unusable blueprint, and
 * how a SchematicPrinter keeps scaffolding saved in a file apart from the blocks to build.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.belt.BeltPart;
import mod.workling.content.kinetics.belt.BeltSlope;
import mod.workling.content.kinetics.simpleRelays.AbstractSimpleShaftBlock;
import mod.workling.content.schematics.SchematicPrinter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class BuilderRulesTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void aBlockCountsAsRightForItsWeatheredOrSoilFormAndWhateverItsNeighboursSet() {
        BlockState road = AllBlocks.INDUSTRIAL_IRON_ROAD.getDefaultState();
        BlockState weathered = AllBlocks.WEATHERED_IRON_ROAD.getDefaultState();
        // sameBlock depends on argument order: road then weathered matches but the reverse does
        // not, and dirt then grass matches while grass then podzol does not.
        assertTrue(BuilderProject.sameBlock(road, weathered));
        assertFalse(BuilderProject.sameBlock(weathered, road));
        assertTrue(BuilderProject.sameBlock(Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()));
        assertFalse(BuilderProject.sameBlock(Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.PODZOL.defaultBlockState()));
        // Two airs do not match.
        assertFalse(BuilderProject.sameBlock(Blocks.AIR.defaultBlockState(), Blocks.AIR.defaultBlockState()));
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
        // Leaves match whatever their distance and persistent values are, but shafts on different
        // axes do not, so only some properties are ignored.
        assertTrue(BuilderProject.sameBlock(leaves, leaves.setValue(LeavesBlock.DISTANCE, 5).setValue(LeavesBlock.PERSISTENT, true)));
        BlockState shaft = AllBlocks.SHAFT.getDefaultState();
        assertFalse(BuilderProject.sameBlock(shaft.setValue(AbstractSimpleShaftBlock.AXIS, Direction.Axis.X),
            shaft.setValue(AbstractSimpleShaftBlock.AXIS, Direction.Axis.Z)));
    }

    @Test
    void onlyTheLastSegmentOfABeltKeepsItAndTheOthersBecomeShafts() {
        BlockState belt = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.EAST);
        // For an east-facing belt, a middle segment becomes air. A downward start and a flat end
        // are kept unchanged. A flat start becomes a Z-axis shaft, and a sideways start becomes a
        // Y-axis shaft.
        assertTrue(BuilderProject.stripBeltIfNotLast(belt.setValue(BeltBlock.PART, BeltPart.MIDDLE)).isAir());
        BlockState downStart = belt.setValue(BeltBlock.SLOPE, BeltSlope.DOWNWARD).setValue(BeltBlock.PART, BeltPart.START);
        assertEquals(downStart, BuilderProject.stripBeltIfNotLast(downStart));
        BlockState flatEnd = belt.setValue(BeltBlock.SLOPE, BeltSlope.HORIZONTAL).setValue(BeltBlock.PART, BeltPart.END);
        assertEquals(flatEnd, BuilderProject.stripBeltIfNotLast(flatEnd));
        BlockState flatStart = flatEnd.setValue(BeltBlock.PART, BeltPart.START);
        assertEquals(AllBlocks.SHAFT.getDefaultState().setValue(AbstractSimpleShaftBlock.AXIS, Direction.Axis.Z),
            BuilderProject.stripBeltIfNotLast(flatStart));
        assertEquals(Direction.Axis.Y, BuilderProject.stripBeltIfNotLast(flatStart.setValue(BeltBlock.SLOPE, BeltSlope.SIDEWAYS))
            .getValue(AbstractSimpleShaftBlock.AXIS));
    }

    @Test
    void eachBlockToClearTakesOneOfTheThreeClearingTools() {
        // Dirt takes the shovel; logs, leaves and cactus take the axe; stone takes the pickaxe.
        assertEquals(BuilderProject.TOOL_SHOVEL, BuilderWorkGoal.toolFor(Blocks.DIRT.defaultBlockState()));
        assertEquals(BuilderProject.TOOL_AXE, BuilderWorkGoal.toolFor(Blocks.OAK_LOG.defaultBlockState()));
        assertEquals(BuilderProject.TOOL_AXE, BuilderWorkGoal.toolFor(Blocks.OAK_LEAVES.defaultBlockState()));
        assertEquals(BuilderProject.TOOL_AXE, BuilderWorkGoal.toolFor(Blocks.CACTUS.defaultBlockState()));
        assertEquals(BuilderProject.TOOL_PICKAXE, BuilderWorkGoal.toolFor(Blocks.STONE.defaultBlockState()));
    }

    @Test
    void aToolThatWearsOutIsReplacedFromThePersonalInventory() {
        BuilderGolem golem = BuilderSites.builder(new BlockPos(-20, 0, -20));
        BuilderProject project = golem.getChest().builder();
        ItemStack axe = project.tools.getItem(BuilderProject.TOOL_AXE);
        // The axe is one use from its max damage. Wearing the scaffold slot first leaves it alone,
        // and one axe wear then brings in the andesite axe from the personal inventory at damage
        // 0, which empties that inventory.
        axe.setDamageValue(axe.getMaxDamage() - 1);
        golem.getChest().getPersonal().addItem(AllItems.ANDESITE_AXE.asStack());
        project.wearTool(BuilderProject.TOOL_SCAFFOLD);
        project.wearTool(BuilderProject.TOOL_AXE);
        assertEquals(0, project.tools.getItem(BuilderProject.TOOL_AXE).getDamageValue());
        assertTrue(golem.getChest().getPersonal().isEmpty());
        assertTrue(project.hasAllTools());
        golem.discard();
    }

    @Test
    void aBlueprintThatCannotBeBuiltStopsTheChestWithTheReason() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(-60, 0, -60), "reasons.nbt", 2, 1);
        BuilderProject project = golem.getChest().builder();
        // Four unusable blueprints are tried in turn, one tick each: not deployed, a file with no
        // anchor or owner, a file never written, and an anchor at x 300. Each stops the project
        // with its own reason.
        ItemStack notPlaced = BuilderSites.blueprint("reasons.nbt", new BlockPos(-54, 0, -54));
        notPlaced.set(AllDataComponents.SCHEMATIC_DEPLOYED, false);
        ItemStack unanchored = AllItems.SCHEMATIC.asStack();
        unanchored.set(AllDataComponents.SCHEMATIC_FILE, "reasons.nbt");
        List<Map.Entry<ItemStack, String>> reasons = List.of(Map.entry(notPlaced, "schematicNotPlaced"),
            Map.entry(unanchored, "schematicInvalid"),
            Map.entry(BuilderSites.blueprint("gone.nbt", new BlockPos(-54, 0, -54)), "schematicExpired"),
            Map.entry(BuilderSites.blueprint("reasons.nbt", new BlockPos(300, 0, -54)), "targetOutsideRange"));
        for (Map.Entry<ItemStack, String> reason : reasons) {
            project.schematic.setItem(0, reason.getKey());
            HOST.tick();
            assertEquals(reason.getValue(), project.statusMsg);
            assertEquals(BuilderProject.State.STOPPED, project.state);
        }
        golem.discard();
    }

    @Test
    void scaffoldingSavedInTheSchematicIsReadApartFromTheBuild() {
        Map<BlockPos, BlockState> hut = new LinkedHashMap<>();
        // Stone fills x 1 to 2, y 0 to 1, z 1 to 2, which is 8 blocks. Scaffolds sit at the
        // opposite corners 0, 0, 0 and 3, 1, 3 of the 4 by 2 by 4 file.
        for (BlockPos pos : BlockPos.betweenClosed(1, 0, 1, 2, 1, 2))
            hut.put(pos, Blocks.STONE.defaultBlockState());
        hut.put(new BlockPos(0, 0, 0), AllBlocks.BUILDER_SCAFFOLD.getDefaultState());
        hut.put(new BlockPos(3, 1, 3), AllBlocks.BUILDER_SCAFFOLD.getDefaultState());
        BuilderSites.writeSchematic("hut.nbt", 4, 2, 4, hut);
        SchematicPrinter printer = new SchematicPrinter();
        BlockPos anchor = new BlockPos(-100, 0, -100);
        printer.loadSchematic(BuilderSites.blueprint("hut.nbt", anchor), HOST.level, true);

        // The file's scaffold comes back as world positions, anchor and anchor +3, 1, +3, in the
        // order written. The schematic reads air at the anchor, and only the 8 stone count as
        // requirements.
        assertEquals(List.of(anchor, anchor.offset(3, 1, 3)), List.copyOf(printer.fileScaffold()));
        assertTrue(printer.schematicStateAt(anchor).isAir());
        assertEquals(8, printer.countBlockRequirements((pos, state, be) -> true));
        BoundingBox build = printer.buildBounds();
        // The build bounds cover only the stone: x and z from -100 +1 to +2, giving -99 to -98.
        // The world bounds still reach x -97, at -100 +3, from the scaffold.
        assertEquals(List.of(-99, -98, -99, -98), List.of(build.minX(), build.maxX(), build.minZ(), build.maxZ()));
        assertEquals(-97, printer.getWorldBounds().maxX());
    }
}
