/*
 * DownloadTask calls these on the main thread. pending starts at 0 of 0 bytes, progress follows
 * each chunk read, and warn answers a second start.
 */
package app.util;

/**
 * What a download tells as it goes: waiting, bytes so far, done, paused, failed, or already running.
 */
public interface DownloadListener {
    void pending(DownloadTask download, int soFarBytes, int totalBytes);

    void progress(DownloadTask download, int soFarBytes, int totalBytes);

    void completed(DownloadTask download);

    void paused(DownloadTask download, int soFarBytes, int totalBytes);

    void error(DownloadTask download, Throwable e);

    void warn(DownloadTask download);
}
