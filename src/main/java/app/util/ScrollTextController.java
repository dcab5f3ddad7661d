/*
 * Shows a list of texts in an AutoVerticalScrollTextView one line at a time. ScrollRunnable, run
 * on the executor that callers set, picks each text on a worker thread and sends message 200.
 * ScrollHandler then applies the view's in and out animations and sets the text on its own thread.
 * running must be true when the runnable starts, or it returns at once. stop clears running,
 * interrupts the executor and drops queued messages.
 */
package app.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.belvalix.answer.customview.AutoVerticalScrollTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 垂直滚动一行文字控制类
 */
public final class ScrollTextController {

    CharSequence               currentText;
    @SuppressWarnings("unchecked")
    ArrayList<CharSequence> texts     = new ArrayList();
    public ExecutorService     executor;
    public boolean             running;
    AutoVerticalScrollTextView scrollView;
    public long                interval        = 1000;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the controller.
     */
    ScrollHandler              handler         = new ScrollHandler(this);
    int                        position        = 0;
    int                        currentIndex    = 0;

    public ScrollTextController(AutoVerticalScrollTextView textView, ArrayList<CharSequence> t) {
        texts = t;
        scrollView = textView;
        // The listener does nothing, but setting it makes the view clickable.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

            }
        });
    }

    public final void stop() {
        running = false;
        if (executor != null) {
            // shutdownNow interrupts the worker's sleep, which ends ScrollRunnable's loop.
            executor.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    static final class ScrollHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the controller and its view alive.
         */
        private final WeakReference<ScrollTextController> owner;

        ScrollHandler(ScrollTextController controller) {
            this.owner = new WeakReference(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            ScrollTextController controller = owner.get();
            switch (msg.what) {
                case 200:
                    AutoVerticalScrollTextView scrollView = controller.scrollView;
                    // The animations are set only when they differ from the view's own fields, so
                    // they are not reassigned on every message.
                    if (scrollView.getInAnimation() != scrollView.inAnimation) {
                        scrollView.setInAnimation(scrollView.inAnimation);
                    }
                    if (scrollView.getOutAnimation() != scrollView.outAnimation) {
                        scrollView.setOutAnimation(scrollView.outAnimation);
                    }
                    if (!TextUtils.isEmpty(controller.currentText)) {
                        controller.scrollView.setText(controller.currentText);
                    }
                default:
            }

        }
    }
}
