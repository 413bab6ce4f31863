// Stand-in for JourneyMap's journeymap.api.v2.common.event.FullscreenEventRegistry: only what workling calls. The
// map publishes each frame to the subscribers.
package journeymap.api.v2.common.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.api.v2.client.event.FullscreenRenderEvent;

public final class FullscreenEventRegistry {
    public static final Channel<FullscreenRenderEvent> FULLSCREEN_RENDER_EVENT = new Channel<>();

    private FullscreenEventRegistry() {}

    public static final class Channel<T> {
        private final List<Consumer<T>> subscribers = new ArrayList<>();

        public void subscribe(String modId, Consumer<T> subscriber) {
            subscribers.add(subscriber);
        }

        public void publish(T event) {
            subscribers.forEach(s -> s.accept(event));
        }
    }
}
