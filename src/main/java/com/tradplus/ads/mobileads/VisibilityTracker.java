/*
 * Polls whether a view is on screen and calls its listener once when the view has been shown over
 * a minimum area for a minimum time. Each pre-draw of the topmost view tree schedules a check 100
 * ms later on a Handler. After that, the poller reposts itself until it has reported. The pending
 * flag keeps at most one check queued. detach removes queued checks, the pre-draw listener and the
 * listener.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.util.Dips;
import com.tradplus.ads.common.util.Views;

import java.lang.ref.WeakReference;

class VisibilityTracker {
    interface OnVisibleListener {
        void onVisible();
    }

    /**
     * Held weakly so the tracker does not keep the view tree observer alive.
     */
    WeakReference<ViewTreeObserver> observerRef;
    private final VisibilityPoller pollTask;
    private final Handler handler;
    private final View adView;

    private final VisibilityCheck visibilityCheck;
    private final View rootView;

    /**
     * pending is true while a poll is queued; reported becomes true after the listener fires, and
     * no more polls are posted after that.
     */
    private boolean pending;
    private boolean reported;
    private OnVisibleListener listener;

    /*
     * Set up the necessary objects to check for view visibility
     */
    public VisibilityTracker(final Context context,
                             final View adView,
                             final View rootView,
                             final int minVisibleArea,
                             final int minVisibleMillis) {
        Preconditions.checkNotNull(adView);
        Preconditions.checkNotNull(rootView);

        this.adView = adView;
        this.rootView = rootView;
        this.visibilityCheck = new VisibilityCheck(minVisibleArea, minVisibleMillis);
        this.handler = new Handler();
        this.pollTask = new VisibilityPoller();
        observerRef = new WeakReference<ViewTreeObserver>(null);

        // If no topmost view or live observer is found, no pre-draw listener is added and polling
        // never starts.
        attachObserver(context, rootView);
    }

    private void attachObserver(Context context, View view) {
        ViewTreeObserver observer = observerRef.get();
        // Registers only when no live observer is held, so repeated calls add the listener at most
        // once per observer.
        if (observer == null || !observer.isAlive()) {
            final View realRootView = Views.getTopmostView(context, view);
            if (realRootView == null) {
                Log.i("mraid", "setViewTreeObserver:Unable to set Visibility Tracker due to no available root view.");
                return;
            }

            final ViewTreeObserver viewTreeObserver = realRootView.getViewTreeObserver();
            if (!viewTreeObserver.isAlive()) {
                Log.i("mraid", "setViewTreeObserver:Visibility Tracker was unable to track views because the root view tree observer was not alive");
                return;
            }

            observerRef = new WeakReference<ViewTreeObserver>(viewTreeObserver);
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }
    }

    void detach() {
        // removeMessages(0) drops this handler's queued messages with what 0, which includes
        // runnables posted with postDelayed; pending is reset so a later scheduleCheck can post
        // again.
        handler.removeMessages(0);
        pending = false;

        final ViewTreeObserver viewTreeObserver = observerRef.get();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener);
        }

        observerRef.clear();
        listener = null;
    }

    void setListener(final OnVisibleListener listener) {
        this.listener = listener;
    }

    void scheduleCheck() {
        // Skip if a check is already scheduled
        if (pending) {
            return;
        }

        pending = true;
        // 100 ms delay between polls; repeated pre-draws within that window are merged into one
        // check.
        handler.postDelayed(pollTask, 100);
    }

    static class VisibilityCheck {
        private long visibleSince;
        private int minVisibleArea;
        private int minVisibleMillis;
        private final Rect visibleRect;

        VisibilityCheck(final int minVisibleArea, final int minVisibleMillis) {
            // Long.MIN_VALUE marks that no exposure has been seen yet.
            this.visibleSince = Long.MIN_VALUE;
            this.visibleRect = new Rect();
            this.minVisibleArea = minVisibleArea;
            this.minVisibleMillis = minVisibleMillis;
        }

        boolean hasStarted() {
            return visibleSince != Long.MIN_VALUE;
        }

        boolean isExposed(final View view, final View rootView) {
            // Not exposed if the root is hidden, the tracked view has no parent, the root has zero
            // size, or no part of the root is visible on screen.
            if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
                return false;
            }

            if (view.getParent() == null) {
                return false;
            }

            if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) {
                return false;
            }

            if (!rootView.getGlobalVisibleRect(visibleRect)) {
                return false;
            }

            // Area is the visible width times height, each converted with Dips.pixelsToIntDips,
            // compared against minVisibleArea.
            long visibleViewArea = (long)(Dips.pixelsToIntDips(visibleRect.width(), rootView.getContext())
                    * Dips.pixelsToIntDips(visibleRect.height(), rootView.getContext()));
            if (visibleViewArea >= minVisibleArea) {
                return true;
            }
            return false;
        }

        void markStart() {
            visibleSince = SystemClock.uptimeMillis();
        }

        /**
         * visibleSince is never reset, so time after the first exposure counts even if the view is
         * later hidden.
         */
        boolean isExposureMet() {
            if (!hasStarted()) {
                return false;
            }

            // Check for the required duration of visibility
            return (SystemClock.uptimeMillis() - visibleSince) >= minVisibleMillis;
        }
    }

    class VisibilityPoller implements Runnable {

        @Override
        public void run() {
            if (reported) {
                return;
            }

            // Cleared first so the scheduleCheck below can queue the next poll.
            pending = false;

            if (visibilityCheck.isExposed(adView, rootView)) {
                if (!visibilityCheck.hasStarted()) {
                    visibilityCheck.markStart();
                }

                if (visibilityCheck.isExposureMet()) {
                    // With no listener set, reported stays false and polling continues.
                    if (listener != null) {
                        listener.onVisible();
                        reported = true;
                    }
                }
            }

            // Polling keeps going on its own, without new draws, until the listener fires or
            // detach runs.
            if (!reported){
                scheduleCheck();
            }
        }
    }

    final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleCheck();
            // Returning true lets the draw go ahead; the listener only schedules a check.
            return true;
        }
    };
}
