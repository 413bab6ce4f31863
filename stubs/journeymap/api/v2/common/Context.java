// Stand-in for JourneyMap's journeymap.api.v2.common.Context: only what workling names.
package journeymap.api.v2.common;

public interface Context {

    enum UI {
        Fullscreen
    }
}
