/*
 * Plain data for one tip: its layout, owning highlight, style and anchor view id, plus nested
 * MarginInfo margins and gravity that toString lists.
 */
package app.util;

import com.app.hubert.guide.model.HighLight;

public final class TipInfo {
  public int layoutId;
  public HighLight highLight;
  public int style;
  public int anchorId;

  public static final class MarginInfo {
    public int leftMargin;
    public int bottomMargin;
    public int topMargin;
    public int rightMargin;

    public int gravity;

    @Override public final String toString() {
      return "MarginInfo{" +
          "leftMargin=" + leftMargin +
          ", topMargin=" + topMargin +
          ", rightMargin=" + rightMargin +
          ", bottomMargin=" + bottomMargin +
          ", gravity=" + gravity +
          '}';
    }
  }
}
