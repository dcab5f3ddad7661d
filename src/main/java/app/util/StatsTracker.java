/*
 * Tracking backend contract: set-up, upload timing, batch upload, and page and custom event
 * recording.
 */
package app.util;

import java.util.Map;

public interface StatsTracker {
    boolean init();
    void scheduleUpload();
    void uploadBatch();
    void onPagePause(Map props);
    void onPageEntry(String page, Map props);
    void onEvent(String event, Map<String, String> param);
}
