/*
 * Returns EventBus's default instance, so every caller posts and subscribes on one shared bus.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：应用内事件总线
 */
public final class AppEventBus {
    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
