/*
 * Draws a fixed-size lottery panel: a rounded border, a ring of colored lights along all four
 * edges and a filled inner area. onDraw also drives the animation: each call can advance
 * colorPhase, which drawLights uses to rotate the four light colors, and, unless a stop is
 * pending, it schedules the next frame. When idle it blinks every 200 ms. While spinning it
 * advances stepIndex every 50 ms and shifts colors every 8 steps until stepIndex equals
 * targetStep, then ResetTask clears the step state 300 ms later. Detaching from the window resets
 * the counters.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lannevel.box.R;

public class LotteryView extends View {

    private int blueColor;
    private int redColor;
    private int greenColor;
    private int yellowColor;
    private int transColor;
    private int buttonColor;

    /**
     * Static, so the value read from the most recently constructed view's attributes is shared by
     * every LotteryView instance.
     */
    private static  float angleScale = 1f;

    private Paint circlePaint;
    private Paint backgroundPaint;
    private Paint fillPaint;
    private Paint borderPaint;

    private int viewWidth;
    private int viewHeight;
    /**
     * Thickness of the band along each edge that holds the lights; drawLights centers lights at
     * half this width and the inner fill is inset by it.
     */
    private int outerCircleWidth;
    private int smallCircleRadius;

    private int screenWidth;
    private int screenHeight;

    /**
     * Counts 50 ms steps of a spin from 0 up to targetStep; ResetTask and onDetachedFromWindow set
     * it back to 0.
     */
    private int stepIndex;
    /**
     * Ever-increasing counter; only its value modulo 4 matters to drawLights, which maps each of
     * the four values to one rotation of the color sequence.
     */
    private int colorPhase;
    /**
     * Example: a 1920 px tall screen gives a view height of (int)(1920 * 0.41) = 787 px.
     */
    private static float heightRatio = 0.41f;

    /**
     * Step at which a spin stops; with the default 0 a spin stops on its first frame.
     */
    private int  targetStep;

    private boolean started = false;
    /**
     * Set once stepIndex reaches targetStep; while true onDraw neither advances nor reschedules
     * the spin, so the step loop stays halted until ResetTask clears it.
     */
    private boolean pendingStop = false;
    private Context context;

    /**
     * Selects the 50 ms step loop in onDraw instead of the 200 ms idle blink.
     */
    private boolean spinning = false;

    //到达目标步数后重置步数和停止标记
    final class ResetTask implements Runnable{
        int targetStep;
        public ResetTask(int target){
            targetStep = target;
        }
        @Override
        public final void run() {
            // Runs 300 ms after the target step, so the final step's colors stay on screen that
            // long before the counters return to the start.
            stepIndex = 0;
            pendingStop = false;
        }
    }


    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        //Step_1 获取传入的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LotteryView);
        // Attributes are read by their position in the LotteryView styleable array, so these
        // indices depend on the order declared there; 0 serves as the "not set" value for colors
        // and the step count.
        blueColor = ta.getColor(3, 0);
        yellowColor = ta.getColor(2, 0);

        targetStep = ta.getInt(1,0);
        // Falls back to the current static value, so an unset attribute keeps whatever an earlier
        // instance stored.
        angleScale = ta.getFloat(4, angleScale);

        ta.recycle();

        //Step_2 根据屏幕宽度设置View宽度，高度按屏幕高度比例得到
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // Size is fixed here from the screen, not from layout, and onMeasure reports it unchanged.
        viewWidth = screenWidth;
        viewHeight = (int)(screenHeight * heightRatio);
        outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width);
        smallCircleRadius = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_small_circle_radius);

        buttonColor = context.getResources().getColor(R.color.blue_btn_color);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(20);
        fillPaint.setStyle(Paint.Style.FILL);

        //Step_3 初始化颜色
        blueColor      = (blueColor == 0)      ? this.context.getResources().getColor(R.color.small_circle_color_blue)      : blueColor;
        redColor       = (redColor == 0)       ? this.context.getResources().getColor(R.color.small_circle_color_red)       : redColor;
        greenColor     = (greenColor == 0)     ? this.context.getResources().getColor(R.color.small_circle_color_gree)      : greenColor;
        yellowColor    = (yellowColor == 0)    ? this.context.getResources().getColor(R.color.small_circle_color_yellow)    : yellowColor;

        circlePaint = new Paint();
        circlePaint.setColor(blueColor);
        circlePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // The inner area is filled with this resource color after the lights are drawn.
        transColor = context.getResources().getColor(R.color.trans);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(transColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        // Stroke width 6 pairs with the 3 px inset in onDraw so the whole stroke lies inside the
        // view.
        borderPaint.setStrokeWidth(6);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(context.getResources().getColor(R.color.line));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so wrap_content or match_parent in a layout does not
        // change the size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();

        //画边框
        RectF rectF = new RectF(getPaddingLeft()+3,getPaddingTop()+3,
                viewWidth-getPaddingRight()-3,viewHeight-getPaddingBottom()-3);
        canvas.drawRoundRect(rectF,30f,30f, borderPaint);
        canvas.restore();

        // Lights sit in the band of width outerCircleWidth along each edge; the rectangle drawn
        // next covers only the area inside that band.
        drawLights(canvas);

        canvas.drawRect(outerCircleWidth+getPaddingLeft(), outerCircleWidth+getPaddingTop(),
                viewWidth-outerCircleWidth-getPaddingRight(), viewHeight-outerCircleWidth-getPaddingBottom(),backgroundPaint);
        //旋转时每8步切换一次灯的颜色，否则每200ms切换一次
        if (spinning) {
            if (stepIndex % 8 == 0) {
                colorPhase++;
            }
        }else {
            colorPhase++;
            postInvalidateDelayed(200L);
        }

        //到达目标步数后停止，否则继续下一步
        if (spinning && !pendingStop){
            // Reaching the target triggers one more redraw, which sees pendingStop set and
            // schedules nothing further; ResetTask then zeroes stepIndex 300 ms later.
            if (stepIndex == targetStep ){
                pendingStop = true;
                postInvalidate();
                postDelayed(new ResetTask(targetStep),300L);
            }else {
                stepIndex += 1;
                postInvalidateDelayed(50L);
            }
        }
    }

    private void drawLights(Canvas canvas) {
        // Horizontal gap between lights: the width left after the two side bands, padding and 13
        // light diameters, split 13 ways with integer division. Example: width 1080, band 40,
        // radius 10, no padding gives (1080 - 80 - 260) / 13 = 56.
        int roundNumber = (viewWidth-outerCircleWidth*2-getPaddingLeft()-getPaddingRight()-smallCircleRadius*2*13)/13;

        // Local copy shadows the field; the remainder is 0 to 3 for non-negative counts, so the
        // final else branches only apply if the counter has gone negative.
        int colorPhase = this.colorPhase % 4;

        //上
        for (int i = 1; i < 13; i++) {
            if (colorPhase == 0) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(blueColor);
                }
            } else if (colorPhase == 1) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(greenColor);
                }
            } else if (colorPhase == 2) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (colorPhase == 3) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // Center x is band + i * (gap + diameter) + left padding; with the example numbers
            // light 1 sits at 40 + 76 = 116 and light 12 at 40 + 912 = 952. Center y is the middle
            // of the top band.
            canvas.drawCircle(outerCircleWidth+ roundNumber *i+smallCircleRadius*2*i+getPaddingLeft(),smallCircleRadius + (outerCircleWidth-smallCircleRadius*2)/2+getPaddingTop(),smallCircleRadius,circlePaint);
        }
        //下
        for (int i = 1; i < 13; i++) {
            if (colorPhase == 0) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(blueColor);
                }
            } else if (colorPhase == 1) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(greenColor);
                }
            } else if (colorPhase == 2) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (colorPhase == 3) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // Center y is viewHeight - band + (band - diameter) / 2 + radius, the middle of the
            // bottom band, moved up by the bottom padding.
            canvas.drawCircle(outerCircleWidth+ roundNumber *i+smallCircleRadius*2*i+getPaddingLeft(),
                    viewHeight-outerCircleWidth+(outerCircleWidth-smallCircleRadius*2)/2+smallCircleRadius-getPaddingBottom(),smallCircleRadius,circlePaint);
        }

        //左
        roundNumber = (viewHeight-outerCircleWidth*4-getPaddingTop()-getPaddingBottom()-smallCircleRadius*2*12)/12;
        // Vertical gap: height left after four band widths, padding and 12 diameters, divided by
        // 12; height 787, band 40, radius 10 gives (787 - 160 - 240) / 12 = 32. Lights start 2 *
        // band below the top, so centers run from y = 80 to 80 + 11 * 52 = 652. Indices start at
        // 0, so the tables are keyed on i directly.
        for (int i = 0; i < 12; i++) {

            if (colorPhase == 0) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(redColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                }
            } else if (colorPhase == 1) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(blueColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                }
            } else if (colorPhase == 2) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(greenColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (colorPhase == 3) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }

            // Center x is half the band from the left edge plus padding, inside the left band.
            canvas.drawCircle(outerCircleWidth/2+getPaddingLeft(),outerCircleWidth*2+ roundNumber*i+smallCircleRadius*2*i+getPaddingTop(),
                    smallCircleRadius,circlePaint);
        }
        //右
        for (int i = 0; i < 12; i++) {
            if (colorPhase == 0) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(greenColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                }

            } else if (colorPhase == 1) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                }
            } else if (colorPhase == 2) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(redColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                }
            } else if (colorPhase == 3) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(blueColor);
                } else if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if (i == 2 || i == 6 || i == 10) {
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            canvas.drawCircle(viewWidth -outerCircleWidth/2-getPaddingRight(),outerCircleWidth*2+roundNumber*i+smallCircleRadius*2*i+getPaddingTop(),
                    smallCircleRadius,circlePaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the spin and clears the counters, so a reattached view starts again from step 0
        // and phase 0 in idle mode.
        spinning = false ;
        colorPhase = stepIndex = 0;
        started = false;
    }



}
