/*
 * Moves message rows across the screen in a loop. showMessage inflates a row from barrage_view
 * with an icon and HTML text, puts it in a random row that differs from the last one, adds it as a
 * child and stores it in barrageViews at the given slot. show fades the layer in and, on its first
 * call, posts one handler message per slot, staggered by interval. Each message animates that
 * slot's view across the screen width plus its own width; when the animation ends the view is
 * removed, refilled from messages and scheduled again. onLayout parks children just off screen on
 * the starting edge, and reset stops the animations and queued messages.
 */
package com.belvalix.answer.customview;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.util.ImageLoader;

/**
 * 弹幕视图
 */
public class BarrageView extends RelativeLayout {

    private Context context;

    public int rowCount = 4;//允许的行数
    /**
     * One entry is picked at random for each pass; with a single entry every pass takes 9000 ms.
     */
    private int[] durations = new int[]{9000};//内容随机停留时间
    /**
     * Delay in ms between passes of one slot, and the stagger between slots on the first show.
     */
    private int interval = 6000;//循环显示时间间隔
    /**
     * Indexed by row, so it needs at least rowCount entries.
     */
    public int[] rowHeights = new int[]{50, 60, 50, 60};//行高
    private XCDirection direction = XCDirection.FROM_RIGHT_TO_LEFT;//方向
    private int screenWidth;
    /**
     * One view per slot, indexed by the slot number that is also the handler message's what.
     */
    public List<View> barrageViews;//弹道数据


    /**
     * Only element 0 is used, by message what -1, which animates it once and removes it without a
     * refill.
     */
    public List<View> pendingViews;//等待的数据
    public Random random;


    public enum XCDirection {
        FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT
    }

    public enum XCAction {
        SHOW, HIDE
    }


    public BarrageView(Context context) {
        this(context, null, 0);
    }


    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        screenWidth = getScreenWidth();

        barrageViews = new ArrayList<>();
        pendingViews = new ArrayList<>();
        random = new Random();


    }


    public void setDirection(XCDirection direction) {
        this.direction = direction;
    }


    /**
     * Pool the refill draws from; it must be non-empty whenever a slot's animation ends.
     */
    public List<QuestionEntity.ScrollMsgListBean> messages;


    /**
     * Bound to the Looper of the thread that constructs this view.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what == -1 moves the first pending view; any other value is an index into
            // barrageViews.
            if (msg.what == -1) {
                if (direction == XCDirection.FROM_RIGHT_TO_LEFT) {
                    // Moving by screen width plus the view's own width carries it from just past
                    // one edge, where onLayout parks it, to just past the other. For a 1080 px
                    // screen and a 300 px view the move is -1380 px.
                    currentAnimator = pendingViews.get(0).animate().translationXBy(-(screenWidth + pendingViews.get(0).getWidth()));
                } else {
                    currentAnimator = pendingViews.get(0).animate().translationXBy(screenWidth + pendingViews.get(0).getWidth());
                }
            } else {
                if (direction == XCDirection.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = barrageViews.get(msg.what).animate().translationXBy(-(screenWidth + barrageViews.get(msg.what).getWidth()));
                } else {
                    currentAnimator = barrageViews.get(msg.what).animate().translationXBy(screenWidth + barrageViews.get(msg.what).getWidth());
                }
            }

            // A new Random seeded by the clock is made on each message; nextInt(100) %
            // durations.length gives the index.
            int index = new Random(System.currentTimeMillis()).nextInt(100) % durations.length;
            currentAnimator.setDuration(durations[index]);
            currentAnimator.setInterpolator(new LinearInterpolator());


            // Copied to a final local so the listener can tell which slot finished.
            final int what = msg.what;
            currentAnimator.setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (what == -1) {
                        removeView(pendingViews.get(0));


                        return;
                    }

                    // The finished view is dropped and a random message refills the same slot
                    // through showMessage with isReplace true. The slot is then posted again after
                    // interval, so each slot keeps looping until reset removes its messages.
                    removeView(barrageViews.get(what));


                    // With 7 messages, nextInt(100) gives 0 to 99 and % 7 maps that onto 0 to 6.
                    int index = random.nextInt(100) % messages.size();
                    QuestionEntity.ScrollMsgListBean message = messages.get(index);

                    showMessage(what, message, true);
                    handler.sendEmptyMessageDelayed(what, interval);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });


            currentAnimator.start();
        }
    };
    /**
     * Row of the previous message, which showMessage never reuses for the next one, so rowCount
     * must be at least 2 for its row loop to end.
     */
    public int lastRow = 0;


    /**
     * isReplace true overwrites slot what; false inserts at what and shifts later slots, so what
     * may not exceed the list's size.
     */
    public void showMessage(int what, QuestionEntity.ScrollMsgListBean message, boolean isReplace) {


        View layoutView = View.inflate(getContext(), R.layout.barrage_view, null);

        ImageView img_icon = (ImageView) layoutView.findViewById(R.id.img_icon);
        TextView tv_info = (TextView) layoutView.findViewById(R.id.tv_info);

        tv_info.setText(Html.fromHtml(message.getMsg()));
        // The head image is loaded and tinted with the given color.
        ImageLoader.loadImageTinted(img_icon, message.getHead(), "#ffffff");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 选一个与上一次不同的行
        int row = random.nextInt(100) % rowCount;
        // Draws again until the row differs from lastRow.
        while (row == lastRow) {
            row = random.nextInt(100) % rowCount;
        }

        // The vertical offset is the row's height times the row number. For example, rowHeights[2]=50
        // with row 2 gives a top margin of 100.
        layoutParams.topMargin = rowHeights[row] * row;
        lastRow = row;
        layoutView.setLayoutParams(layoutParams);

        layoutView.setPadding(40, 2, 40, 2);


        // Adding the view triggers layout. Its left margin is 0, so onLayout parks it off screen
        // on the side it starts from.
        addView(layoutView);

        if (isReplace) {
            barrageViews.set(what, layoutView);
        } else {
            barrageViews.add(what, layoutView);
        }


    }

    /**
     * Set back to true by reset, so the next show schedules the slots again.
     */
    boolean firstShow = true;
    public boolean shown = false;
    ViewPropertyAnimator currentAnimator;


    /**
     * 显示动画
     */
    public void show() {

        // action is fixed to SHOW, giving a 1000 ms fade from transparent to opaque that leaves
        // the layer VISIBLE.
        final XCAction action = XCAction.SHOW;
        AlphaAnimation alphaAnimation;

        if (action == XCAction.HIDE) {
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
        } else {
            alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1000);
        }
        startAnimation(alphaAnimation);


        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (action == XCAction.HIDE) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Only slots already in barrageViews are scheduled, so showMessage must fill them first.
        // Slot 0 starts after 1500 ms and slot i after interval * i, so with 6000 ms slots 1, 2
        // and 3 start at 6, 12 and 18 seconds.
        if (firstShow) {
            for (int i = 0; i < barrageViews.size(); i++) {
                if (i == 0) {
                    handler.sendEmptyMessageDelayed(i, 1500);
                } else {
                    handler.sendEmptyMessageDelayed(i, interval * i);
                }

            }
            firstShow = false;
        }

        shown = true;


    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal layout, each child without a positive left margin is moved fully off
        // screen: left of 0 for left to right, past screenWidth otherwise. Its top margin gives
        // its vertical place.
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);


            LayoutParams childLp = (LayoutParams) child.getLayoutParams();

            if (childLp.leftMargin <= 0) {

                if (direction == XCDirection.FORM_LEFT_TO_RIGHT) {
                    child.layout(-child.getMeasuredWidth(), childLp.topMargin, 0, childLp.topMargin + child.getMeasuredHeight());
                } else {
                    child.layout(screenWidth, childLp.topMargin, screenWidth + child.getMeasuredWidth(), childLp.topMargin + child.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Width in pixels of the default display, read only in the constructor.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Hides the layer, cancels both kinds of animation on every slot view and removes each slot's
     * queued handler message. Slot views stay as children and in barrageViews; pending views are
     * detached from the layout but stay in their list.
     */
    public void reset() {
        setVisibility(GONE);
        for (int i = 0; i < barrageViews.size(); i++) {
            if (barrageViews.get(i).animate() != null) {
                barrageViews.get(i).animate().cancel();
            }
            if (barrageViews.get(i).getAnimation() != null) {
                barrageViews.get(i).getAnimation().cancel();
            }
            barrageViews.get(i).clearAnimation();
            handler.removeMessages(i);
        }

        for (int i = 0; i < pendingViews.size(); i++) {
            if (pendingViews.get(i).animate() != null) {
                pendingViews.get(i).animate().cancel();
            }
            if (pendingViews.get(i).getAnimation() != null) {
                pendingViews.get(i).getAnimation().cancel();
            }
            pendingViews.get(i).clearAnimation();
            removeView(pendingViews.get(i));


        }
        firstShow = true;
        shown = false;
    }


}
