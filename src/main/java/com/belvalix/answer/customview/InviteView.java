/*
 * Renders an invite panel from an InviteEntity. setData hides the whole view when given null;
 * otherwise it toggles the claim-code, locked and invitees sections, then bindInvite fills the
 * texts and puts the invite-code item in one of three states. The click listeners set up in the
 * constructor all read the shared inviteEntity field, and most of them return early until setData
 * has stored a non-null entity. While a countdown runs, a CountDownTimer writes the remaining
 * seconds back into that entity. When it finishes it rebinds, and the item drops out of the
 * counting state.
 */
package com.belvalix.answer.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.CountDownTimer;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.me.invite.InviteAdapter;
import com.belvalix.answer.home.me.invite.InviteEntity;

import java.util.List;

import app.util.CountdownFormatter;
import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.Logger;

public class InviteView extends LinearLayout {

    public ImageView inviteNowGuide;
    /**
     * Shared by setData, bindInvite and every click listener, and mutated by the countdown timer
     * through setDownTime, so listeners always see the latest remaining seconds.
     */
    InviteEntity inviteEntity;
    private LinearLayout inviteesLayout, inviteFriendsLayout, amazonCodeLayout;
    private RecyclerView inviteesRecycler;
    private TextView inviteesText, inviterText, unlockTip, inviteDownTime, notEnteredText, luckySongsUser, inviteCode, amazonCode;
    private TextView instructionsTip, inviteTip;
    private RelativeLayout inviteItemLayout;
    private ImageView rightIcon, copyAmazonCodeIcon, inviteFriendsIcon;
    private InviteAdapter inviteAdapter;
    private List<InviteEntity.Invitees> invitees;
    /**
     * At most one timer is kept. Both setData and bindInvite cancel and clear it before any new
     * timer can be created.
     */
    private CountDownTimer countDownTimer;

    public InviteView(Context context) {
        this(context, null);
    }

    public InviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly, so each
        // findViewById below searches inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.invite_layout, this);
        unlockTip = view.findViewById(R.id.tv_unlock_tip);
        inviteFriendsLayout = view.findViewById(R.id.layout_invite_friends);
        inviteTip = view.findViewById(R.id.tv_invite_tip);
        inviteesLayout = view.findViewById(R.id.layout_invitees);
        instructionsTip = view.findViewById(R.id.tv_instructions_tip);
        inviteCode = view.findViewById(R.id.tv_invite_code);
        inviteFriendsIcon = view.findViewById(R.id.iv_invite_friends);
        inviteItemLayout = view.findViewById(R.id.layout_invite_item);
        inviteDownTime = view.findViewById(R.id.tv_invite_down_time);
        notEnteredText = view.findViewById(R.id.tv_not_entered);
        luckySongsUser = view.findViewById(R.id.tv_lucky_songs_user);
        rightIcon = view.findViewById(R.id.iv_right_icon);
        inviteesRecycler = view.findViewById(R.id.layout_invitees_recycler);
        inviteNowGuide = view.findViewById(R.id.iv_invite_now_guide);
        inviteesText = view.findViewById(R.id.tv_invitees);
        inviterText = view.findViewById(R.id.tv_inviter);
        amazonCode = view.findViewById(R.id.tv_amazon_code);
        copyAmazonCodeIcon = view.findViewById(R.id.iv_copy_amazon_code);
        amazonCodeLayout = view.findViewById(R.id.layout_amazon_code);
        inviterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteEntity == null) {
                    return;
                }
                DialogHelper.showInviterRule(getContext(), inviteEntity.getInviterDesc());
            }
        });
        inviteesText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteEntity == null) {
                    return;
                }
                DialogHelper.showInviterRule(getContext(), inviteEntity.getInviteesDesc());
            }
        });
        this.inviteItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteEntity == null) {
                    return;
                }
                // The code dialog opens only when no inviter is set and downTime is still
                // positive, which is the same condition that makes bindInvite show the countdown
                // state.
                if (!TextUtils.isEmpty(inviteEntity.getInviterId())) {
                    return;
                }
                if (inviteEntity.getDownTime() <= 0) {
                    return;
                }
                DialogHelper.showInviteCodeDialog(getContext());
            }
        });
        inviteFriendsIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View param1View) {
                // The event is reported before the null check, so it is sent even before any data
                // has been bound.
                EventTracker.reportEvent("b_invite_click", null);
                if (inviteEntity == null) {
                    return;
                }
                // Tapping the share icon also hides the guide arrow that showInviteGuide may have
                // made visible.
                if(inviteNowGuide != null){
                    inviteNowGuide.setVisibility(View.GONE);
                }

                shareInvite(getContext(), inviteEntity.getInviteDesc());
            }
        });
        inviteCode.setOnClickListener(new OnClickListener() {
            public void onClick(View param1View) {
                EventTracker.reportEvent("b_invite_code_click", null);
                if (inviteEntity == null) {
                    return;
                }
                // The clipboard service and the toast use the application context rather than this
                // view's context.
                ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getContext().getSystemService("clipboard");
                ClipData clipData = ClipData.newPlainText("Label", inviteEntity.getInviteCode());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(BaseApplication.getContext(), getResources().getString(R.string.clipboard), Toast.LENGTH_SHORT).show();

            }
        });
        copyAmazonCodeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteEntity == null) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getContext().getSystemService("clipboard");
                // Copies the claim code, whose row setData shows only when the code is non-empty.
                ClipData clipData = ClipData.newPlainText("Label", inviteEntity.getClaim_code());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(BaseApplication.getContext(), getResources().getString(R.string.clipboard), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Shows the invite-now guide: a tap on it shares the invite, and it hides itself after 3 s.
     */
    public void showInviteGuide() {
        if (inviteNowGuide == null) {
            return;
        }
        inviteNowGuide.setVisibility(View.VISIBLE);
        inviteNowGuide.setOnClickListener(new InviteGuideShareListener(this));
        // The hide task is posted on this view with a 3000 ms delay.
        postDelayed(new InviteGuideHideTask(this), 3000);
    }

    /**
     * Being static, this can be called without a bound InviteView. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work from a context that is not an Activity. The system chooser receives desc
     * as plain text.
     */
    public static void shareInvite(Context context, String desc) {
        Intent wechatIntent = new Intent(Intent.ACTION_SEND);
        wechatIntent.setType("text/plain");
        wechatIntent.putExtra(Intent.EXTRA_TEXT, desc);
        wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wechatIntent);
    }

    public void setData(InviteEntity inviteEntity) {
        try {
            // Cancelling first stops an earlier timer from writing into the previous entity and
            // rebinding it after the data has been replaced.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            this.inviteEntity = inviteEntity;
            // A null entity hides the whole panel and leaves the listeners as no-ops, because they
            // all return on a null inviteEntity.
            if (inviteEntity == null) {
                setVisibility(GONE);
                return;
            }
            if (!TextUtils.isEmpty(inviteEntity.getClaim_code())) {
                amazonCodeLayout.setVisibility(VISIBLE);
            } else {
                amazonCodeLayout.setVisibility(GONE);
            }
            // When locked, only the unlock tip is shown. bindInvite still runs afterwards, so
            // texts and the timer are prepared either way.
            if (!inviteEntity.isUnlock()) {
                unlockTip.setVisibility(VISIBLE);
                inviteFriendsLayout.setVisibility(GONE);
                inviteesLayout.setVisibility(GONE);
            } else {
                unlockTip.setVisibility(GONE);
                inviteFriendsLayout.setVisibility(VISIBLE);
                // The invitees section appears only for a non-empty list. For example, an unlocked
                // entity with zero invitees still shows the invite-friends row.
                if (inviteEntity.getInvitees() != null && inviteEntity.getInvitees().size() > 0) {
                    inviteesLayout.setVisibility(VISIBLE);
                } else {
                    inviteesLayout.setVisibility(GONE);
                }
            }
            bindInvite(inviteEntity);
        } catch (Exception ignored) {

        }
    }


    /**
     * Picks one of three item states. A positive downTime with no inviter id gives the countdown
     * state with a ticking timer. No inviter id and no time left gives the not-entered state. A
     * present inviter id shows that id with the right arrow. It then feeds a non-empty invitees
     * list to the recycler.
     */
    private void bindInvite(InviteEntity inviteEntity) {
        unlockTip.setText(inviteEntity.getLocksTips());
        instructionsTip.setText(inviteEntity.getInstructionTips());
        inviteTip.setText(inviteEntity.getInviteTips());
        inviteCode.setText("Copy code : " + inviteEntity.getInviteCode());
        amazonCode.setText(inviteEntity.getClaim_code());
        if (inviteEntity.getDownTime() > 0 && TextUtils.isEmpty(inviteEntity.getInviterId())) {
            inviteItemLayout.setBackgroundResource(R.drawable.shape_entered_bg);
            notEnteredText.setVisibility(GONE);
            inviteDownTime.setVisibility(VISIBLE);
            luckySongsUser.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
            // The prefix text is followed by the formatted time wrapped in a font tag, and
            // Html.fromHtml turns that into coloured styled text.
            String format = getResources().getString(R.string.referral_code_down) +
                    " <font color='#F18739'>" + CountdownFormatter.formatCountdownWithZeroHour(inviteEntity.getDownTime()) + "</font>";
            inviteDownTime.setText(Html.fromHtml(format));

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // For example, a downTime of 90 builds a 90000 ms timer that ticks every 1000 ms.
            int downTime = inviteEntity.getDownTime();

            // Counts the remaining seconds down and rebinds once the time is up.
            countDownTimer = new CountDownTimer(downTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 89,400 ms left becomes 89, and that value is
                    // written back into the entity as well as displayed.
                    int timeLeft = (int) (millisUntilFinished / 1000);
                    Logger.logDebugWithTag("inviteView", "timeLeft=" + timeLeft);
                    inviteEntity.setDownTime(timeLeft);
                    // A tick with less than one second left stores 0 but keeps the previous text,
                    // and onFinish then redraws the item.
                    if (timeLeft <= 0) {
                        return;
                    }
                    String format = getResources().getString(R.string.referral_code_down) + " <font color='#F18739'>" +
                            CountdownFormatter.formatCountdownWithZeroHour(timeLeft) + "</font>";
                    inviteDownTime.setText(Html.fromHtml(format));
                }

                @Override
                public void onFinish() {
                    // Setting 0 before rebinding makes the first branch fail, so an entity with no
                    // inviter id moves to the not-entered state. From then on the item's click
                    // listener also stops opening the code dialog.
                    inviteEntity.setDownTime(0);
                    bindInvite(inviteEntity);
                }
            };
            countDownTimer.start();
        } else if (TextUtils.isEmpty(inviteEntity.getInviterId())) {
            inviteItemLayout.setBackgroundResource(R.drawable.shape_not_entered_bg);
            notEnteredText.setVisibility(VISIBLE);
            inviteDownTime.setVisibility(GONE);
            luckySongsUser.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
        } else {
            inviteItemLayout.setBackgroundResource(R.drawable.shape_not_selected_bg);
            notEnteredText.setVisibility(GONE);
            inviteDownTime.setVisibility(GONE);
            luckySongsUser.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            // The inviter id is passed through Html.fromHtml, so any markup inside it is rendered
            // rather than shown literally.
            luckySongsUser.setText(Html.fromHtml(inviteEntity.getInviterId()));
        }
        // A null or empty list leaves the recycler and its adapter as they were. setData hides
        // their section in that case.
        if (inviteEntity.getInvitees() != null && inviteEntity.getInvitees().size() > 0) {
            invitees = inviteEntity.getInvitees();
            // The adapter and layout manager are created on the first non-empty list only. Later
            // lists are handed to the existing adapter through setData.
            if (null == inviteAdapter) {
                inviteAdapter = new InviteAdapter(getContext(), invitees);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                inviteesRecycler.setLayoutManager(layoutManager);
                inviteesRecycler.setAdapter(inviteAdapter);
            } else {
                inviteAdapter.setData(invitees);
            }
        }
    }
}
