/*
 * Shows a reward dialog screen with a feed ad inside it. startAdDialogActivity keeps the callback
 * in a static field and passes the JSON, message, video flag and source as intent extras. onCreate
 * sizes the ad container from the screen width, starts an endless spin on one image, and fills the
 * texts and header image through initData. It then places the feed ad for RewardAdManager's slot
 * into the container. onDestroy releases that ad and stops the spin.
 */
package com.belvalix.answer.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionFeedAd;
import com.belvalix.answer.customview.BtnsView;
import com.belvalix.answer.entity.AdDialogData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.EventTracker;
import app.util.HtmlUtils;
import app.util.SpanTagHandler;
import app.util.Logger;
import app.util.RewardAdManager;

public class AdDialogActivity extends AppBoxBaseActivity {
    private LinearLayout adContentView;
    private UnionFeedAd unionFeedAd;
    private Button go_detail;
    private ImageView maskImg;

    private static float DEFAULT_SIZE_FACTOR = 0.79f;

    private static float DEFAULT_HEIGHT_SIZE_FACTOR = 0.37f;
    /**
     * Static, so it is shared by every instance; each call to startAdDialogActivity replaces the
     * value before the screen starts.
     */
    public static DialogCallBack mDialogCallBack;
    private int mSelfTotalWidth;
    private int mSelfTotalHeight;
    private int mScreenWidth;
    private int mScreenHeight;

    private AdDialogData dialogData;

    private ImageView imgType;
    private TextView desc;
    private TextView title;
    private TextView title2;
    private BtnsView btns;
    private ImageView img_run;

    private String TAG = "AdDialogActivity";
    @Override
    public String getPageId() {
        return "p_ad_page";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // Ad width is the screen width minus 60 pixels, e.g. 1080 gives 1020.
        mSelfTotalWidth = mScreenWidth - 60;
        // The int cast truncates, e.g. 2340 * 0.37 = 865.8 gives 865.
        mSelfTotalHeight = (int) (screenHeight * DEFAULT_HEIGHT_SIZE_FACTOR);



        // These keys must match the ones written in startAdDialogActivity; a launch without them
        // yields null strings and false.
        String json = getIntent().getStringExtra("json");
        String strMessageInfo = getIntent().getStringExtra("strMessageInfo");
        boolean isLookVideo = getIntent().getBooleanExtra("isLookVideo",false);
        String from = getIntent().getStringExtra("from");

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.ad_dialog_activity);

        imgType = findViewById(R.id.img_type);
        img_run = findViewById(R.id.img_run);
        desc = findViewById(R.id.desc);
        title = findViewById(R.id.title);
        btns = findViewById(R.id.btns);

        go_detail = findViewById(R.id.go_detail);
        title2 = findViewById(R.id.title2);
        adContentView = findViewById(R.id.ad_view);
        maskImg = findViewById(R.id.mask_img);

        // One params object serves both the ad container and the mask, so both get the same width
        // and are centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSelfTotalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContentView.setLayoutParams(params);
        maskImg.setLayoutParams(params);

        // Turns about its own centre once every 2000 ms; a repeat count of -1 repeats without end,
        // and the linear interpolator keeps the speed even. onDestroy clears it.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(2000);
        ra.setRepeatCount(-1);
        ra.setInterpolator(new LinearInterpolator());
        img_run.startAnimation(ra);
        // Texts are filled before the ad loads; initData can return early and leave the layout's
        // own texts and header image in place.
        initData(json,strMessageInfo,isLookVideo,from);

        RewardAdManager manager = RewardAdManager.getInstance();
        // loadFeedAd can return null, in which case the container keeps what the layout put in it.
        unionFeedAd = AdUnionTool.getAdTool().getAdManager().loadFeedAd(manager.adSlot);
        List<View> viewList = new ArrayList<>();
        // go_detail is handed to the ad as its click view, so taps on that button go to the ad.
        viewList.add(go_detail);

        if (unionFeedAd != null) {
            Logger.logDebugWithTag("dev","unionFeedAd.getView().getHeight()" +unionFeedAd.getView().getHeight());
            // Existing children are cleared only when an ad exists, so the ad view becomes the
            // container's only child.
            adContentView.removeAllViews();
            unionFeedAd.setClickViews(viewList);
            adContentView.addView(unionFeedAd.getView());
            unionFeedAd.render();
        }
    }

    /**
     * Fills the dialog from one of two sources: fixed texts plus strMessageInfo when json is
     * empty, or fields parsed from json into AdDialogData. Each path that does not return early
     * reports u_show_ad_dialog with dialogType and strTitleInfo, then picks the header image from
     * the resulting dialogType.
     */
    public void initData(String json,String strMessageInfo, boolean isLookVideo,String from) {
        Logger.logDebugWithTag(TAG,"json>>>>"+json);
        int dialogType = 0;
        // Covers both null and "" json. Both branches set dialogType to 1, and the event's
        // dialogType here carries from rather than a number.
        if (TextUtils.isEmpty(json)) {
            btns.setPluginData(from,isLookVideo,this);
            if (isLookVideo) {
                dialogType = 1;
                desc.setText("奖励已翻倍");
                HashMap<String, String> params = new HashMap<>();
                params.put("dialogType", from);
                params.put("strTitleInfo", "奖励已翻倍");
                EventTracker.reportEvent("u_show_ad_dialog",params);
            } else {
                dialogType = 1;
                desc.setText("获得奖励");
                HashMap<String, String> params = new HashMap<>();
                params.put("dialogType", from);
                params.put("strTitleInfo", "获得奖励");
                EventTracker.reportEvent("u_show_ad_dialog",params);
            }
            // strMessageInfo is rendered as HTML, with SpanTagHandler handling tags the framework
            // does not know.
            title.setText(HtmlUtils.fromHtml(strMessageInfo, new SpanTagHandler()));

        } else {
            dialogData = new Gson().fromJson(json, AdDialogData.class);
            // Gson gives null for JSON that is the literal null; returning here skips the event
            // and the header image.
            if (dialogData == null) return;
            dialogType = dialogData.getDialogType();
            HashMap<String, String> params = new HashMap<>();
            params.put("dialogType", String.valueOf(dialogType));
            params.put("strTitleInfo", dialogData.getStrTitleInfo());
            EventTracker.reportEvent("u_show_ad_dialog",params);

            btns.setButtons(dialogData.getPBtnsInfo(), this);
            // An empty title keeps desc visible with a fixed text; otherwise the title is rendered
            // as HTML.
            if (TextUtils.isEmpty(dialogData.getStrTitleInfo())) {
                desc.setText("获得奖励");
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(HtmlUtils.fromHtml(dialogData.getStrTitleInfo(), new SpanTagHandler()));
            }
            // Empty optional fields set their views to GONE, so they take no space in the layout.
            if (TextUtils.isEmpty(dialogData.getStrMessageInfo())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(HtmlUtils.fromHtml(dialogData.getStrMessageInfo(), new SpanTagHandler()));
            }

            if (TextUtils.isEmpty(dialogData.getStrGameGetInfo())) {
                title2.setVisibility(View.GONE);
            } else {
                title2.setVisibility(View.VISIBLE);
                title2.setText(HtmlUtils.fromHtml(dialogData.getStrGameGetInfo(), new SpanTagHandler()));
            }

        }

        // Values 1 to 10 choose a header drawable; any other value, including 0, leaves imgType's
        // background as the layout set it.
        switch (dialogType) {
            case 1:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips1);
                break;
            case 2:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips2);
                break;
            case 3:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips3);
                break;
            case 4:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips4);
                break;
            case 5:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips5);
                break;
            case 6:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips6);
                break;
            case 7:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips1);
                break;
            case 8:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips8);
                break;
            case 9:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips9);
                break;
            case 10:
                imgType.setBackgroundResource(R.drawable.dialog_title_tips10);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unionFeedAd is null when loadFeedAd returned none, so release is guarded.
        if (unionFeedAd != null) {
            unionFeedAd.release();
        }
        if (img_run != null) {
            img_run.clearAnimation();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // the back key is swallowed so the dialog cannot be dismissed
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stores the callback before starting the screen, so it is in place by the time onCreate runs.
     */
    public static void startAdDialogActivity(Context context, String json, String strMessageInfo,
                                             DialogCallBack dialogCallBack, boolean isLookVideo,String from) {
        mDialogCallBack = dialogCallBack;
        Intent intent = new Intent(context, AdDialogActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("strMessageInfo", strMessageInfo);
        intent.putExtra("isLookVideo", isLookVideo);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
    public interface DialogCallBack {
    }
}
