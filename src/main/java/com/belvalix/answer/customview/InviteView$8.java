package com.belvalix.answer.customview;

/**
 * Runnable that hides the invite-now guide if it exists.
 */
public final class InviteView$8 implements Runnable {
    final InviteView view;

    public InviteView$8(InviteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Skipped when the guide view is absent.
        if (this.view.inviteNowGuide != null) {
            this.view.inviteNowGuide.setVisibility(8);
        }
    }
}
