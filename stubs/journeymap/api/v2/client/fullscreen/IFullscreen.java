// Stand-in for JourneyMap's journeymap.api.v2.client.fullscreen.IFullscreen: only what workling calls.
package journeymap.api.v2.client.fullscreen;

import journeymap.api.v2.client.util.UIState;

import net.minecraft.client.gui.screens.Screen;

public interface IFullscreen {

    UIState getUiState();

    Screen getScreen();

    double getCenterBlockX(boolean raw);

    double getCenterBlockZ(boolean raw);
}
