/*
 * Tab strip frame that holds a centred row of the adapter's title views, with the adapter's
 * indicator view laid over the full frame. setAdapter rebuilds both and reapplies the stored
 * selection. onPageSelected tells every title whether it is selected and moves the indicator to
 * the chosen title. onLayout repeats the indicator move, because title positions exist only after
 * layout. Scroll callbacks are ignored, so the indicator jumps between titles instead of following
 * a swipe.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 功能：Tab 条：一排标题居中，下方是选中标题的指示线；随分页切换选中
 */
public class CommonNavigator extends FrameLayout implements MagicIndicator.Navigator {
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    /**
     * Kept across setAdapter and layout passes. It can exceed the title count after a smaller
     * adapter is set, which the bounds checks cover.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        titles.setGravity(Gravity.CENTER);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be both a View and an IPagerTitleView, because onPageSelected casts
            // the children back.
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            // The old indicator is removed so that repeated setAdapter calls do not stack
            // indicators.
            removeView((View) indicator);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Reapplies the saved selection to the new titles; it is 0 for a new navigator.
        onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The titles' places are known only now.
        if (indicator != null && selected < titles.getChildCount()) {
            indicator.onTitleSelected(titles.getChildAt(selected));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        // Example: with count 3 and position 1, titles 0 and 2 get onDeselected, title 1 gets
        // onSelected, and each is told the total of 3.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        // A position past the last title still updates selected and deselects every title, but
        // leaves the indicator where it was.
        if (indicator != null && position < count) {
            indicator.onTitleSelected(titles.getChildAt(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
