package app.util;

import android.view.View;

/**
 * Receives the guide view itself as the click argument.
 */
public interface GuideViewBinder {
  void onClick(View guideView);
}
