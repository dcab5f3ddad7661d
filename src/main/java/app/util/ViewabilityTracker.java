package app.util;

import android.view.View;
import android.view.ViewParent;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ViewabilityTracker {
    public final HashMap<View, String> viewSessionIds = new HashMap<View, String>();
    public final HashMap<View, ArrayList<String>> viewSessionIdLists = new HashMap<View, ArrayList<String>>();

    /**
     * Views of ad views and their ancestors whose whole ancestor chain passed the check.
     */
    public final HashSet<View> focusedViews = new HashSet<View>();

    /**
     * Ids of active sessions whose ad view passed the check.
     */
    public final HashSet<String> activeSessionIds = new HashSet<String>();

    /**
     * Ids of active sessions whose ad view did not pass the check.
     */
    public final HashSet<String> inactiveSessionIds = new HashSet<String>();

    public boolean dirty;

    private final SessionRegistry sessionRegistry;

    public ViewabilityTracker(final SessionRegistry sessionRegistry) {
        this.sessionRegistry = sessionRegistry;
    }

    /**
     * Walks the sessions registered in the session registry and
     * collects the view trees of active sessions.
     */
    public final void refreshSessions() {
        // Only running sessions (isActive) with a non-null ad view are classified, as active or
        // inactive.
        for (InternalAvidAdSession view : sessionRegistry.sessions.values()) {
            final View adView = view.getAdView();
            if (!view.isActive || adView == null) {
                continue;
            }
            // A session counts as active only if its ad view and every ancestor pass the check.
            if (collectFocusedAncestors(adView)) {
                activeSessionIds.add(view.identity.id);
                viewSessionIds.put(adView, view.identity.id);
                trackSessionViews(view);
            } else {
                inactiveSessionIds.add(view.identity.id);
            }
        }
    }

    /**
     * Checks the view and all its ancestors, collecting them if all of them are valid.
     *
     * @param view The view to start from.
     * @return True if the view has window focus and all ancestors are valid, false otherwise.
     */
    private boolean collectFocusedAncestors(View view) {
        // A view without window focus is rejected before its ancestors are walked.
        if (!view.hasWindowFocus()) {
            return false;
        }
        HashSet<View> collectedAncestors = new HashSet<View>();
        // Use given view to start traversing
        View currentView = view;
        while (currentView != null) {
            // If the current view isn't valid, the whole path is rejected.
            if (!ViewStateChecker.isValid(currentView))
                return false;
            // Add the currently processed view to the ancestors.
            collectedAncestors.add(currentView);
            // Continue with the parent while it is a view.
            final ViewParent parent = currentView.getParent();
            // The walk stops at the first parent that is not a View, such as the view root.
            if (parent instanceof View) {
                currentView = (View) parent;
            } else {
                currentView = null;
            }
        }
        // All ancestors are valid, collect them and return.
        focusedViews.addAll(collectedAncestors);
        return true;
    }

    /**
     * Adds the id of the session to the entries of all its registered views that are still referenced.
     * @param adSession The ad session to add views of.
     */
    private void trackSessionViews(InternalAvidAdSession adSession) {
        // Cleared weak references are skipped; duplicate entries add the session id twice.
        for (ViewReference viewReference : adSession.viewRegistry.views) {
            if (!viewReference.isCleared()) {
                addViewSession((View) viewReference.viewRef.get(), adSession);
            }
        }
    }

    /**
     * Adds the id of the session to the list of the view.
     *
     * @param view       The view.
     * @param adSession The associated session.
     */
    private void addViewSession(View view, InternalAvidAdSession adSession) {
        // Creates the list on first use; ids are appended without removing duplicates.
        ArrayList<String> sessionIdList = viewSessionIdLists.get(view);
        if (sessionIdList == null) {
            sessionIdList = new ArrayList<String>();
            viewSessionIdLists.put(view, sessionIdList);
        }
        sessionIdList.add(adSession.identity.id);
    }

    /**
     * Clears every collection and the dirty flag, so the next refresh starts from empty.
     */
    public final void reset() {
        viewSessionIds.clear();
        viewSessionIdLists.clear();
        focusedViews.clear();
        activeSessionIds.clear();
        inactiveSessionIds.clear();
        dirty = false;
    }
}
