/*
 * Handles the response of the share-URL request that DownloadClickListener starts. It parses the
 * JSON body, and on code 0 with a data object and mounted external storage it starts a
 * VideoDownloadTask for data.share_url, leaving the shared progress dialog open for that task to
 * update. Every other outcome closes that dialog if it is showing: missing data, no storage, a
 * non-zero code, a parse failure or a network error. A toast is shown for missing storage, for a
 * non-empty msg and for network errors.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import org.json.JSONObject;

final class DownloadCallback extends SimpleCallBack {
  public void onSuccess(Object t) {
    String result = (String) t;
    try {
      Logger.logDebugWithTag("DownLoadAsyncTask", "downLoadVideoToLocal result=" + result);
      JSONObject json = new JSONObject(result);
      // optInt returns 0 when code is absent, so a body without a code field is treated as
      // success.
      int code = json.optInt("code");
      if (code == 0) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
          if (VideoDownloadTask.progressDialog != null && VideoDownloadTask.progressDialog.isShowing()) {
            VideoDownloadTask.progressDialog.dismiss();
          }
          return;
        }

        // optString gives an empty string when share_url is missing, and that value is still
        // handed to the task.
        String url = data.optString("share_url");
        boolean sdCardExist =
          Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
          Toast.makeText(BaseApplication.getContext(), "无法操作SD卡", Toast.LENGTH_LONG).show();
          if (VideoDownloadTask.progressDialog != null && VideoDownloadTask.progressDialog.isShowing()) {
            VideoDownloadTask.progressDialog.dismiss();
          }
          return;
        }

        VideoDownloadTask downLoadAsyncTask =
          new VideoDownloadTask(BaseApplication.getContext(), url);//视频下载路径
        downLoadAsyncTask.execute(new Integer[0]);
      } else {
        if (VideoDownloadTask.progressDialog != null && VideoDownloadTask.progressDialog.isShowing()) {
          VideoDownloadTask.progressDialog.dismiss();
        }
        String msg = json.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
          Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
        }
      }
    } catch (Exception e) {
      // Reached when the body is not valid JSON or anything above throws; the dialog is closed
      // without a toast.
      if (VideoDownloadTask.progressDialog != null && VideoDownloadTask.progressDialog.isShowing()) {
        VideoDownloadTask.progressDialog.dismiss();
      }
    }
  }

  @Override public void onError(ApiException e) {
    if (VideoDownloadTask.progressDialog != null && VideoDownloadTask.progressDialog.isShowing()) {
      VideoDownloadTask.progressDialog.dismiss();
    }
    Toast.makeText(BaseApplication.getContext(), "网路不稳定，请稍后再试", Toast.LENGTH_LONG).show();
  }
}
