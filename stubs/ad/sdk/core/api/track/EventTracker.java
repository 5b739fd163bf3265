// Stand-in for the ad SDK's EventTracker: ad events for the ad service, which is not rebuilt;
// nothing is logged or sent.
package ad.sdk.core.api.track;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void log(String event, String value) {
    }

    public void flush() {
    }
}
