/*
 * Holds an abstract callback base whose activity lifecycle hooks all do nothing, so a subclass
 * overrides only the events it needs.
 */
package app.util;

import android.app.Activity;

/**
 * Activity lifecycle callbacks, each optional.
 */
final class LifecycleManager {
    private LifecycleManager() {
    }

    /**
     * The class is abstract only to force subclassing; no hook has to be overridden.
     */
    abstract static class LifecycleCallbacks {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }
}
