/*
 * Forwards each ViewPager scroll, selection and scroll-state callback unchanged to a
 * MagicIndicator, which keeps the tab strip in step with the pages. The indicator must not be
 * null, because every callback uses it without a check.
 */
package app.util;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 功能：把分页的滑动与选中交给 Tab 条
 */
public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    private final MagicIndicator indicator;

    public IndicatorPageChangeListener(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }
}
