/*
 * Settings for one guide page: its layout and clickable view ids, enter and exit animations,
 * padding, dismissal flags, and the highlights whose options may carry tips.
 */
package app.util;

import android.view.animation.Animation;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public final class GuidePage {
  public GuideViewBinder clickListener;
  public Animation enterAnimation;
  public Animation exitAnimation;
  public int layoutId;
  public int[] viewIds;
  public int padding;

  public List<HighLight> highLights = new ArrayList<>();

  public boolean autoDismiss = true;

  /** Whether a touch anywhere on the guide closes it. */
  public boolean touchCancelable;


  /**
   * The varargs click ids may be empty; the method returns this so that calls can be chained.
   */
  public final GuidePage setLayout(int layoutId, int... clickIds) {
    this.layoutId = layoutId;
    this.viewIds = clickIds;
    return this;
  }


  /**
   * Builds a new list on each call, in highlight order, and skips highlights that have no options
   * or no tip.
   */
  public final List<TipInfo> getTips() {
    List<TipInfo> tipInfos = new ArrayList<>();
    for (HighLight highLight : highLights) {
      GuideConfig options = highLight.getOptions();
      if ((options != null) && (options.tip != null)) {
        tipInfos.add(options.tip);
      }
    }
    return tipInfos;
  }
}
