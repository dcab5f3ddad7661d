/*
 * Handles the copy-link button of the share panel. It starts the panel's slide-out unless another
 * panel animation is running, reports a tracking event, copies the share URL to the system
 * clipboard and shows a confirmation toast. The slide-out runs asynchronously, so the copy and the
 * toast happen while the panel moves away, and HideAnimationListener closes the popup when the
 * animation ends.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;

import java.util.HashMap;

final class CopyLinkClickListener implements View.OnClickListener {
  final View shareContent;
  final HashMap map;
  final String shareUrl;

  public void onClick(View view) {
    if (!ShareDialogHelper.animating) {
      Animation _hide =
        AnimationUtils.loadAnimation(ActivityStack.getInstance().getCurrentActivity(),
          R.anim.tranlate_dialog_out);
      _hide.setInterpolator(new AccelerateDecelerateInterpolator());
      _hide.setAnimationListener(new HideAnimationListener(shareContent));
      ShareDialogHelper.animating = true;
      shareContent.startAnimation(_hide);
    }
    // The map is shared with the panel's other buttons, so this put replaces any share_method an
    // earlier click stored.
    this.map.put("share_method", "share_to_url");
    EventTracker.reportEvent("click_share_video", this.map);
    ClipboardManager clipboard =
      (ClipboardManager) BaseApplication.getContext().getSystemService("clipboard");
    // The URL is stored as a raw URI clip under a fixed label, not as plain text.
    ClipData clip = ClipData.newRawUri("Label", Uri.parse(this.shareUrl));
    clipboard.setPrimaryClip(clip);
    Toast.makeText(BaseApplication.getContext(),
      ActivityStack.getInstance().getCurrentActivity().getString(R.string.copy_to_clip),
      Toast.LENGTH_SHORT).show();
  }

  CopyLinkClickListener(View shareContent, HashMap map, String shareUrl) {
    this.shareContent = shareContent;
    this.map = map;
    this.shareUrl = shareUrl;
  }
}
