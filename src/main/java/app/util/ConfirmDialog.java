/*
 * Pairs a dialog builder with a result that records one yes-or-no answer and opens a one-count
 * latch for a waiting thread.
 */
package app.util;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

final class ConfirmDialog {

    final AlertDialog.Builder builder;
    final Result result;

    ConfirmDialog(AlertDialog.Builder builder, Result result) {
        this.result = result;
        this.builder = builder;
    }

    static final class Result {
        boolean confirmed = false;
        final CountDownLatch latch = new CountDownLatch(1);

        final void setConfirmed(boolean value) {
            // The answer is written before countDown, so a thread released from latch.await sees
            // it.
            this.confirmed = value;
            this.latch.countDown();
        }
    }

    interface Callback {
        void run();
    }
}
