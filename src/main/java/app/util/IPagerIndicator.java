/*
 * Implemented by indicators that move under whichever title view gets selected.
 */
package app.util;

import android.view.View;

/**
 * The mark under the selected title of the tab strip.
 */
public interface IPagerIndicator {
    void onTitleSelected(View title);
}
