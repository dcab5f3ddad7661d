package app.util;

import android.view.View;

/**
 * Receives the guide page's layout once it is inflated, to fill its views.
 */
public interface GuideViewBinder {
  void onLayoutInflated(View guideView);
}
