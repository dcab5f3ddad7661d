/*
 * Closes the ad dialog from the close link that setPluginData adds to a BtnsView, once the
 * countdown has enabled it.
 */
package com.belvalix.answer.customview;

import android.view.View;

import com.belvalix.answer.ad.AdDialogActivity;

import app.util.ClickGuard;

public final class BtnsViewCloseListener implements View.OnClickListener {
    final BtnsView btnsView;
    final AdDialogActivity activity;
    public BtnsViewCloseListener(BtnsView btnsView, AdDialogActivity activity) {
        this.btnsView = btnsView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
            if (activity != null) {
                if (!ClickGuard.isFastClick()) {
                    // Removes pending what 2 messages before finishing, so the shared handler
                    // stops ticking; taps the guard flags as too fast do nothing.
                    btnsView.timerHandler.removeMessages(btnsView.secondTimerWhat);
                    activity.finish();
                }
            }
    }
}
