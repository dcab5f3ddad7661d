/*
 * An ImageView that shows a ProgressDrawable as a thin bar. Callers set or reset the progress,
 * showProgress configures the drawable and makes the view visible, and setAnchorId places the bar
 * along the bottom of another view in a RelativeLayout.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tradplus.ads.common.util.Dips;
import com.tradplus.ads.common.util.Utils;
import com.tradplus.ads.mobileads.drawable.ProgressDrawable;

public class ProgressImageView extends ImageView {
    private ProgressDrawable drawable;
    private final int heightPx;

    public ProgressImageView(final Context context) {
        super(context);
        // A generated id lets other views in a RelativeLayout position themselves against this
        // one.
        setId((int)Utils.generateUniqueId());
        drawable = new ProgressDrawable(context);
        setImageDrawable(drawable);
        // Bar thickness of 4 dp, converted once to pixels for the layout params that setAnchorId
        // builds.
        heightPx = Dips.dipsToIntPixels(4, context);
    }

    public void resetProgress() {
        // Clears the drawable's internal state first, then also puts its progress back at zero.
        drawable.reset();
        drawable.setProgress(0);
    }

    public void setProgress(final int progress) {
        drawable.setProgress(progress);
    }

    public void showProgress(final int progress, final int duration) {
        drawable.configure(progress, duration);
        setVisibility(View.VISIBLE);
    }

    @Deprecated
    ProgressDrawable getImageViewDrawable() {
        return drawable;
    }

    public void setAnchorId(final int anchorId) {
        // Full parent width and heightPx tall, with the bottom edge aligned to the anchor's bottom
        // so the bar lies over the anchor's lower edge; these params only apply when the parent is
        // a RelativeLayout.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
        setLayoutParams(relativeLayoutParams);
    }

    @Deprecated
    void setImageViewDrawable(ProgressDrawable drawable) {
        this.drawable = drawable;
    }
}
