/*
 * Shows one line of HTML text at a time and replaces it with a vertical slide, the old line moving
 * out while the new one moves in. The view is a TextSwitcher that acts as its own factory, so it
 * holds two single-line marquee TextViews built by makeView. setText fills whichever child is
 * hidden and calls showNext, which runs the incoming and outgoing SlideAnimation. Both animations
 * read the switcher's current height when they initialize, and each shifts its child by one height
 * over 600 ms.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class AutoVerticalScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {
    /**
     * Used by makeView, which already runs from inside setFactory during construction.
     */
    private Context context;
    /**
     * 动画
     */
    public SlideAnimation outAnimation,inAnimation;
    /**
     * Called by the switcher once for each of its two children. Marquee scrolling needs single
     * line, selected state and horizontal scrolling together, and a repeat limit of -1 keeps the
     * marquee looping without end.
     */
    @Override
    public View makeView() {
        // TextView
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textView.setTextSize(13);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
        textView.setHorizontallyScrolling(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setTextColor(Color.parseColor("#FFFDFD"));
        return textView;
    }

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    /**
     * public
     * 构造方法
     * @param context
     * @param attrs
     */
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before setFactory, because setFactory calls makeView at once to create
        // both children.
        this.context = context;
        setFactory(this);
        // true builds the incoming animation, whose offset ends at zero; false builds the outgoing
        // one, whose offset starts at zero.
        inAnimation = createAnimation(true);
        outAnimation = createAnimation(false);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }
    // 设置TextView的值
    @Override
    public void setText(CharSequence text) {
        // getNextView is the child not on screen, so filling it and then calling showNext swaps
        // the two with the slide animations. The text is parsed as HTML, so its markup is rendered
        // rather than shown.
        final TextView nextSwitcher = (TextView) getNextView();
        //设置html
        nextSwitcher.setText(Html.fromHtml(text.toString()));
        showNext();
    }
    /**
     * @param isReverse 是否为进入动画
     * @return SlideAnimation
     */
    private SlideAnimation createAnimation(boolean isReverse) {
        SlideAnimation slideAnimation = new SlideAnimation(isReverse);
        // Accelerates over 600 ms and is not kept after it ends, so each child returns to its
        // laid-out place once the switch is done.
        slideAnimation.setDuration(600);
        slideAnimation.setFillAfter(false);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        return slideAnimation;
    }

    /**
     * 动画形式
     */
    public final class SlideAnimation extends Animation {
        private final boolean forward;
        private final boolean reverse;
        private float height, width;
        private Camera camera;
        /**
         * forward is fixed to true, so depthZ in applyTransformation is 1 for both directions.
         */
        SlideAnimation(boolean isReverse) {
            this.reverse = isReverse;
            this.forward = true;
        }
        /**
         * @param width 控件宽度
         * @param height 控件高度
         * @param parentWidth 父级元素宽度
         * @param parentHeight 父级元素高度
         */
        @Override
        public final void initialize(int width, int height, int parentWidth,
                                     int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The size comes from the enclosing switcher, not from the arguments. It is read again
            // each time the animation is initialized, so it follows the switcher's current size.
            this.height = AutoVerticalScrollTextView.this.getHeight();
            this.width = AutoVerticalScrollTextView.this.getWidth();
        }
        @Override
        protected final void applyTransformation(float interpolatedTime,
                                                 Transformation transformation) {
            float centerX, centerY;
            centerX = this.width;
            centerY = this.height;
            int mCenterZ = 0;
            Camera mCamera = this.camera;
            int depthZ = this.forward ? 1 : -1;
            Matrix matrix = transformation.getMatrix();

            mCamera.save();
            // With a height of 40 and interpolatedTime 0.5, an incoming child sits at offset -20
            // and an outgoing one at 20. The incoming child runs from -40 to 0 and the outgoing
            // one from 0 to 40, so both move the same way by one height.
            if (this.reverse) {
                mCamera.translate(0, depthZ * height * (interpolatedTime-1), mCenterZ);
            }else{
                mCamera.translate(0, depthZ * height * (interpolatedTime), mCenterZ);
            }
            // The camera is saved and restored around its use, so one frame's translation does not
            // carry into the next; getMatrix writes it straight into the transformation's matrix.
            mCamera.getMatrix(matrix);
            mCamera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
