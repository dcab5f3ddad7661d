/*
 * Keeps typeface maps by key and by name, along with the asset manager that fonts are read from.
 * The asset manager comes from the view that hosts the drawable callback.
 */
package app.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class FontCache {

    public final Key<String> tempKey = new Key<String>();
    public final Map<Key<String>, Typeface> typefacesByKey = new HashMap<Key<String>, Typeface>();
    public final Map<String, Typeface> typefacesByName = new HashMap<String, Typeface>();
    public LoadListener listener;
    public String fontExtension = ".ttf";
    public final AssetManager assets;

    public FontCache(Drawable.Callback callback, LoadListener listener) {
        this.listener = listener;
        // Without a view there is no context to read assets from, so assets stays null and only a
        // warning is logged. The listener was assigned first, so it is kept either way.
        if (!(callback instanceof View)) {
            AnimationLog.warning("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }

        assets = ((View)callback).getContext().getAssets();
    }
}
