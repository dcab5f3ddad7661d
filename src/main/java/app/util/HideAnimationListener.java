/*
 * Animation listener for the share panel's slide-out. When the animation ends it clears the shared
 * animating flag and the view's animation, then dismisses the shared popup; this is the step that
 * finally closes the popup after each panel action.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
  final View shareContent;

  public void onAnimationStart(Animation animation) {
  }

  public void onAnimationEnd(Animation animation) {
    ShareDialogHelper.animating = false;
    this.shareContent.clearAnimation();
    if (ShareDialogHelper.sharePopup != null) {
      ShareDialogHelper.sharePopup.dismiss();
    }
  }

  HideAnimationListener(View shareContent) {
    this.shareContent = shareContent;
  }

  public void onAnimationRepeat(Animation animation) {
  }
}
