/*
 * Shows the scratch-card home list and picks one of three row layouts from each item's id: "title"
 * gives a header with a countdown, "bottom" gives a footer line, and any other id gives a tappable
 * card. Items come from the shared CommonDataLoader and are cast to ScratchCardInfoBean on every
 * bind. The header starts a single adapter-wide CountDownTimer that lowers countDown once a
 * second, rebinds the whole list on every tick and sends "update_home" when the count reaches
 * zero. A card tap opens LotteryScratchActivity directly, or, while the video flag set through
 * setScratch_card_is_video is on, first plays a reward ad and asks the server before opening it.
 * isClick and scratch_card_is_video are shared by all card rows, so one pending ad blocks every
 * card.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.belvalix.answer.home.joy.LotteryScratchActivity;
import com.belvalix.answer.home.joy.entry.LotteryHomeEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.util.CommonDataLoader;
import app.util.CountdownFormatter;
import app.util.EventTracker;
import app.util.ImageLoader;
import app.util.LotteryDialogUtils;
import app.util.Logger;
import app.util.RewardAdManager;
import app.util.ToastUtils;

public class LotteryHomeAdapter extends BaseRecyclerViewAdapter<LotteryHomeAdapter.ItemViewHolder> {
    private static final String TAG = "LotteryHomeAdapter";
    private final CommonDataLoader mBaseCommonDataLoader;
    /**
     * One timer for the whole adapter. countDown holds the remaining count and drops by one each
     * tick. CardMainFragment cancels it when it is destroyed.
     */
    public CountDownTimer countDownTimer;
    long countDown;
    /**
     * True only while a video-gated tap waits for its ad; every ad callback sets it back to false.
     */
    boolean isClick;
    /**
     * One-shot flag: the first card tap after it is set to true clears it, so later taps skip the
     * ad.
     */
    boolean scratch_card_is_video;

    /**
     * Starts with no count and no pending click; the loader is kept because binding and the type
     * lookup both read its item list.
     */
    public LotteryHomeAdapter(Context ctx, CommonDataLoader dataLoader) {
        super(ctx, dataLoader);
        countDown = 0L;
        isClick = false;
        mBaseCommonDataLoader = dataLoader;
    }

    @Override
    public BaseViewHolder coverViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_top_adapter, parent, false);
            return new TopViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_bottom_adapter, parent, false);
            return new BottomViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_item_adapter, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void coverOnBindViewHolder(BaseViewHolder holder, final int pos) {
        // With no loader or no item list the row is left unbound.
        if (mBaseCommonDataLoader != null) {
            List list = mBaseCommonDataLoader.getItems();
            if (list != null) {
                holder.setUpView((Object) list.get(pos), pos, this);
            }
        }
    }

    final class TopViewHolder extends BaseViewHolder {
        TextView descText;
        private ImageView hintImage;
        TextView timeText;

        public TopViewHolder(View view) {
            super(view, 0);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            hintImage = (ImageView) view.findViewById(R.id.img_hint);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public final void setUpView(Object o, final int pos, RecyclerView.Adapter adapter) {
            // Counting down only when the server value is positive; zero or negative goes straight
            // to the static description.
            LotteryHomeEntry.DataBean.ScratchCardInfoBean home = (LotteryHomeEntry.DataBean.ScratchCardInfoBean) o;
            if (home != null) {
                String desc = home.getDesc();
                if (home.getCountDown() > 0) {
                    // Each tick calls notifyDataSetChanged, which rebinds this header; this check
                    // keeps those rebinds from starting extra timers or resetting countDown. The
                    // timer keeps writing to the views of the holder that created it.
                    if (countDownTimer == null) {
                        countDown = home.getCountDown();
                        timeText.setText(CountdownFormatter.formatCountdown(countDown));
                        Logger.logDebugWithTag("countDown", countDown + "  " + CountdownFormatter.formatCountdown(countDown));
                        // Integer.MAX_VALUE ms is about 24.8 days, so the timer in practice runs
                        // until it is cancelled at zero; each 1000 ms tick removes one from
                        // countDown, so the value counts seconds.
                        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The decrement comes before display. From 3, the ticks show 2 and
                                // 1 with the refresh text, then the count reaches 0 and the branch
                                // below stops the timer. A value already below zero, for example
                                // one set through setCountDown, makes every tick return without
                                // drawing anything.
                                countDown = countDown - 1;
                                if (countDown < 0) {
                                    return;
                                }
                                timeText.setText(CountdownFormatter.formatCountdown(countDown));
                                Logger.logDebugWithTag("countDown", countDown + CountdownFormatter.formatCountdown(countDown));
                                if (countDown > 0) {
                                    timeText.setVisibility(View.VISIBLE);
                                    descText.setText("Refresh the new scratch card");
                                } else {
                                    // Stopping and clearing the timer lets a later bind with a new
                                    // positive countdown create a fresh one that alone counts down.
                                    // The "update_home" local broadcast asks listeners to reload
                                    // the home data.
                                    cancel();
                                    countDownTimer = null;
                                    timeText.setVisibility(View.GONE);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("update_home"));
                                }
                                // Runs on every tick that reaches this point, including the zero
                                // tick; the rebind after zero finds no timer, so a header whose
                                // data still has a positive countdown starts a new one.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                    // The server description is not shown while counting; with no description a
                    // fixed fallback text is used.
                    if (TextUtils.isEmpty(desc)) {
                        descText.setText("19 Free Scratch Cards to Win $10,000");
                    } else {
                        descText.setText(desc);
                    }
                }
                // The hint stays hidden, but its listener is still set and opens the rules dialog
                // if the view is shown.
                hintImage.setVisibility(View.GONE);
                hintImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LotteryDialogUtils.fetchRules(mContext);
                    }
                });
            }
        }
    }

    final class BottomViewHolder extends BaseViewHolder {
        private TextView descText;

        public BottomViewHolder(View view) {
            super(view, 0);
            descText = (TextView) view.findViewById(R.id.tv_desc);
        }

        @Override
        public final void setUpView(Object o, int position, RecyclerView.Adapter adapter) {
            // The text is replaced only by a non-empty description, so otherwise the row keeps the
            // text it already had.
            LotteryHomeEntry.DataBean.ScratchCardInfoBean entry = (LotteryHomeEntry.DataBean.ScratchCardInfoBean) o;
            if (entry != null) {
                String desc = entry.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    descText.setText(desc);
                }
            }
        }
    }

    @Override
    public int coverGetItemViewType(int pos) {
        return 0;
    }

    /**
     * The returned values match coverViewHolder: "title" gives 0 (header), "bottom" gives 2
     * (footer) and any other id, including null, gives 1 (card).
     */
    @Override
    public int getItemViewType(int position) {
        LotteryHomeEntry.DataBean.ScratchCardInfoBean cardInfoBean = (LotteryHomeEntry.DataBean.ScratchCardInfoBean) mBaseCommonDataLoader.getItems().get(position);
        if (Objects.equals(cardInfoBean.get_id(), "title")) {
            return 0;
        }
        return Objects.equals(cardInfoBean.get_id(), "bottom") ? 2 : 1;
    }

    final class ItemViewHolder extends BaseViewHolder {
        private ImageView lotteryImage;

        public ItemViewHolder(View view) {
            super(view, 0);
            lotteryImage = (ImageView) view.findViewById(R.id.img_lottery);
        }

        @Override
        public final void setUpView(Object o, int position, RecyclerView.Adapter adapter) {
            final LotteryHomeEntry.DataBean.ScratchCardInfoBean entry = (LotteryHomeEntry.DataBean.ScratchCardInfoBean) o;
            String url;
            if (entry != null) {
                url = entry.getCard_url();
                // With no URL no load is started, so a recycled row keeps whatever image it last
                // had.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadImageWithPlaceholder(lotteryImage, url, R.drawable.lottery_back_normal);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.reportEvent("b_click_lottery_card", null);
                        // While an earlier tap's ad is still pending, a tap only shows the toast
                        // and opens nothing.
                        if (isClick) {
                            ToastUtils.show(BaseApplication.getContext(), mContext.getResources().getString(R.string.look_video_guaka), 1);
                            return;
                        }
                        // Set while a video-gated tap waits for its ad, so that a second tap opens nothing.
                        isClick = scratch_card_is_video;
                        // In the video path the activity is not opened here; it opens only from
                        // closeRewardVideo after the ad is watched to the end.
                        if (scratch_card_is_video) {
                            scratch_card_is_video = false;
                            ToastUtils.show(BaseApplication.getContext(), mContext.getResources().getString(R.string.look_video_guaka), 1);
                            EventTracker.reportEvent("b_click_lottery_ad", null);
                            BaseApplication.trackEvent("b_lottery_ad_full", null);
                            // Every callback clears isClick, so any outcome of the ad, whether
                            // failure, load, reward or close, unblocks further taps.
                            RewardAdManager.getInstance().showDefaultRewardAd(new RewardAdManager.RewardAdListener() {
                                @Override
                                public void onFailed() {
                                    ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                                    isClick = false;
                                }

                                @Override
                                public void onClosed(boolean isComplete) {
                                    isClick = false;
                                    // A fully watched ad goes on to the server check; an ad closed
                                    // early only shows the given-up toast.
                                    if (isComplete) {
                                        closeRewardVideo(entry);
                                        return;
                                    } else {
                                        ToastUtils.show(BaseApplication.getContext(), R.string.given_up_your_chance);
                                    }
                                }

                                @Override
                                public void onRewarded() {
                                    isClick = false;
                                }

                                @Override
                                public void onLoaded() {
                                    isClick = false;
                                }
                            });
                            return;
                        }
                        // Non-video path: the card opens at once with its card number, amount and
                        // award type.
                        isClick = false;
                        LotteryScratchActivity.startLotteryActivity(mContext, entry.getCard_num(), entry.getAmount(), entry.getAward_type());
                    }
                });
            }
        }
    }

    /**
     * Turns on the ad step for the next card tap only; see the item click handler.
     */
    public void setScratch_card_is_video(boolean is_video) {
        scratch_card_is_video = is_video;
    }

    /**
     * Changes the value the running timer reads on its next tick. With a timer running,
     * setCountDown(10) makes the next tick show 9. It does not start a timer.
     */
    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    /**
     * Reports the finished video with lottery_type "card_double_video" and opens the card only
     * when the JSON reply has code 1. A reply such as {"code":0}, or one without code (default 0),
     * shows the network error toast. A reply that cannot be parsed is only logged, with no toast.
     */
    final void closeRewardVideo(final LotteryHomeEntry.DataBean.ScratchCardInfoBean entry) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lottery_type", "card_double_video");
        ((PostRequest) RetrofitHttpManager.post("http://api.example/us/lottery/close_video").params(params)).execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
            }

            @Override
            public void onSuccess(Object result) {
                String t = (String) result;
                Logger.logDebugWithTag(LotteryHomeAdapter.TAG, t);
                try {
                    if (new JSONObject(t).optInt("code", 0) == 1) {
                        LotteryScratchActivity.startLotteryActivity(mContext, entry.getCard_num(), entry.getAmount(), entry.getAward_type());
                    } else {
                        ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                    }
                } catch (Exception e) {
                    Logger.logDebugWithTag(LotteryHomeAdapter.TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
