/*
 * Background loop for ScrollTextController. While running is true, it picks the next text in
 * round-robin order and stores it on the controller. It then posts message 200 so the handler
 * shows the text, and sleeps for interval milliseconds.
 */
package app.util;

public final class ScrollRunnable implements Runnable {
    final ScrollTextController controller;

    public ScrollRunnable(ScrollTextController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        do {
            try {
                if (controller.texts != null && controller.texts.size() > 0) {
                    while (controller.running) {
                        // position only grows, and the modulo wraps it: with 3 texts, position 4
                        // gives index 1.
                        controller.currentIndex = controller.position % controller.texts.size();
                        controller.currentText = controller.texts.get(controller.currentIndex);
                        controller.position++;
                        controller.handler.sendEmptyMessage(200);
                        Thread.sleep(controller.interval);
                    }
                } else {
                    // A missing or empty list stops the controller without posting anything.
                    controller.running = false;
                }
                return;
            } catch (InterruptedException e) {
                // An interrupt, such as the one from stop's shutdownNow, lands here, and the
                // do-while(false) then ends the run.
                e.printStackTrace();
            }
        } while (false);
    }
}
