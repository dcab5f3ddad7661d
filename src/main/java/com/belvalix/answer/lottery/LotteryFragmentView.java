/*
 * Draws a fixed-size 3×3 grid of prize cards whose center cell serves as the draw button, and
 * steps a highlight frame around the eight outer cells. A tap that starts and ends on the center
 * without passing the touch slop calls the click listener. onDraw reads the public fields
 * animating and lotteryInvalidateTimes, and animating is only ever set to true from outside this
 * class. While animating, each onDraw advances invalidateCardCount and schedules the next frame
 * 100 ms later, until the count equals lotteryInvalidateTimes. DelayedFinisher then waits 300 ms
 * plus a one-second timer before it marks the run stopped and calls finishCallback.
 */
package com.belvalix.answer.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConfig;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.ToastUtils;

public class LotteryFragmentView extends View {

    /**
     * Pixel size of the default display; only the shorter side is used, to size the view.
     */
    private int screenWidth;

    private int screenHeight;

    private int viewWidth;

    private int viewHeight;

    // 里面的文字 字体大小
    private float innerTextSize ;
    // 里面的文字（红包） 字体大小
    private float innerTextBottomSize ;

    /**
     * Horizontal gap between columns; it also takes part in the centering that gives marginLeft.
     */
    private int cardGapH;

    /**
     * Vertical gap added once per row, including above the first row, because drawCards multiplies
     * it by row + 1.
     */
    private int cardGapV ;

    /**
     * Inset that centers three fragment_phone_bg widths plus two gaps; drawCards also uses it as
     * the top inset, and it becomes targetPaint's stroke width.
     */
    private int marginLeft ;

    private int cardWidth ;

    // 里面文字（现金，金币） 字体颜色
    private int innerTextColor;

    // 里面文字 选中 字体颜色
    private int bottomItemOnColor;

    // 文字（红包）字体颜色
    private int innerText2Color;

    // 外圈背景颜色
    private int outerCircleColor ;

    /**
     * Static, so once any instance sees density 320 or 480 this becomes 0.9 for every later
     * instance in the process.
     */
    private static float sizeScale = 0.8f;

    public boolean animating = false;

    /**
     * Set after the first drawCards pass so that cardRects is filled only once and later frames do
     * not append duplicates.
     */
    private boolean positionsRecorded = false;

    // 文字宽度的范围
    private Rect textBoundsRect;

    private Paint mPaint;

    private Paint targetPaint;

    // invalidate的次数
    private int invalidateCardCount;

    // 抽奖是否有结果
    public boolean luckEnabled = false;

    // 抽奖动画需要刷新的次数
    public int lotteryInvalidateTimes;

    // 是否动画已经结束
    private boolean animationStopped;

    // 一级的背景图
    private int[] cardBgResIds ;
    // 卡片图
    private int[] cardResIds;

    /**
     * Hit rectangles per cell as ((left, right), (top, bottom)) in view coordinates; a list index
     * equals the cell index only if every cell had a card image on the first pass.
     */
    private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cardRects;
    // 手指按下的Y值
    private float downRawY;
    // 手指按下的X值
    private float downRawX;
    // 手指最后的X值
    private float lastRawX;
    // 手指最后的Y值
    private float lastRawY;

    // 抽奖配置
    private List<FragmentPhoneEntry.DataBean.LuckyInfoListBean> LuckyInfoList=new ArrayList<>();

    // 点击监听
    private LotteryDialogView.LuckyClickListener clickListener;

    // 是否设置了倒计时
    private boolean countdownPending=false;

    private Context context;

    private int lotteryCount;
    // 抽奖次数，默认是3
    public int maxLotteryTimes = 3;

    /**
     * Called from DelayedFinisher's timer once the highlight run has ended.
     */
    public LotteryDialogView.LotteryFinishCallback finishCallback;

    /**
     * When true, a tap on the center does not start a draw.
     */
    private boolean drawEnabled;

    public LotteryFragmentView(Context context) {
        this(context, null);
    }

    public LotteryFragmentView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public LotteryFragmentView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        Logger.logDebugWithTag("dev", ">>>densityDpi " + densityDpi);
        // Raises the static scale for these two densities before viewWidth is computed from it.
        if (densityDpi == 480 || densityDpi == 320) {
            sizeScale = 0.9f;
        }
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics=new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Example: a 1080×2340 screen at scale 0.9 gives viewWidth 972 and viewHeight (int) 1117.8
        // = 1117.
        viewWidth = (int) ((float) (screenWidth < screenHeight ? screenWidth : screenHeight) * sizeScale);
        viewHeight = (int) (1.15 * viewWidth);
        innerTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size_3);
        innerTextBottomSize =context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_bottom_size);
        cardGapH = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank_3);
        cardGapV = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank_4);
        // The bitmap is decoded only to read its width; with viewWidth 972, a width of 280 and a
        // gap of 20, marginLeft is (972 − 840 − 40) / 2 = 46.
        marginLeft = (viewWidth - BitmapFactory.decodeResource(getContext().getResources(), R.drawable.fragment_phone_bg).getWidth() * 3 - cardGapH * 2) / 2;
        cardWidth = ( viewWidth-this.getPaddingLeft()-this.getPaddingRight()-marginLeft*2-cardGapH*4)/3;
        Logger.logDebugWithTag("LotteryView", marginLeft + "    " + this.getPaddingRight() + "   " + this.getPaddingLeft());
        Logger.logDebugWithTag("LotteryView", screenWidth + "   " + BitmapFactory.decodeResource(getContext().getResources(), R.drawable.fragment_draw_bg2).getWidth() + "   " + cardGapH  + "  " + DensityUtil.dp2px(this.context, 40.0F));
        innerTextColor = context.getResources().getColor(R.color.inner_card_text_color);
        bottomItemOnColor = context.getResources().getColor(R.color.bottom_view_item_on);
        innerText2Color= context.getResources().getColor(R.color.inner_card_text2_color);
        outerCircleColor = context.getResources().getColor(R.color.outer_circle_bg_color);
        targetPaint=new Paint();
        targetPaint.setColor(outerCircleColor);
        targetPaint.setAntiAlias(true);
        targetPaint.setStrokeWidth(marginLeft);
        targetPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        textBoundsRect = new Rect();
        cardRects = new ArrayList<>();
    }

    /**
     * 抽奖配置信息
     * @param luckConfs
     */
    public void setLuckConfs(List<FragmentPhoneEntry.DataBean.LuckyInfoListBean> luckConfs){
        // A null or empty list is ignored, so the previously stored entries stay in place.
        if(luckConfs==null||luckConfs.size()<=0){
            return ;
        }
        // The same list instance that drawCards reads is refilled with copies of the caller's
        // references.
        LuckyInfoList.clear();
        LuckyInfoList.addAll(luckConfs);
    }

    public void setOnLuckyClickLinster(LotteryDialogView.LuckyClickListener listener){
        this.clickListener=listener;
    }

    private int luckNum;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always asks for the size computed in the
        // constructor.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("LotteryView", "initResId: " + drawEnabled);
        // Background per cell in row-major order; index 4 is the center button cell, which uses
        // lottery_bg_null.
        if (drawEnabled){
            cardBgResIds = new int[]{
                    R.drawable.fragment_draw_bg2, R.drawable.fragment_draw_bg2, R.drawable.fragment_draw_bg2,
                    R.drawable.fragment_draw_bg2,R.drawable.lottery_bg_null,R.drawable.fragment_draw_bg2,
                    R.drawable.fragment_draw_bg2,R.drawable.fragment_draw_bg2,R.drawable.fragment_draw_bg2};
        }else {
            cardBgResIds = new int[]{
                    R.drawable.fragment_draw_bg2, R.drawable.fragment_draw_bg2, R.drawable.fragment_draw_bg2,
                    R.drawable.fragment_draw_bg2,R.drawable.lottery_bg_null,R.drawable.fragment_draw_bg2,
                    R.drawable.fragment_draw_bg2,R.drawable.fragment_draw_bg2,R.drawable.fragment_draw_bg2};
        }
        // freePhoneFlagII wins over freePhoneFlag; if neither is set, cardResIds keeps its
        // previous value and may stay null, and then drawCards draws no bitmaps.
        if (AppConfig.freePhoneFlagII) {
            cardResIds = new int[] {
                    R.drawable.fragment_phone_bg_12, R.drawable.fragment_red_bg, R.drawable.fragment_phone_bg_12,
                    R.drawable.fragment_phone3_bg, R.drawable.fragment_lottery_btn, R.drawable.fragment_red_bg,
                    R.drawable.fragment_phone2_bg_12, R.drawable.fragment_red_bg, R.drawable.fragment_phone_bg_12};
        } else if (AppConfig.freePhoneFlag) {
            cardResIds = new int[] {
                    R.drawable.fragment_phone_bg, R.drawable.fragment_red_bg, R.drawable.fragment_phone_bg,
                    R.drawable.fragment_phone3_bg, R.drawable.fragment_lottery_btn,R.drawable.fragment_red_bg,
                    R.drawable.fragment_phone2_bg, R.drawable.fragment_red_bg, R.drawable.fragment_phone_bg};
        }

        drawCards(canvas);
        // animationStopped is set only by the finish timer and cleared by reset, so once a run
        // finishes no more frames advance until reset is called.
        if (!animationStopped) {
            if (this.animating){
                if (!countdownPending) {
                    //抽奖动画结束
                    if (invalidateCardCount == lotteryInvalidateTimes) {
                        countdownPending = true;
                        // Requests one more redraw, which does not advance the count because
                        // countdownPending is now set.
                        postInvalidate();
                        postDelayed(new LotteryFragmentView.DelayedFinisher(lotteryInvalidateTimes), 300L);
                        return;
                    }
                    Log.d("LotteryView", "loopInnerRoundCardAnimation: mInvalidateInnerCardCount" + invalidateCardCount);
                    Log.d("LotteryView", "loopInnerRoundCardAnimation: mLotteryInvalidateTimes" + lotteryInvalidateTimes);
                    // Each pass advances one step and schedules the next frame, so the highlight
                    // moves about every 100 ms.
                    ++invalidateCardCount;
                    postInvalidateDelayed(100L);
                }
            }
        }
    }

    private void drawCards(Canvas canvas) {
        for (int i = 0; i < 9 ; i++) {
            Bitmap cardResBitMap = null;
            Bitmap cardRedBitMap = null;
            Bitmap cardFrameBitMap = null;
            boolean isCardPositionSelected = false;
            // Remainders 0–7 select cells 0, 1, 2, 5, 8, 7, 6, 3, i.e. clockwise around the
            // border. Remainder 8 matches no cell, so that frame highlights nothing, and index 4
            // is never selected.
            int j1 =  this.invalidateCardCount % 9;

            if ((j1 == 0 && i == 0) || (j1 == 1 && i == 1) || (j1 == 2 && i == 2) || (j1 == 6 && i == 6) ||
                    (j1 == 3 && i == 5) || (j1 == 4 && i == 8) || (j1 == 5 && i == 7) || (j1 == 7 && i == 3)) {
                isCardPositionSelected = true;
            }
            int cardBgPosX = 0;
            int cardBgPosY = 0;
            if (cardResIds != null && cardResIds[i]!=0) {
                // The highlighted cell draws the frame overlay (frament_draw_bg1) on top of its
                // card instead of the normal background.
                if (animating && isCardPositionSelected){
                    // 获取动画图层
                    cardResBitMap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.frament_draw_bg1);
                    // 获取卡片图层
                    cardRedBitMap = BitmapFactory.decodeResource(getContext().getResources(), cardResIds[i]);
                    // 获取宽高
                    double dw = cardResBitMap.getWidth();
                    double dh = cardResBitMap.getHeight();
                    float W = cardResBitMap.getWidth();
                    float H = cardResBitMap.getHeight();
                    Matrix matrix = new Matrix();
                    // Both scale factors equal 1, so createBitmap returns a bitmap of the same
                    // size as the decoded frame.
                    matrix.postScale((float) dw / W, (float) dh / H);
                    cardFrameBitMap = Bitmap.createBitmap(cardResBitMap, 0, 0, (int) W, (int) H, matrix, true);

                }else {
                    // 获取卡片图层
                    cardRedBitMap = BitmapFactory.decodeResource(getContext().getResources(), cardResIds[i]);
                    // 获取背景图层
                    cardResBitMap = BitmapFactory.decodeResource(getContext().getResources(), cardBgResIds[i]);
                }

                int bitmapHeight = cardRedBitMap.getHeight();

                // Positions come from the card bitmap size. Example: marginLeft 46, width 280, gap
                // 20, column 2 gives x = 46 + 560 + 40 = 646. The center cell is placed 4 dp left
                // of its column start and does not add a gap.
                cardBgPosX = (i == 4) ?
                        marginLeft + cardRedBitMap.getWidth() * (i % 3)-DensityUtil.dp2px(context,4.0F)
                        : marginLeft + cardRedBitMap.getWidth() * (i % 3) + i % 3 * cardGapH;
                cardBgPosY = (i == 4) ?
                        marginLeft + cardRedBitMap.getHeight() * (i / 3) + cardGapV * (i / 3 + 1)+getPaddingTop()
                        : marginLeft + cardRedBitMap.getHeight() * (i / 3) + cardGapV * (i / 3 + 1)+getPaddingTop();

                // The hit rectangle spans the card bitmap, not the background, and starts at
                // cardBgPosX, not at the shifted draw position.
                int endX = cardBgPosX + cardRedBitMap.getWidth();
                int endY = cardBgPosY + cardRedBitMap.getHeight();

                // 中间按钮绘制时向左偏移，点击区域不变
                int drawPosX = cardBgPosX;
                // Because the step mapping never selects index 4, the center is always drawn 3 dp
                // further left than its hit rectangle.
                if (!(animating && isCardPositionSelected) && i == 4) {
                    drawPosX = cardBgPosX -DensityUtil.dp2px(context,3.0F);
                }
                Logger.logDebugWithTag("LotteryView", drawPosX + "   " + cardBgPosY);
                // Only the first pass records rectangles; later frames reuse them for hit testing
                // in onTouchEvent.
                if (!this.positionsRecorded) {
                    this.cardRects.add(new Pair<>(new Pair<>(cardBgPosX, endX), new Pair<>(cardBgPosY, endY)));
                }
                if (animating && isCardPositionSelected){
                    // 画卡片图层
                    canvas.drawBitmap(cardRedBitMap, drawPosX, cardBgPosY, mPaint);
                    // 画动画图层
                    if (cardFrameBitMap!=null) {
                        // The frame is drawn 3 dp up and left of the card so that it surrounds it.
                        canvas.drawBitmap(cardFrameBitMap, drawPosX - DensityUtil.dp2px(context, 3.0F), cardBgPosY - DensityUtil.dp2px(context, 3.0F), mPaint);
                    }
                }else {
                    // 画背景图层
                    canvas.drawBitmap(cardResBitMap, drawPosX, cardBgPosY, mPaint);
                    // 画卡片图层
                    canvas.drawBitmap(cardRedBitMap, drawPosX, cardBgPosY, mPaint);
                }
            }

            // When the list is non-empty it needs at least nine entries, since get(i) runs for
            // every index 0–8. The text also needs cardRedBitMap, so cardResIds must already be
            // set.
            if (LuckyInfoList.size() > 0) {
                if (i != 4) {
                    mPaint.setColor(innerText2Color);
                    mPaint.setFakeBoldText(true);
                    mPaint.setTextSize(innerTextSize);
                    int textW = measureTextWidth(LuckyInfoList.get(i).getLabel(), mPaint);
                    int innerTextPosX = cardBgPosX + (cardRedBitMap.getWidth() - textW) / 2; // 文字根据白色背景居中
                    // The baseline sits one text height above the card's bottom edge;
                    // textBoundsRect was just filled by measureTextWidth.
                    int innerTextPosY = cardBgPosY + cardRedBitMap.getHeight() - textBoundsRect.height();
                    Logger.logDebugWithTag("LotteryView", innerTextPosX + "  " + innerTextPosY + "  text  " + i + "    -----" + LuckyInfoList.get(i).getLabel());
                    canvas.drawText(LuckyInfoList.get(i).getLabel(), innerTextPosX, innerTextPosY, mPaint);
                } else {
                    mPaint.setColor(innerText2Color);
                    mPaint.setFakeBoldText(true);
                    mPaint.setTextSize(innerTextSize);
                    String text = LuckyInfoList.get(i).getLabel();
                    int textW = measureTextWidth(text, mPaint);
                    int textX = cardBgPosX + (cardRedBitMap.getWidth() - textW) / 2 - DensityUtil.dp2px(context,3.0F);
                    // The center label's baseline is 70% of the way down the card, and it is
                    // shifted 3 dp left to match the shifted button image.
                    int textY = (int) (cardBgPosY+cardRedBitMap.getHeight()*0.7);

                    // 中间按钮的文字为浅黄色
                    mPaint.setColor(Color.rgb(255,243,202));
                    Logger.logDebugWithTag("LotteryView", textX + " text " + textY);
                    canvas.drawText(text, textX, textY, mPaint);
                }
            }
        }

        // Set even when nothing was recorded, for example when cardResIds was null, in which case
        // cardRects stays empty.
        this.positionsRecorded = true;
    }

    public void setDraw(boolean draw) {
        this.drawEnabled = draw;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Clears the highlight state and redraws, but leaves isLotteryRunning and
     * lotteryInvalidateTimes alone; resetLuckState handles those.
     */
    public final void reset() {
        this.animating = false;
        invalidateCardCount = 0;
        luckEnabled = false;
        animationStopped = false;
        invalidate();
    }

    /**
     * 进行抽奖过程类的变量重置
     */
    public final void resetLuckState(){
        // Frees the center button for a new tap and zeroes the frame count, which also lets the
        // next tap reach the listener.
        isLotteryRunning=false;
        lotteryInvalidateTimes=0;
    }

    public void setLotteryCount(int lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further stepping after the view leaves the window; animationStopped and
        // countdownPending are left as they are.
        super.onDetachedFromWindow();
        this.animating = false;
        invalidateCardCount = 0;
        this.luckEnabled = false;
    }

    /**
     *
     * @return 抽奖结果，
     */
    public int getmLuckNum() {
        // Only stored by setmLuckNum; this class reads it just for logging.
        return luckNum;
    }

    public void setmLuckNum(int mLuckNum) {
        this.luckNum = mLuckNum;
    }

    public void setOnLotteryFinishCallBack(LotteryDialogView.LotteryFinishCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * 测量文字的宽度
     * @param txt 需测量的文字
     * @param p 文字的画笔
     */
    private int measureTextWidth(String txt, Paint p) {
        // Writes into the shared textBoundsRect as a side effect; drawCards reads its height right
        // after to place the label.
        p.getTextBounds(txt, 0, txt.length(), textBoundsRect);
        return textBoundsRect.width();
    }

    private boolean isLotteryRunning;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        Log.d("LotteryView", "onTouchEvent: action" + action);
        // A touch that misses every rectangle also yields 0, which is treated like cell 0.
        int selectedPosition = 0; // 手指位置
        if (cardRects != null) {
            int index = 0;
            for (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> ret : this.cardRects) {
                // Strict comparisons, so a touch exactly on a rectangle edge misses that cell.
                if (x > ret.first.first && x < ret.first.second && y > ret.second.first && y < ret.second.second) {
                    selectedPosition = index;
                    break;
                }
                ++index;
            }
        }
        int nineSeat = 4;
        switch (action) {
            case MotionEvent.ACTION_DOWN: //按下
                // A down outside the center is consumed but not recorded, so downRawX/Y keep
                // values from an earlier gesture while MOVE still updates the last coordinates.
                if (selectedPosition != nineSeat) return true;
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();

                //获取手指按下的时候的坐标X
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE://移动
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                // 用户抬起的时候，是否有移动，代表是否需要做UP事件
                boolean noMove = Math.abs(this.downRawX-this.lastRawX)<= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(this.downRawY - this.lastRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The up must also land on the center cell; releasing on another cell does
                // nothing.
                if (noMove && selectedPosition == nineSeat) {
                    if (!isLotteryRunning&&!drawEnabled) {
                        // The running flag is set before the listener check, so it stays set even
                        // when the listener is not called. It is cleared only by the finish timer
                        // or resetLuckState.
                        isLotteryRunning = true;
                        // The listener runs only when a result is enabled or no run has been
                        // configured yet (lotteryInvalidateTimes is 0).
                        if(luckEnabled||lotteryInvalidateTimes==0){
                            if(clickListener!=null){
                                clickListener.onLuckyClick();
                            }
                        }
                    }else if(isLotteryRunning) {
                        // A tap during a run only shows this toast; a tap while drawEnabled is
                        // true and nothing is running does nothing.
                        ToastUtils.show(BaseApplication.getContext(), "正在开奖，请稍后～");
                    }
                    Log.d("LotteryView", "onTouchEvent: "+lotteryInvalidateTimes);
                    Log.d("LotteryView", "onTouchEvent:getmLuckNum "+getmLuckNum());
                }
                break;
        }
        // Every event is consumed, including those outside the center, so touches do not pass to
        // views underneath.
        return true;
    }

    /**
     * 动画结束后延时通知抽奖完成
     */
    final class DelayedFinisher implements Runnable {
        /**
         * Receives lotteryInvalidateTimes at posting time; run does not read it.
         */
        int position;

        public DelayedFinisher(int position) {
            this.position = position;
        }

        @Override
        public final void run() {
            // Zeroes the step count and clears the pending flag so the next run starts from cell
            // 0.
            invalidateCardCount = 0;
            countdownPending = false;
            // A single one-second timer; onTick is empty, and only onFinish does any work.
            CountDownTimer finishDelay = new CountDownTimer(1000L, 1000L) {
                @Override
                public final void onFinish() {
                    // Setting animationStopped halts stepping in onDraw, and clearing
                    // isLotteryRunning lets the center accept a new tap.
                    if (!animationStopped) {
                        animationStopped = true;
                        isLotteryRunning=false;
                    }
                    // The callback fires on every timer finish, even when the run was already
                    // marked stopped.
                    if(finishCallback!=null){
                        finishCallback.onLotteryFinish();
                    }
                }

                @Override
                public final void onTick(long l) {
                }
            };
            finishDelay.start();
        }
    }

}
