/*
 * Click listener bound to one InviteView. It hides that view's invite-now guide, then shares the
 * invite description through InviteView.shareInvite with that view's context.
 */
package com.belvalix.answer.customview;

import android.view.View;

/**
 * Click handler that hides the guide and shares the invite text.
 */
public final class InviteGuideShareListener implements View.OnClickListener {
    final InviteView view;

    public InviteGuideShareListener(InviteView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // this.view is the InviteView; the clicked view arrives in the parameter of the same name
        // and is not used.
        this.view.inviteNowGuide.setVisibility(View.GONE);
        // Shares only when inviteEntity is set, like the constructor's handlers.
        if (this.view.inviteEntity != null) {
            InviteView.shareInvite(this.view.getContext(), this.view.inviteEntity.getInviteDesc());
        }
    }
}
