/*
 * Shows the video share popup. showShareDialog fetches a share URL through AppConfig, inflates a
 * full-screen popup over the current activity, slides its panel in, and gives each share button a
 * listener. Each listener receives the panel, one shared tracking map and, where needed, the URL
 * and the video. The static sharePopup and animating fields are shared with those listeners:
 * animating stops slide animations from overlapping, and the hide listener dismisses sharePopup.
 */
package app.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.lannevel.box.R;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;

import java.util.HashMap;

public final class ShareDialogHelper {
  /**
   * Set on each show and read by HideAnimationListener. It stays set after dismissal, so
   * isShowing, not null, tells whether a popup is open.
   */
  static PopupWindow sharePopup;
  private static String logTag = "ShareClickItem";
  /**
   * True from the start of a slide-in or slide-out until its listener's onAnimationEnd; while it
   * is true, click listeners do not start a slide-out.
   */
  static boolean animating = false;

  public ShareDialogHelper() {
  }

  public static void showShareDialog(final SmallVideoEntity entity) {
    AppConfig.requestBehaviorsConfig(new AppConfig.ShareUrlCallback() {
      @Override public void onShareUrlReceived(String shareUrl) {
        // A URL that arrives while the popup is open is dropped, so only one popup exists at a
        // time.
        if (sharePopup != null && sharePopup.isShowing()) {
          return;
        }
        final View shareView = LayoutInflater.from(ActivityStack.getInstance().getCurrentActivity())
          .inflate(R.layout.share_dialog, null);
        // -1 is MATCH_PARENT for width and height, and true makes the popup focusable.
        sharePopup = new PopupWindow(shareView, -1, -1, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(ActivityStack.getInstance().getCurrentActivity().getWindow()
          .getDecorView(), Gravity.BOTTOM, 0, 0);
        final View shareContent = shareView.findViewById(R.id.share_content);
        if (!animating) {
          Animation _show =
            AnimationUtils.loadAnimation(ActivityStack.getInstance().getCurrentActivity(),
              R.anim.tranlate_dialog_in);
          _show.setInterpolator(new AccelerateDecelerateInterpolator());
          _show.setAnimationListener(new ShowAnimationListener(shareContent));
          animating = true;
          shareContent.startAnimation(_show);
        }

        String shareurl = shareUrl;
        String videoId = entity.get_id();
        AccountManager.getInstance();
        // Assumes the received URL already has a query, since the added parameters start with &.
        // For example, a URL ending in ?s=1 ends in ?s=1&video_id=v1&user_id=u1 afterwards.
        shareurl = shareurl + "&video_id=" + videoId + "&user_id=" + AccountManager.getUserId();
        Logger.logDebugWithTag("bobge", "shareurl=" + shareurl);

        shareView.setOnClickListener(new ShareBackgroundClickListener(shareContent));
        // One map serves all buttons, so each click overwrites share_method before it reports.
        final HashMap param = new HashMap();
        //分享到微信
        shareView.findViewById(R.id.share_to_wx)
          .setOnClickListener(new ShareWeChatClickListener(shareContent, param, shareurl, entity));
        //分享到朋友圈
        shareView.findViewById(R.id.share_to_pyq)
          .setOnClickListener(new ShareMomentsClickListener(shareContent, param, shareurl, entity));
        //复制链接
        shareView.findViewById(R.id.share_to_url)
          .setOnClickListener(new CopyLinkClickListener(shareContent, param, shareurl));
        //下载
        boolean canDownload = entity.isCan_download();
        // The download button is shown and wired only for videos that allow downloading.
        if (canDownload) {
          shareView.findViewById(R.id.share_to_local).setVisibility(View.VISIBLE);
          shareView.findViewById(R.id.share_to_local)
            .setOnClickListener(new DownloadClickListener(shareContent, param, entity));
        } else {
          shareView.findViewById(R.id.share_to_local).setVisibility(View.GONE);
        }
      }
    });
  }
}
