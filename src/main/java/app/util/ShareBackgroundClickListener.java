/*
 * Click listener on the share popup's root view. Tapping around the panel starts the panel's
 * slide-out unless an animation is already running, and HideAnimationListener closes the popup
 * when the slide-out ends.
 */
package app.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lannevel.box.R;

final class ShareBackgroundClickListener implements View.OnClickListener {
  final View shareContent;

  ShareBackgroundClickListener(View shareContent) {
    this.shareContent = shareContent;
  }

  public void onClick(View view) {
    // A tap while the slide-in is still running is ignored, and the popup stays open.
    if (!ShareDialogHelper.animating) {
      Animation _hide =
        AnimationUtils.loadAnimation(ActivityStack.getInstance().getCurrentActivity(),
          R.anim.tranlate_dialog_out);
      _hide.setInterpolator(new AccelerateDecelerateInterpolator());
      _hide.setAnimationListener(new HideAnimationListener(shareContent));
      ShareDialogHelper.animating = true;
      shareContent.startAnimation(_hide);
    }
  }
}
