/*
 * Process-wide forwarder to a StatsTracker, reached through SingletonHolder.getInstance, which
 * creates the instance on first access; until tracker is assigned, every call is ignored.
 */
package app.util;

import java.util.Map;

public final class StatsProxy {

    public StatsTracker tracker;

    StatsProxy() { }

    public static final class SingletonHolder {
        private static final StatsProxy INSTANCE = new StatsProxy();
        public static StatsProxy getInstance() {
            return INSTANCE;
        }
    }

    public void onPagePause(Map props) {
        if (tracker != null) tracker.onPagePause(props);
    }

    public void onPageEntry(String page, Map props) {
        if (tracker != null) {
            tracker.onPageEntry(page, props);
        }
    }

    public void onEvent(String event, Map<String, String> param) {
        if (tracker != null) {
            tracker.onEvent(event, param);
        }
    }

}
