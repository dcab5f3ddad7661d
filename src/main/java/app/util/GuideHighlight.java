/*
 * Guide-overlay highlight that follows one view and reports its shape, a circle radius and a
 * bounding rectangle. The constructor sets padding and corner radius to zero, and nothing here
 * changes them. Both geometry getters throw when the view is null.
 */
package app.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.app.hubert.guide.model.HighLight;

public final class GuideHighlight implements HighLight {
  public GuideConfig options;
  private View view;
  private Shape shape;
  private int radius;
  private int padding;
  private RectF rect;

  public GuideHighlight(View view, Shape mshape) {
    this.view = view;
    this.shape = mshape;
    this.radius = 0;
    this.padding = 0;
  }

  @Override
  public final Shape getShape() {
    return shape;
  }

  @Override public final int getRound() {
    return radius;
  }

  @Override public final GuideConfig getOptions() {
    return options;
  }

  @Override public final float getRadius() {
    if (view == null) {
      throw new IllegalArgumentException("the highlight view is null!");
    }
    // The radius is half the larger side plus padding, so a 100×60 view gives 50.
    return Math.max((view.getWidth() / 2), (view.getHeight() / 2)) + padding;
  }

  @Override public final RectF getRectF(View target) {
    if (view == null) {
      throw new IllegalArgumentException("the highlight view is null!");
    }
    // The rectangle is located once and cached, so later calls return it even for a different
    // target or after the view has moved.
    if (rect == null) {

      rect = new RectF();
      Rect r = ViewLocator.locate(target, view);
      rect.left = r.left - padding;
      rect.top = r.top - padding;
      rect.right = r.right + padding;
      rect.bottom = r.bottom + padding;
      new StringBuilder().append(view.getClass().getSimpleName()).append(
          "'s location:").append(rect);
    }
    return rect;
  }
}
