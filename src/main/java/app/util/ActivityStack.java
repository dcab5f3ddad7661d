/*
 * Tracks every created activity in creation order and treats the last element as the current page.
 * As lifecycle callbacks, it appends on create, moves an activity to the end when it resumes, and
 * drops it on destroy, while getCurrentActivity reads the end. Every method that touches the list
 * synchronizes on the singleton, so callbacks and readers on other threads see one consistent
 * list.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：记录已创建的 Activity，栈顶为当前页面
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Holds strong references until onActivityDestroyed removes them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized Activity getCurrentActivity() {
        // Returns null when no activity is recorded.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only activities already in the list are moved; one that resumes without a recorded
        // create stays untracked. Example: [A, B] and A resumes → [B, A].
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
