/*
 * Checks the client's preview of a held, deployed schematic built from a file in the schematics
 * folder. hold() puts a blueprint for that file in the player's main hand and ticks the host;
 * built() then polls SchematicHandler.preview until its background build ends in a renderer or a
 * chat message. The host, player and file are static and shared by every test, so emptyTheHand
 * runs after each one to empty the hand, tick the preview away, clear chat and delete the file.
 */
package mod.workling.content.schematics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.BuilderSites;
import mod.workling.foundation.utility.WorklingPaths;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SchematicPreviewTest {

    /**
     * Static fields initialise in order, so WorklingHost.get() has run before PLAYER reads the
     * client player.
     */
    private static final ModLauncher HOST = WorklingHost.get();
    private static final LocalPlayer PLAYER = Minecraft.getInstance().player;
    /**
     * Every test writes and deletes this one file, so the tests rely on not overlapping.
     */
    private static final Path FILE = WorklingPaths.SCHEMATICS_DIR.resolve("preview_test.nbt");

    @AfterEach
    void emptyTheHand() throws IOException {
        // Emptying the hand and then ticking is what discards the preview, as the first test
        // checks, so the next test starts without one.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        HOST.tick();
        // Chat is cleared after the tick, so no message left from this test can make the next
        // test's built() return early.
        PLAYER.messages.clear();
        Files.deleteIfExists(FILE);
    }

    /** The client player holds the schematic of the file, deployed, and a tick passes. */
    private static void hold() {
        // Only the file's name goes into the blueprint, not its path; the deployed position is
        // fixed at 100, 64, 100.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, BuilderSites.blueprint(FILE.getFileName().toString(),
                new BlockPos(100, 64, 100)));
        HOST.tick();
    }

    /** The preview of the held schematic as it is, once its build in the background is done; null if it failed. */
    private static SchematicRenderer built() throws InterruptedException {
        // Polls every 10 ms up to 500 times, about 5 seconds. It stops at a renderer, or at the
        // first chat message, which counts as the failure report: the renderer is then still null,
        // and null is returned.
        for (int i = 0; i < 500; i++) {
            SchematicRenderer renderer = SchematicHandler.preview.get(SchematicPreview.NORMAL);
            if (renderer != null || !PLAYER.messages.isEmpty())
                return renderer;
            Thread.sleep(10);
        }
        throw new AssertionError("The preview was not built in 5 seconds");
    }

    @Test
    void holdingADeployedSchematicBuildsItsBlocksForDrawingUntilTheHandIsEmpty() throws InterruptedException {
        // A wall 2 blocks wide, so x = 1 is its far end, where the assert below expects stone.
        BuilderSites.writeSchematic(FILE, 2, 1, 1, BuilderSites.wall(2, 1));
        hold();

        SchematicRenderer renderer = built();
        assertEquals(Blocks.STONE, renderer.schematic.getBlockState(new BlockPos(1, 0, 0)).getBlock());

        // The old preview is kept before the hand empties, so the second assert can check that the
        // object itself let go of its renderer, not only that the handler dropped it.
        SchematicPreview preview = SchematicHandler.preview;
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        HOST.tick();
        assertNull(SchematicHandler.preview);
        assertNull(preview.get(SchematicPreview.NORMAL));
    }

    @Test
    void anEditedFileGivesANewPreview() throws InterruptedException {
        BuilderSites.writeSchematic(FILE, 2, 1, 1, BuilderSites.wall(2, 1));
        hold();
        built();
        SchematicPreview before = SchematicHandler.preview;

        // The file is rewritten 3 wide while the same stack stays in hand and only one tick
        // passes, so the new preview must come from the file having changed.
        BuilderSites.writeSchematic(FILE, 3, 1, 1, BuilderSites.wall(3, 1));
        HOST.tick();

        assertNotSame(before, SchematicHandler.preview);
        // x = 2 exists only in the 3-wide wall, so stone there shows that the rebuilt preview read
        // the edited file.
        assertEquals(Blocks.STONE, built().schematic.getBlockState(new BlockPos(2, 0, 0)).getBlock());
    }

    @Test
    void anUnreadableSchematicIsReportedOnce() throws IOException, InterruptedException {
        Files.createDirectories(FILE.getParent());
        // Plain text that cannot be read as a schematic.
        Files.writeString(FILE, "not a schematic");
        hold();

        // Null, because the error message is what ended built()'s wait.
        assertNull(built());
        // Three more ticks with the same stack held; the count must still be 1 afterwards, so the
        // failure is not reported again on every tick.
        WorklingHost.tick(3);

        assertEquals(1, PLAYER.messages.stream()
                .filter(Component.translatable("workling.schematic.error")::equals).count());
    }
}
