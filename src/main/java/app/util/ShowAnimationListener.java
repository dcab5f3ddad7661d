/*
 * Listener for the share panel's slide-in. When the animation ends it clears the view's animation
 * and resets the shared animating flag, which lets the panel's click listeners start the
 * slide-out.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
  final View shareContent;

  ShowAnimationListener(View shareContent) {
    this.shareContent = shareContent;
  }

  @Override public void onAnimationStart(Animation animation) {
  }

  @Override public void onAnimationEnd(Animation animation) {
    this.shareContent.clearAnimation();
    ShareDialogHelper.animating = false;
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }
}
