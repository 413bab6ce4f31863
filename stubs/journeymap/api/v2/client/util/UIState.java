// Stand-in for JourneyMap's journeymap.api.v2.client.util.UIState: which map UI is showing and at what zoom, only
// what workling reads.
package journeymap.api.v2.client.util;

import journeymap.api.v2.common.Context;

public class UIState {
    public final Context.UI ui;
    public final boolean active;
    /** Physical pixels per block. */
    public final double blockSize;

    public UIState(Context.UI ui, boolean active, double blockSize) {
        this.ui = ui;
        this.active = active;
        this.blockSize = blockSize;
    }
}
