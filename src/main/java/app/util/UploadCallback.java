/*
 * Receives each batch report as a JSON string from BoxTrackerImpl.uploadBatch.
 */
package app.util;

public interface UploadCallback {
    void onUploaded(String data);
}
