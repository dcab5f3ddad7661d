/*
 * Handles one share button of the panel. It starts the panel's slide-out unless an animation is
 * running, records share_to_pyq as the share method in the shared map, reports the click event and
 * passes the current activity to ShareStatsHelper.record.
 */
package app.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lannevel.box.R;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;

import java.util.HashMap;

final class ShareMomentsClickListener implements View.OnClickListener {
  final View shareContent;
  final HashMap map;
  final String shareUrl;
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
    // The same map object is used by every panel button, so this value replaces the one set by any
    // earlier click before the event is reported.
    this.map.put("share_method", "share_to_pyq");
    EventTracker.reportEvent("click_share_video", this.map);
    ShareStatsHelper.record(ActivityStack.getInstance().getCurrentActivity());
    this.entity.getTitle();
  }

  ShareMomentsClickListener(View shareContent, HashMap map, String shareUrl,
    SmallVideoEntity entity) {
    this.shareContent = shareContent;
    this.map = map;
    this.shareUrl = shareUrl;
    this.entity = entity;
  }
}
