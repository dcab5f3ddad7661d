/*
 * Downloads a video into the DCIM/Camera folder and then offers to share it. doInBackground
 * resolves the folder, builds a DownloadTask for the URL with downloadListener attached, and
 * starts it. Progress, completion and errors then arrive through that listener. The listener
 * reuses the static progressDialog shared with DownloadClickListener and DownloadCallback to show
 * size text and a percentage. On completion or error it dismisses that dialog and sets it back to
 * null.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Toast;

import com.lannevel.box.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;

public final class VideoDownloadTask extends AsyncTask {
  /**
   * Shared across all tasks and click listeners, so at most one progress dialog is tracked at a
   * time; a finished or failed download sets it back to null, letting its dialog go.
   */
  public static VideoProgressDialog progressDialog;
  private boolean shareOnComplete = true;
  private Context context;
  private String url;
  /**
   * Set in doInBackground before the download starts, and read by completed() to scan and share
   * the saved file.
   */
  private String filePath;
  private DownloadTask downloadTask;

  /**
   * Only logs; the published values must be an Integer array for the cast to succeed.
   */
  @Override protected void onProgressUpdate(Object[] values) {
    Integer[] progress = (Integer[]) values;
    super.onProgressUpdate(progress);
    Logger.logDebugWithTag("DownLoadAsyncTask", "onProgressUpdate=" + progress[0].intValue());
  }

  public VideoDownloadTask(Context context, String url) {
    this.context = context;
    this.url = url;
  }

  @Override protected void onPreExecute() {
    Logger.logDebugWithTag("DownLoadAsyncTask", "onPreExecute");
    super.onPreExecute();
  }

  @Override protected Object doInBackground(Object[] params) {
    Logger.logDebugWithTag("DownLoadAsyncTask", "doInBackground");
    String downloadUrl = this.url;
    String path = "";
    boolean sdCardExist = Environment.getExternalStorageState().equals(  //判断sd卡是否存在
      Environment.MEDIA_MOUNTED);
    // Only mounted external storage gives a target folder; the folder is created when missing so
    // the downloader can write into it.
    if (sdCardExist) {   //如果SD卡存在
      File sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//获取DCIM目录

      File file = new File(sdCardPath.getPath() + File.separator + "Camera");//自己想要创建的文件夹名字

      if (!file.exists()) {//判断文件夹是否存在
        file.mkdirs(); //不存在时，创建文件夹
      }
      Logger.logDebugWithTag("fileUtils", "getSDPath=" + file.toString());
      path = file.getAbsolutePath();
    } else {//如果SD卡不存在
      File sdCardPath = new File("/stystm/DCIM/Camera/");
      Logger.logDebugWithTag("fileUtils", "getSDPath=" + sdCardPath.toString());
    }
    // An empty URL skips the download and only shows an error toast.
    if (StringUtils.isEmpty(downloadUrl)) {
      // doInBackground has no looper, so the toast is shown from the main one.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          Toast.makeText(BaseApplication.getInstance(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      //已经在子线程所以直接下载
      File file = new File(path, FileUtils.fetchFileName(downloadUrl));
      filePath = file.getAbsolutePath();
      FileDownloader.init();
      downloadTask = FileDownloader.create(downloadUrl).setPath(file.getAbsolutePath()).build()
        .setListener(downloadListener);
      // doInBackground returns null right after start(), so the outcome is reported only through
      // downloadListener, not through onPostExecute.
      downloadTask.start();
    }
    return null;
  }

  /**
   * pending, paused and warn only log; progress, completed and error drive the shared dialog and
   * the final share step.
   */
  private DownloadListener downloadListener = new DownloadListener() {
    @Override public final void pending(DownloadTask download, int soFarBytes, int totalBytes) {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downloadMP4 FileDownloadListener pending" + soFarBytes);
      Logger.logDebugWithTag("DownLoadAsyncTask", "getMainLooper=" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Override public final void progress(DownloadTask download, int soFarBytes, int totalBytes) {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downloadMP4 FileDownloadListener progress" + soFarBytes);
      Logger.logDebugWithTag("DownLoadAsyncTask", "getMainLooper=" + (Looper.myLooper() == Looper.getMainLooper()));

      StringBuilder textHint = new StringBuilder();
      StringBuffer sb = new StringBuffer();
      DecimalFormat df = new DecimalFormat("###.0");

      // Picks the largest unit the total reaches and prints one decimal from the ###.0 pattern.
      // For example, 5,242,880 bytes gives 5.0MB and 1,536 gives 1.5KB. Totals under 1024 print
      // whole bytes, and zero or negative totals print 0B.
      if (totalBytes >= 1024 * 1024 * 1024) {
        double value = (double) totalBytes;
        sb.append(df.format(value / (1024 * 1024 * 1024))).append("GB");
      } else if (totalBytes >= 1024 * 1024) {
        double value = (double) totalBytes;
        sb.append(df.format(value / (1024 * 1024))).append("MB");
      } else if (totalBytes >= 1024) {
        double value = (double) totalBytes;
        sb.append(df.format(value / 1024)).append("KB");
      } else if (totalBytes < 1024) {
        if (totalBytes <= 0) {
          sb.append("0B");
        } else {
          sb.append((int) totalBytes).append("B");
        }
      }

      // The size shown is the total file size, not the bytes received so far.
      textHint.append(sb.toString()).append("保存中");
      Logger.logDebugWithTag("DownLoadAsyncTask", "textHint=" + textHint);

      // Creates and shows a dialog when none is tracked, for example after an earlier download's
      // completed() or error() set it to null.
      if (progressDialog == null) {
        progressDialog = new VideoProgressDialog(ActivityStack.getInstance().getCurrentActivity());
        progressDialog.show();
      }

      if (progressDialog != null) {
        progressDialog.setMessage(textHint.toString());
        // Worked out in long, so large files do not overflow; an unknown total shows 0.
        int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
        // For 2,621,440 of 5,242,880 bytes the percentage is 50; a value of 100 makes the dialog
        // dismiss itself inside setProgress.
        progressDialog.setProgress(percent);
      }
    }

    @Override public final void completed(DownloadTask download) {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downloadMP4 FileDownloadListener completed");
      Logger.logDebugWithTag("DownLoadAsyncTask", "getMainLooper=" + (Looper.myLooper() == Looper.getMainLooper()));

      // Cleared before the share step, so the next download starts with no tracked dialog.
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
      // 通知相册并分享已保存的视频
      try {
        // Without a context, the scan, the toast and the share are all skipped.
        if (context == null) return;
        // The null MIME type array lets the scanner infer the type from the file extension, and no
        // completion callback is used.
        MediaScannerConnection.scanFile(
          context.getApplicationContext(), new String[] { filePath }, null,
          null);
        Toast.makeText(BaseApplication.getContext(), "视频已保存至DCIM/Camera相册中",
          Toast.LENGTH_LONG).show();

        File file = new File(filePath);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Uri uri = Uri.parse("file://" + file.toString());
        ComponentName comp = new ComponentName("com.tencent.mm",
          "com.tencent.mm.ui.tools.ShareImgUI");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setComponent(comp);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("video/*");
        Intent chooserIntent =
          Intent.createChooser(sendIntent, "分享视频");
        // Any exception thrown in this block is caught and only logged, so a failed share still
        // leaves the saved file in place.
        ActivityStack.getInstance().getCurrentActivity().startActivity(chooserIntent);
      } catch (Exception e) {
        Logger.logDebugWithTag("DownLoadAsyncTask", "updateCamera error:" + e.getMessage());
      }
    }

    @Override public final void paused(DownloadTask download, int soFarBytes, int totalBytes) {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downloadMP4 FileDownloadListener paused");
    }

    @Override public final void error(DownloadTask download, Throwable e) {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downloadMP4 FileDownloadListener error");
      // Closes and clears the shared dialog without a toast, so a failed download ends silently
      // apart from the log.
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    }

    @Override public final void warn(DownloadTask download) {
      Logger.warn("downloadMP4 FileDownloadListener warn");
    }
  };
}
