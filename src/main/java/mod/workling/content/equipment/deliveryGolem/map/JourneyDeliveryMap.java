/*
 * Registers as a JourneyMap client plugin that draws the golem faces on top of the fullscreen map.
 * It also tells DeliveryMapClient whether that map is the current screen. For each render event it
 * sets up a pose that maps block x/z to GUI pixels around the map's center and calls
 * DeliveryMapClient.render inside it.
 */
package mod.workling.content.equipment.deliveryGolem.map;

import com.mojang.blaze3d.platform.Window;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.event.FullscreenRenderEvent;
import journeymap.api.v2.client.fullscreen.IFullscreen;
import journeymap.api.v2.client.util.UIState;
import journeymap.api.v2.common.Context;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.event.FullscreenEventRegistry;
import journeymap.client.ui.fullscreen.Fullscreen;

import mod.workling.Workling;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.joml.Matrix3x2fStack;

/**
 * Plugs the golems into JourneyMap's fullscreen map.
 *
 * This class names JourneyMap's API, so it is only touched when
 * JourneyMap is installed.
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
public class JourneyDeliveryMap implements IClientPlugin {
    /**
     * Set on the first exception and never cleared, so every later onRender returns at once.
     */
    private static boolean failed;

    @Override
    public void initialize(IClientAPI api) {
        FullscreenEventRegistry.FULLSCREEN_RENDER_EVENT.subscribe(getModId(), JourneyDeliveryMap::onRender);
    }

    @Override
    public String getModId() {
        return Workling.ID;
    }

    static boolean isMapOpen(Screen screen) {
        // Also false for a null screen, since instanceof on null is false.
        return (Object) screen instanceof Fullscreen;
    }

    public static void onRender(FullscreenRenderEvent event) {
        if (failed || !DeliveryMapClient.enabled()) return;
        try {
            IFullscreen fullscreen = event.getFullscreen();
            UIState state = fullscreen.getUiState();
            // Draws only for an active UI state of the fullscreen kind.
            if (state == null || state.ui != Context.UI.Fullscreen || !state.active) return;
            Screen screen = fullscreen.getScreen();

            // Block-to-GUI-pixel scale, read from the map's current zoom.
            Window window = Minecraft.getInstance().getWindow();
            // This gives screen pixels per GUI pixel; for example, 1920 wide over 640 scaled gives
            // 3.
            double guiScale = (double) window.getScreenWidth() / window.getGuiScaledWidth();
            // Taking blockSize as screen pixels per block, a blockSize of 6 with guiScale 3 gives
            // 2 GUI pixels per block.
            double scale = state.blockSize / guiScale;

            GuiGraphicsExtractor graphics = event.getGraphics();
            Matrix3x2fStack pose = graphics.pose();
            pose.pushMatrix();
            pose.translate(screen.width / 2f, screen.height / 2f);
            pose.scale((float) scale, (float) scale);
            // The screen center shows the block the map is centered on.
            pose.translate((float) -fullscreen.getCenterBlockX(true), (float) -fullscreen.getCenterBlockZ(true));
            // render divides its face size by scale, so the faces keep the same size at any zoom.
            DeliveryMapClient.render(graphics, scale);
            pose.popMatrix();
        } catch (Throwable t) {
            Workling.LOGGER.error("Failed to draw the delivery golems on JourneyMap:", t);
            failed = true;
        }
    }
}
