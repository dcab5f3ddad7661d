/*
 * Draws a fixed-size square 3×3 grid of prize cards whose center card acts as the draw button, and
 * runs a highlight that steps clockwise around the eight outer cards. The first onDraw records
 * each card's bounds in cardPositions, which onTouchEvent then hit-tests to detect a press on the
 * center card and report it through LuckyClickListener. Once lotteryInvalidateTimes and animating
 * are set, each onDraw advances invalidateInnerCardCount and schedules the next frame until the
 * count reaches the target. LotteryEndTask then resets the count and, one second later, marks the
 * run finished and fires LotteryFinishCallback.
 */
package com.belvalix.answer.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lannevel.box.R;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

public class LotteryDialogView extends View {
    /**
     * Static, so the constructor's raise to .9 on xhigh and xxhigh screens carries over to every
     * instance created later in the same process; it sizes the view as a fraction of the shorter
     * screen side.
     */
    private static float scale = .8f;
    private Paint circlePaint;

    private int innerCardTextColor;
    private int bottomItemOnColor;
    private int innerCardText1Color;
    private int outerCircleBgColor;

    private float innerCardTextSize;
    private float bottomTextSize;

    private Context context;
    private boolean drawEnabled;
    private int screenHeight;
    private int screenWidth;
    private int viewSize;

    private int outerCircleWidth;
    private int innerCardBlank;
    private int cardSize;

    private Paint textPaint;
    /**
     * One entry per drawn card as ((left, right), (top, bottom)) in card order 0 to 8, so a list
     * position equals the card index that onTouchEvent compares against the center card.
     */
    private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cardPositions;
    private boolean positionsRecorded = false; // 标志位：是否已记录坐标
    private Rect textBounds = new Rect();
    public LotteryFinishCallback lotteryFinishCallBack;
    private int[] cardBgResIds;
    private int[] cashResIds;
    /**
     * Number of highlight steps in a run; the run stops on ring step lotteryInvalidateTimes % 9,
     * and a value of 0 also lets a center press reach the listener.
     */
    public int lotteryInvalidateTimes;

    private int luckNum;
    /**
     * Set by the first accepted center press and cleared only when the end timer finishes, so
     * further presses during a run are ignored.
     */
    private boolean luckyClicked;
    public boolean animationFinished;

    /**
     * Current highlight step, incremented once per frame; its value mod 9 picks the highlighted
     * outer card.
     */
    public int invalidateInnerCardCount;
    public boolean repeatMode = false;
    public boolean animating = false; // 动画执行中
    /**
     * True between the final step and LotteryEndTask running, so redraws in that window neither
     * advance the count nor schedule another end task.
     */
    private boolean loopPending = false;

    public int lapCount = 3;

    private LuckyClickListener luckyClickListener;

    private List<LotteryInfoEntity> luckConfs = new ArrayList<>();

    public LotteryDialogView(final Context context) {
        this(context, null);
    }

    public LotteryDialogView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDialogView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        Logger.logDebugWithTag("dbg", ">>>densityDpi " + densityDpi);
        if (densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            scale = .9f;
        }
        this.context = context;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Square side: for a 1080×1920 display at scale .9 this is 972 pixels.
        viewSize = (int) (Math.min(screenWidth, screenHeight) * scale);

        innerCardTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size_2);
        bottomTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_bottom_size);

        outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width_2);
        innerCardBlank = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank_2);
        // Three cards side by side with four gaps and two rim widths fill the inner width, so each
        // card gets a third of what remains after padding, rims and gaps.
        cardSize = (viewSize - this.getPaddingLeft() - this.getPaddingRight() - outerCircleWidth * 2 - innerCardBlank * 4) / 3;

        innerCardTextColor = context.getResources().getColor(R.color.inner_card_text_color);
        bottomItemOnColor = context.getResources().getColor(R.color.bottom_view_item_on);
        innerCardText1Color = context.getResources().getColor(R.color.inner_card_text1_color);
        outerCircleBgColor = context.getResources().getColor(R.color.outer_circle_bg_color);

        circlePaint = new Paint();
        circlePaint.setColor(outerCircleBgColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(outerCircleWidth);
        circlePaint.setStyle(Paint.Style.FILL);

        // 初始化画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // 初始化坐标存储
        cardPositions = new ArrayList<>();
    }

    /**
     * Null or empty input leaves the previous entries in place; otherwise entries are copied into
     * the view's own list. drawCards reads entries 0 to 8, so a non-empty list needs at least
     * nine.
     */
    public void setLuckConfs(List<LotteryInfoEntity> luckConfs) {
        if (luckConfs != null && luckConfs.size() > 0) {
            this.luckConfs.clear();
            this.luckConfs.addAll(luckConfs);
        }
    }

    public void setOnLuckyClickLinster(LuckyClickListener l) {
        this.luckyClickListener = l;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the precomputed square size.
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        Log.d("LotteryView", "initResId: " + drawEnabled);
        // drawEnabled changes only the center card's background; both arrays are rebuilt on every
        // frame.
        if (drawEnabled) {
            cardBgResIds = new int[]{R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg,
                    R.drawable.luck_bg, R.drawable.lucky_no_draw, R.drawable.luck_bg,
                    R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg};
        } else {
            cardBgResIds = new int[]{R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg,
                    R.drawable.luck_bg, R.drawable.lucky_draw, R.drawable.luck_bg,
                    R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg};
        }
        cashResIds = new int[]{R.drawable.lottery_cash_1, R.drawable.lottery_cash_2, R.drawable.lottery_cash_3,
                R.drawable.lottery_cash_8, R.drawable.lucky_draw, R.drawable.lottery_cash_4,
                R.drawable.lottery_cash_7, R.drawable.lottery_cash_6, R.drawable.lottery_cash_5};
        drawCards(canvas);

        // Each draw below the target advances one step and requests the next frame 50 ms later;
        // with lotteryInvalidateTimes 20, frames draw counts 0 through 20 and the last one
        // highlights the card for 20 % 9 = 2.
        if (!animationFinished && animating) {
            if (!loopPending) {
                if (invalidateInnerCardCount == lotteryInvalidateTimes) {
                    loopPending = true;

                    // Redraws the final position once; because loopPending is now set, that frame
                    // skips the stepping logic.
                    postInvalidate();

                    // After 300 ms the end task resets the count and starts the one-second finish
                    // timer.
                    postDelayed(new LotteryEndTask(lotteryInvalidateTimes), 300);
                } else {
                    Log.d("LotteryView", "loopInnerRoundCardAnimation: mInvalidateInnerCardCount" + invalidateInnerCardCount);
                    Log.d("LotteryView", "loopInnerRoundCardAnimation: mLotteryInvalidateTimes" + lotteryInvalidateTimes);
                    invalidateInnerCardCount++;
                    postInvalidateDelayed(50);
                }
            }
        }
    }

    private void drawCards(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            // Step within the current lap: steps 0 to 7 map to cards 0, 1, 2, 5, 8, 7, 6, 3,
            // walking clockwise round the border from the top-left, and step 8 matches no card, so
            // one frame per lap shows no highlight.
            int leftWhich = invalidateInnerCardCount % 9;

            // 中间图片下标为4
            boolean select = leftWhich == 0 && i == 0 ||
                    leftWhich == 1 && i == 1 ||
                    leftWhich == 2 && i == 2 ||
                    leftWhich == 6 && i == 6 ||
                    leftWhich == 3 && i == 5 ||
                    leftWhich == 4 && i == 8 ||
                    leftWhich == 5 && i == 7 ||
                    leftWhich == 7 && i == 3;

            // Column index plus one, which is the count of gaps to the card's left; the top edge
            // likewise uses i / 3 + 1 gaps above.
            int row = i % 3 + 1; // 列
            if (cashResIds != null && cashResIds[i] != 0) {
                Bitmap bitmap = null;
                Bitmap bg = null;
                Bitmap scaledBg = null;
                // The highlighted card swaps its normal background for lucky_select, scaled to a
                // square 50 pixels wider than the card image.
                if (animating && select) {
                    bg = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.lucky_select);
                    bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), cashResIds[i]);
                    scaledBg = scaleBitmap(bg, bitmap.getWidth() + 50, bitmap.getWidth() + 50);
                } else {
                    bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), cashResIds[i]);
                    bg = BitmapFactory.decodeResource(this.getContext().getResources(), cardBgResIds[i]);
                    // The center icon is shrunk to a square 10 pixels narrower before positioning,
                    // so its bounds below are computed from the smaller width.
                    if (i == 4) {
                        // 中间图标
                        bitmap = scaleBitmap(bitmap, bitmap.getWidth() - 10, bitmap.getWidth() - 10);
                    }
                }
                // Cards are laid out from the decoded image width on both axes; for card 5 (column
                // 2, row 1) with width w and gap g, left = rim + 2w + 3g + paddingLeft and top =
                // rim + w + 2g + paddingTop.
                int bitmapHeight = bitmap.getHeight();
                // 计算图片位置
                int cardLeft = outerCircleWidth + bitmap.getWidth() * ((int) Math.ceil((i % 3))) + innerCardBlank
                        * row + getPaddingLeft();
                int cardTop = outerCircleWidth + bitmap.getWidth() * (i / 3) + innerCardBlank
                        * (i / 3 + 1) + getPaddingTop();
                int cardRight = cardLeft + bitmap.getWidth();
                // Bottom also uses the width, so each card's hit area is a square.
                int cardBottom = cardTop + bitmap.getWidth();

                int left = cardLeft;
                int top = cardTop;

                // 未选中时中间图标向内偏移
                if (i == 4 && !(animating && select)) {
                    // The unselected center card is drawn 15 pixels right and down from its
                    // recorded bounds; the recorded bounds themselves are not shifted.
                    left += 15;
                    top += 15;
                }
                // Bounds come from the images decoded on the first frame, and later frames never
                // update them.
                if (!positionsRecorded) {
                    // 保存每张卡片的坐标
                    cardPositions.add(new Pair<>(new Pair<>(cardLeft, cardRight), new Pair<>(cardTop, cardBottom)));
                }
                if (animating && select) {
                    // The highlight background is 50 pixels wider than the image, so shifting it
                    // 25 pixels up and left centers it behind the card.
                    canvas.drawBitmap(scaledBg, left - 25, top - 25, textPaint);
                    canvas.drawBitmap(bitmap, left, top, textPaint);
                } else {
                    canvas.drawBitmap(bg, left, top, textPaint);
                    canvas.drawBitmap(bitmap, left, top, textPaint);
                }

                // Each card reads luckConfs.get(i), so a non-empty list with fewer than nine
                // entries throws here.
                if (luckConfs.size() > 0) {
                    // 当前有配置数据, 中心图片没有第二个文案
                    if (i != 4) {
                        if (i == 1) {
                            // 第二个位置
                            textPaint.setColor(this.innerCardText1Color);
                            textPaint.setFakeBoldText(true);
                            textPaint.setTextSize(innerCardTextSize);

                            // Card 1 measures msg2 with innerCardText1Color and the other outer
                            // cards with innerCardTextColor, both at innerCardTextSize; the center
                            // card has no msg2.
                            measureTextWidth(luckConfs.get(i).getMsg2(), textPaint);
                        } else {
                            textPaint.setColor(this.innerCardTextColor);
                            textPaint.setFakeBoldText(true);
                            textPaint.setTextSize(innerCardTextSize);

                            measureTextWidth(luckConfs.get(i).getMsg2(), textPaint);
                        }
                    }

                    // msg1 uses innerCardText1Color and innerCardTextSize on card 1, and
                    // bottomItemOnColor with bottomTextSize on every other card including the
                    // center.
                    if (i == 1) {
                        textPaint.setColor(this.innerCardText1Color);
                        textPaint.setFakeBoldText(true);
                        textPaint.setTextSize(innerCardTextSize);

                        measureTextWidth(luckConfs.get(i).getMsg1(), textPaint);
                    } else {
                        textPaint.setColor(this.bottomItemOnColor);
                        textPaint.setFakeBoldText(true);
                        textPaint.setTextSize(bottomTextSize);

                        measureTextWidth(luckConfs.get(i).getMsg1(), textPaint);
                    }

                }

            }
        }

        // 第一次绘制完成后，标记坐标已记录
        if (!positionsRecorded) {
            positionsRecorded = true;
        }
    }

    private static Bitmap scaleBitmap(Bitmap origin, double newWidth,
                                      double newHeight) {
        // Scales each axis independently with filtering; for a 200×200 image and a 250×250 target
        // both factors are 1.25.
        float height = (float) origin.getHeight();
        float width = (float) origin.getWidth();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width,
                (int) height, matrix, true);
        return newBM;
    }

    public void setDraw(boolean b) {
        drawEnabled = b;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int ww, final int hh) {
        super.onSizeChanged(w, h, ww, hh);

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean clicked = false;

        int action = event.getAction();
        Log.d("LotteryView", "onTouchEvent: action" + action);
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Counts cards tested before a hit; with no hit it ends equal to the list size, so
                // it equals 4 only when the center card was hit.
                int index = 0;
                if (cardPositions != null) {
                    // 遍历所有卡片坐标，检查点击事件
                    for (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> position : cardPositions) {
                        // Strict comparisons exclude points exactly on a card's edge.
                        if (x > position.first.first && x < position.first.second &&
                                y > position.second.first && y < position.second.second) {
                            clicked = true;
                            break; // 命中即跳出循环
                        }
                        index++;
                    }
                }

                if (clicked && index == 4) {
                    // A press counts only when no run is pending and drawEnabled is false;
                    // luckyClicked is set even when the listener is not called.
                    if (!luckyClicked && !drawEnabled) {
                        luckyClicked = true;
                        // 抽奖
                        if (repeatMode || lotteryInvalidateTimes == 0) {
                            if (luckyClickListener != null) {
                                luckyClickListener.onLuckyClick();
                            }
                        }
                    }
                    Log.d("LotteryView", "onTouchEvent: " + lotteryInvalidateTimes);
                    Log.d("LotteryView", "onTouchEvent:getmLuckNum " + getmLuckNum());
                }
                break;

        }
        // Returns true for every action so the view keeps receiving the rest of each gesture,
        // although only ACTION_DOWN is handled.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the frame loop and resets the step counter so a reattached view starts idle;
        // animationFinished and luckyClicked keep their values.
        animating = false;
        invalidateInnerCardCount = 0;
        repeatMode = false;
    }

    private int measureTextWidth(String text, Paint paint) {
        // Throws on a null string because text.length() is read first.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    public int getmLuckNum() {
        return luckNum;
    }

    public void setmLuckNum(int mLuckNum) {
        this.luckNum = mLuckNum;
    }

    public void setOnLotteryFinishCallBack(LotteryFinishCallback finishCallBack) {
        lotteryFinishCallBack = finishCallBack;
    }

    // 点击事件回调接口
    public interface LuckyClickListener {
        void onLuckyClick();
    }

    // 轮盘状态回调接口
    public interface LotteryFinishCallback {
        void onLotteryFinish();
    }

    /**
     * Ends a run: clears the step so the next run starts at card 0, clears loopPending, then waits
     * one second before reporting completion.
     */
    final class LotteryEndTask implements Runnable {
        int times;

        public LotteryEndTask(int times) {
            this.times = times;
        }

        @Override
        public final void run() {
            invalidateInnerCardCount = 0;
            loopPending = false;
            // A 1000 ms timer with a 1000 ms interval serves as a one-second delay; onTick does
            // nothing.
            CountDownTimer timer = new CountDownTimer(1000, 1000) {
                @Override
                public final void onTick(long s) {
                }

                @Override
                public final void onFinish() {
                    // animationFinished and luckyClicked change only when the run was not already
                    // marked finished; the finish callback fires either way.
                    if (!animationFinished) {
                        animationFinished = true;
                        luckyClicked = false;
                    }
                    if (lotteryFinishCallBack != null) {
                        lotteryFinishCallBack.onLotteryFinish();
                    }
                }
            };
            timer.start();
        }
    }
}
