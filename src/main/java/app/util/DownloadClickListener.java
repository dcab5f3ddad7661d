/*
 * Handles the download button of the share panel. After starting the slide-out and reporting a
 * tracking event, it checks the storage permissions. If any is denied it only requests them.
 * Otherwise it opens the shared progress dialog and requests the video's share URL, and
 * DownloadCallback turns the reply into a VideoDownloadTask. Dismissing that dialog disposes the
 * pending request through DownloadDismissListener.
 */
package app.util;

import android.Manifest;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.R;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;

import java.util.HashMap;

final class DownloadClickListener implements View.OnClickListener {
  final View shareContent;
  final HashMap map;
  final SmallVideoEntity entity;

  public void onClick(View view) {
    if (!ShareDialogHelper.animating) {
      Animation _hide =
        AnimationUtils.loadAnimation(ActivityStack.getInstance().getCurrentActivity(),
          R.anim.tranlate_dialog_out);
      _hide.setInterpolator(new AccelerateDecelerateInterpolator());
      _hide.setAnimationListener(new HideAnimationListener(shareContent));
      ShareDialogHelper.animating = true;
      this.shareContent.startAnimation(_hide);
    }
    this.map.put("share_method", "share_to_download");
    EventTracker.reportEvent("click_share_video", this.map);
    String video_id = entity.get_id();
    String[] permission = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // When any permission is missing, this click only asks for the permissions and does not start
    // the download.
    if (PermissionUtils.getDeniedPermissions(ActivityStack.getInstance().getCurrentActivity(),
      permission).size() > 0) {
      PermissionHelper permissionHelper =
        PermissionHelper.from(ActivityStack.getInstance().getCurrentActivity());
      permissionHelper.permissions = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
      };
      permissionHelper.request();
    } else {
      String downloadUrl =
        "http://api.videoshare.example/content/video/share_url?video_id=" + video_id;

      // Prevents a second request while a download dialog is already showing; in that case the
      // click does nothing more after tracking.
      if (VideoDownloadTask.progressDialog == null || !VideoDownloadTask.progressDialog.isShowing()) {
        VideoDownloadTask.progressDialog =
          new VideoProgressDialog(ActivityStack.getInstance().getCurrentActivity());

        // Progress and message are set before show(); the dialog keeps the message until its views
        // are created.
        VideoDownloadTask.progressDialog.setProgress(0);
        VideoDownloadTask.progressDialog.setMessage("正在下载,仅需3s哦");
        VideoDownloadTask.progressDialog.show();

        RequestDisposable disposable = RetrofitHttpManager
          .get(downloadUrl)
          .execute(new DownloadCallback());

        // The listener is attached after execute so it can hold the returned disposable; closing
        // the dialog through its close icon then disposes the request.
        VideoDownloadTask.progressDialog.setOnDismissListener(new DownloadDismissListener(disposable));
      }
    }
  }

  DownloadClickListener(View shareContent, HashMap map, SmallVideoEntity entity) {
    this.shareContent = shareContent;
    this.map = map;
    this.entity = entity;
  }
}
