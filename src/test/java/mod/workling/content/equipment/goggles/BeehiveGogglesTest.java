package mod.workling.content.equipment.goggles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mod.workling.WorklingHost;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class BeehiveGogglesTest {

    /** The tooltip lines for a hive that both the server and the client have. */
    private static List<String> look(BlockPos hive) {
        BlockState state = Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 4);
        WorklingHost.get().level.setBlock(hive, state, Block.UPDATE_ALL);
        Minecraft.getInstance().level.setBlock(hive, state, Block.UPDATE_ALL);
        List<Component> tooltip = new ArrayList<>();
        BeehiveGoggles.addLines(Minecraft.getInstance().level, hive, state, tooltip);
        return tooltip.stream().map(Component::getString).toList();
    }

    @Test
    void gogglesShowTheHoneyAndTheBeeCountTheServerAnswers() {
        assertEquals(List.of("Beehive", " Bees: 0 / 3", " Honey: 4 / 5"), look(WorklingHost.get().player.blockPosition().offset(-10, 1, -10)));
    }

    @Test
    void aHiveOutOfTheServersReachKeepsItsBeesUnknown() {
        assertEquals(" Bees: ? / 3", look(WorklingHost.get().player.blockPosition().offset(-40, 1, -10)).get(1));
    }
}
