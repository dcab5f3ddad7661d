/*
 * Saves each batch of report data as a JSON file in the app's box_reports directory, then offers
 * every file there to an UploadThrottle that decides when send runs. send posts the files one at a
 * time to URL_UPLOAD and deletes each after a successful response. It stops at the first failure,
 * so the remaining files stay on disk for a later attempt. The throttle's retry state starts at
 * zero attempts with the backoff policy built in the constructor.
 */
package app.util;

import android.content.Context;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：每批事件先写成文件，再由 UploadThrottle 按退避间隔上传到统计服务器，成功后删除
 */
public final class ReportUploader implements UploadCallback, FileUploader {
    static final String URL_UPLOAD = "http://api.example/us/stat/upload";

    private final File dir;
    private final UploadCondition condition;

    public ReportUploader(Context context) {
        dir = new File(context.getFilesDir(), "box_reports");
        DelayPolicy backoff = new DelayPolicy() {
            @Override
            public long delayFor(int attempts) {
                // Zero delay before the first try, then 1000 shifted left by min(attempts, 6),
                // capped at 60 s. For example, 1 attempt gives 2 s, 3 give 8 s, and 6 or more give
                // 64 s, which is clamped to 60 s.
                return attempts == 0 ? 0 : Math.min(60000L, 1000L << Math.min(attempts, 6));
            }
        };
        condition = new UploadThrottle(this, new ThrottleState(new RetryState(backoff, System.currentTimeMillis())));
    }

    /** Runs on the tracker's worker thread. */
    @Override
    public void onUploaded(String data) {
        dir.mkdirs();
        // The millisecond time plus nanoTime keeps names apart for batches written within the same
        // millisecond.
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
        // If the write fails, the batch is dropped and no upload is attempted this time.
        if (!FileUtils.writeString(file, data)) {
            return;
        }
        File[] pending = dir.listFiles();
        // listFiles returns null when the directory cannot be listed. Otherwise every file is
        // offered, including ones left by earlier failed uploads.
        List<File> files = pending == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(pending));
        condition.trySendFiles(files);
    }

    @Override
    public boolean send(List<File> files) {
        for (File file : files) {
            try {
                byte[] body = FileUtils.readString(file).getBytes(StandardCharsets.UTF_8);
                Request request = new Request.Builder().url(URL_UPLOAD)
                        .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build();
                // The try-with-resources block closes the response whether or not it succeeded.
                try (Response response = RetrofitHttpManager.getOkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        return false;
                    }
                }
                // A file is deleted only after a 2xx response. A failure leaves it and all later
                // files in place, but files sent earlier in the loop are already gone.
                file.delete();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
