// Stand-in for JourneyMap's fullscreen map screen, journeymap.client.ui.fullscreen.Fullscreen: a screen showing the
// map around a centre block at a zoom; only what workling calls.
package journeymap.client.ui.fullscreen;

import journeymap.api.v2.client.fullscreen.IFullscreen;
import journeymap.api.v2.client.util.UIState;
import journeymap.api.v2.common.Context;

import net.minecraft.client.gui.screens.Screen;

public class Fullscreen extends Screen implements IFullscreen {
    private final double centerX, centerZ, blockSize;

    public Fullscreen(int width, int height, double centerX, double centerZ, double blockSize) {
        super(width, height);
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.blockSize = blockSize;
    }

    @Override
    public UIState getUiState() {
        return new UIState(Context.UI.Fullscreen, true, blockSize);
    }

    @Override
    public Screen getScreen() {
        return this;
    }

    @Override
    public double getCenterBlockX(boolean raw) {
        return centerX;
    }

    @Override
    public double getCenterBlockZ(boolean raw) {
        return centerZ;
    }
}
