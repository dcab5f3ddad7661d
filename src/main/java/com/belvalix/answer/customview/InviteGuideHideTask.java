/*
 * A Runnable bound to one InviteView that hides that view's invite-now guide when run. It can be
 * posted to a handler or view to act later.
 */
package com.belvalix.answer.customview;

import android.view.View;

/**
 * Runnable that hides the invite-now guide if it exists.
 */
public final class InviteGuideHideTask implements Runnable {
    final InviteView view;

    public InviteGuideHideTask(InviteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Skipped when the guide view is absent.
        if (this.view.inviteNowGuide != null) {
            this.view.inviteNowGuide.setVisibility(View.GONE);
        }
    }
}
