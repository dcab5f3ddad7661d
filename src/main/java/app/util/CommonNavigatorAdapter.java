/*
 * CommonNavigator calls getCount, then getTitleView for each index, then getIndicator once per
 * setAdapter. A null indicator means none is shown.
 */
package app.util;

import android.content.Context;

/**
 * Supplies the tab strip's titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
