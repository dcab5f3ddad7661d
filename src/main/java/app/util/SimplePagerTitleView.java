/*
 * A centered tab title with 10 dp padding on each side that switches its text color between two
 * stored colors as the pager reports selection changes.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能：Tab 标题：选中与未选中各用一种颜色
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal color is applied at once, so the title shows it before any selection callback
        // arrives.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // The color is only stored and shows on the next onSelected call. Until it is set it is 0,
        // which is a fully transparent color.
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
