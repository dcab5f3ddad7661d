/*
 * Downloads one URL to a file on its own thread through the app's shared OkHttp client and posts
 * every listener event to the main thread. The started flag, guarded by the task's lock, lets only
 * one download run at a time for each task. The flag is cleared in finally, so the same task can
 * start again once a download ends. Without a listener nothing is posted. Each posted lambda reads
 * the listener field when it runs, not when it was queued.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：一次下载：在后台线程把地址的内容写入文件，等待、进度、完成与出错都回到主线程通知
 */
public final class DownloadTask {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String path;
    /**
     * Optional, but it must be set before start for pending to be delivered.
     */
    private DownloadListener listener;
    private boolean started;

    DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** A second start while running only warns. */
    public synchronized void start() {
        if (started) {
            // The running download is not affected; only warn is sent.
            post(() -> listener.warn(this));
            return;
        }
        started = true;
        // pending always reports 0 of 0, since nothing is known yet.
        post(() -> listener.pending(this, 0, 0));
        new Thread(this::download, "DownloadTask").start();
    }

    private void download() {
        File file = new File(path);
        // try-with-resources closes the response, and its body with it, on every path.
        try (Response response = RetrofitHttpManager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException, so it takes the same
            // error path as a network failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // OkHttp reports -1 when the server sends no length, and that value reaches progress
            // as the total.
            final int total = (int) response.body().contentLength();
            int soFar = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    // The lambda needs an effectively final copy of the running count. There is
                    // one progress event per read, of up to 8 KB each.
                    final int done = soFar;
                    post(() -> listener.progress(this, done, total));
                }
            }
            post(() -> listener.completed(this));
        } catch (final Exception e) {
            // Tries to remove the partial file; the result of the delete is ignored.
            file.delete();
            post(() -> listener.error(this, e));
        } finally {
            // Cleared after success and failure alike, under the same lock that start uses.
            synchronized (this) {
                started = false;
            }
        }
    }

    private void post(Runnable callback) {
        // The null check happens when the event is queued.
        if (listener != null) {
            main.post(callback);
        }
    }
}
