/*
 * Checks that the JourneyMap fullscreen map draws a delivery golem that is travelling on a virtual
 * leg. First the server side must report the golem's position. Then the open map, after a tick to
 * ask for positions, must draw the golem's face sprite and its eyes when a render event is
 * published.
 */
package mod.workling.content.equipment.deliveryGolem.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import journeymap.api.v2.client.event.FullscreenRenderEvent;
import journeymap.api.v2.common.event.FullscreenEventRegistry;
import journeymap.client.ui.fullscreen.Fullscreen;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.GolemFixtures;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryTransits;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class DeliveryMapTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void theOpenMapAsksForTheGolemsAndDrawsTheOneOnAVirtualLeg() {
        ServerLevel level = HOST.level;
        DeliveryGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.DELIVERY_GOLEM.get(), AllBlocks.DELIVERY_GOLEM_CHEST,
            new BlockPos(0, 0, 40));
        // Sending the golem toward x 4000 puts it on a virtual leg, so DeliveryMap.positions lists
        // exactly one entry.
        DeliveryTransits.departFrom(golem, golem.position(), new Vec3(4000, 1, 40), false);
        assertEquals(1, DeliveryMap.positions(level).size());

        Fullscreen map = new Fullscreen(960, 540, 0, 40, 8);
        Minecraft.getInstance().gui.setScreen(map);
        // One tick with the map open lets it ask the server for golem positions before drawing.
        HOST.tick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(960, 540);
        // The render event is published directly, as the map would on a frame, into a graphics
        // object that records every blit.
        FullscreenEventRegistry.FULLSCREEN_RENDER_EVENT.publish(new FullscreenRenderEvent(map, graphics));
        Minecraft.getInstance().gui.setScreen(null);
        // Closing the map and ticking leaves no screen open for later tests.
        HOST.tick();

        assertEquals(2, graphics.blits.size(), "the face and its eyes");
        assertTrue(graphics.blits.get(0).sprite().getPath().endsWith("delivery_golem/delivery_golem.png"));
        // recall brings the golem back from its leg as an entity, which is then discarded.
        DeliveryTransits.recall(level, golem.getUUID()).discard();
    }
}
