// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.AdNetworks;

public final class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final float density = context.getResources().getDisplayMetrics().density;
        // Drawn in the accepted size's shape, as wide as accepted or as its container allows.
        final TextView view = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = (int) (slot.width * density);
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width * slot.height / slot.width), MeasureSpec.EXACTLY));
            }
        };
        view.setText("Pangle ad " + slot.codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF37474F);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, 1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Success is reported with the accepted size from the slot, not with the size the view is
        // later measured to, and nothing can fail to render here, unlike Pangle's template
        // rendering.
        AdNetworks.answer(() -> listener.onRenderSuccess(view, slot.width, slot.height));
    }

    /**
     * Only drops the listener in this stub, so later clicks and attaches report nothing while the
     * view itself stays as it is; Pangle's destroy releases the ad and its view.
     */
    public void destroy() {
        listener = null;
    }
}
