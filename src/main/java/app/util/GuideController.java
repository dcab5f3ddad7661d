/*
 * Shows a builder's guide pages one at a time as a full-screen overlay added to the activity's
 * decor view. Each show creates a new overlay for the current pageIndex, inflates the page layout
 * into it, and wires a tap to advance and the back key to close. next removes the current overlay
 * and either shows the following page or tells the guide listener the guide is done. dismiss jumps
 * pageIndex past the end and reuses next, so closing early and finishing normally end the same
 * way.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

/**
 * 功能：新手引导浮层：盖住页面，为高亮的控件挖空，显示引导页的布局；点击或返回键关闭
 */
public final class GuideController {
    private final GuideBuilder builder;
    private ViewGroup parent;
    private FrameLayout overlay;
    /**
     * Index of the page on screen. Once the guide is over it equals the page count, which makes
     * show do nothing.
     */
    private int pageIndex;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.fragment.getActivity();
        // With no activity or no pages left, nothing is added.
        if (activity == null || pageIndex >= builder.pages.size()) {
            return;
        }
        Logger.logDebugWithTag("GuideController", "show " + builder.label + " page " + pageIndex);
        // The decor view is the window's root, so the overlay is laid over the whole window
        // content.
        parent = (ViewGroup) activity.getWindow().getDecorView();
        final GuidePage page = builder.pages.get(pageIndex);
        overlay = new Overlay(activity, page, parent);
        // A zero id means the page has no layout, only the dimmed overlay and its holes.
        if (page.layoutId != 0) {
            View content = LayoutInflater.from(activity).inflate(page.layoutId, overlay, false);
            overlay.addView(content);
            if (page.clickListener != null) {
                // Lets the page wire up its own views right after inflation, before the overlay is
                // attached.
                page.clickListener.onLayoutInflated(content);
            }
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a page that is not touch-cancelable are taken by the clickable overlay
                // and do nothing, so the page beneath stays blocked.
                if (page.touchCancelable) {
                    next();
                }
            }
        });
        // The overlay needs focus for its key listener to receive the back key.
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP keeps one press from acting on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && builder.cancelable) {
                    dismiss();
                    // Returning true consumes the back key, so the activity does not also handle
                    // it.
                    return true;
                }
                return false;
            }
        });
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus is requested after the overlay is attached to the hierarchy.
        overlay.requestFocus();
    }

    /** Goes on to the next page, or closes the guide after the last. */
    private void next() {
        // Removing before advancing keeps only one overlay on screen at a time.
        parent.removeView(overlay);
        pageIndex++;
        if (pageIndex < builder.pages.size()) {
            show();
        } else if (builder.guideListener != null) {
            builder.guideListener.onDismiss();
        }
    }

    public void dismiss() {
        // Ignores a second dismiss, and a dismiss before anything was shown.
        if (overlay == null || overlay.getParent() == null) {
            return;
        }
        // Forcing the index to the end makes next skip the remaining pages and go straight to the
        // listener.
        pageIndex = builder.pages.size();
        next();
    }

    /** Dims the page and cuts a hole for each highlight. */
    private static final class Overlay extends FrameLayout {
        private final GuidePage page;
        /**
         * The view that the highlight rects are measured against: the decor view passed in by
         * show.
         */
        private final View target;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, GuidePage page, View target) {
            super(context);
            this.page = page;
            this.target = target;
            // FrameLayout skips onDraw by default; this turns drawing on.
            setWillNotDraw(false);
            // With a software layer, the CLEAR paint erases to transparent pixels, so the holes
            // show the page beneath.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The fill is drawn first, and the holes are then cut out of it.
            canvas.drawColor(0xB3000000);
            for (HighLight highLight : page.highLights) {
                // Each rect is taken relative to target, and the highlight's radius is used for
                // both corner axes.
                RectF rect = highLight.getRectF(target);
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clear);
            }
        }
    }
}
