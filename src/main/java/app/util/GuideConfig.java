/*
 * Per-highlight options holding a click handler and an optional tip; the builder starts from an
 * empty instance.
 */
package app.util;

import android.view.View;

public final class GuideConfig {
  public View.OnClickListener clickListener;

  public TipInfo tip;

  public static final class GuideConfigBuilder {
    public GuideConfig options = new GuideConfig();
  }
}
