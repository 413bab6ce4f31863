/*
 * Checks the beehive lines that goggles add: the block name, the bee count out of 3 and the honey
 * level out of 5. Each hive is set on both the server and the client level. The bee count comes
 * from the server's block entity, while the honey level comes from the block state. A hive beyond
 * the server's answer shows "?" bees but still shows the capacity.
 */
package mod.workling.content.equipment.goggles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BeehiveGogglesTest {

    /** The tooltip lines for a hive that both the server and the client have. */
    private static List<String> look(BlockPos hive) {
        // Honey level 4 is what produces the " Honey: 4 / 5" line.
        BlockState state = Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 4);
        WorklingHost.get().level.setBlock(hive, state, Block.UPDATE_ALL);
        Minecraft.getInstance().level.setBlock(hive, state, Block.UPDATE_ALL);
        List<Component> tooltip = new ArrayList<>();
        // Lines are appended to the given list in the order name, bees, honey.
        BeehiveGoggles.addLines(Minecraft.getInstance().level, hive, state, tooltip);
        return tooltip.stream().map(Component::getString).toList();
    }

    @Test
    void gogglesShowTheHoneyAndTheBeeCountTheServerAnswers() {
        // A freshly placed hive holds no bees, so the count reads 0 of 3.
        assertEquals(List.of("Beehive", " Bees: 0 / 3", " Honey: 4 / 5"), look(WorklingHost.get().player.blockPosition().offset(-10, 1, -10)));
    }

    @Test
    void withGogglesOnTheHudShowsTheLinesOfTheHiveUnderTheCrosshair() {
        BlockPos hive = WorklingHost.get().player.blockPosition().offset(-12, 1, -10);
        BlockState state = Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 2);
        WorklingHost.get().level.setBlock(hive, state, Block.UPDATE_ALL);
        Minecraft.getInstance().level.setBlock(hive, state, Block.UPDATE_ALL);
        BeehiveBlockEntity bees = (BeehiveBlockEntity) WorklingHost.get().level.getBlockEntity(hive);
        // Two occupants stored in the server's hive give the expected " Bees: 2 / 3".
        bees.storeBee(BeehiveBlockEntity.Occupant.create(0));
        bees.storeBee(BeehiveBlockEntity.Occupant.create(0));
        Minecraft mc = Minecraft.getInstance();
        // With no screen open the HUD draws. The hit result on the hive's top face is what counts
        // as the block under the crosshair.
        mc.gui.setScreen(null);
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(hive), Direction.UP, hive, false);

        // A render without goggles gives the baseline, which must lack the hive lines.
        List<String> bare = hud(mc);
        mc.player.setItemSlot(EquipmentSlot.HEAD, AllItems.GOGGLES.asStack());
        List<String> seen = hud(mc);
        // Taking off the goggles and clearing the hit result keeps later tests unaffected.
        mc.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        mc.hitResult = null;

        assertFalse(bare.contains("Beehive"));
        assertTrue(seen.containsAll(List.of("Beehive", " Bees: 2 / 3", " Honey: 2 / 5")), seen.toString());
    }

    private static List<String> hud(Minecraft mc) {
        // Renders the whole HUD once on a 320 by 240 screen and returns every text string it drew,
        // in drawing order.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        mc.gui.render(graphics, DeltaTracker.ONE);
        return graphics.texts.stream().map(text -> text.text().getString()).toList();
    }

    @Test
    void aHiveOutOfTheServersReachKeepsItsBeesUnknown() {
        // Forty blocks off is past what the server answers, so only the bee line changes, to "?",
        // while the capacity 3 still shows.
        assertEquals(" Bees: ? / 3", look(WorklingHost.get().player.blockPosition().offset(-40, 1, -10)).get(1));
    }
}
