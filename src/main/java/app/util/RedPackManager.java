/*
 * Keeps the red pack list as static state and drives the popup that shows it. showPopupWindow and
 * refreshCount post to the list endpoint, and their callbacks replace packs and broadcast the
 * shortest wait. startCountTimer runs one shared CountDownTimer set to the smallest positive need
 * time. It advances every pack each second and notifies the listeners. The inner adapter binds
 * each pack to a grid cell with a progress bar and countdown text. A click reports an event,
 * closes the popup and asks for ad dialog data for that position. One lazily created instance
 * holds the popup and its adapter.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.tinyredpacket.RedData;
import com.belvalix.answer.tinyredpacket.TinyRedPack;
import com.belvalix.answer.tinyredpacket.TinyRedPackItemView;

import java.util.HashMap;
import java.util.LinkedList;

public final class RedPackManager {

    static final String URL_RED_ENVELOPE_LIST = "http://api.example/us/red_envelope/list";
    private static RedPackManager instance;
    /**
     * Shared by the adapter, the timer and both callbacks. A response replaces the whole list
     * rather than editing it, and readers fetch it by index each time.
     */
    static LinkedList<TinyRedPack> packs = new LinkedList<>();
    /**
     * Static, so starting a new timer cancels any earlier one across the process.
     */
    private static CountDownTimer countDownTimer = null;
    /**
     * Total time of the pack chosen by startCountTimer. It stays Long.MAX_VALUE until a pack with
     * a positive need time is found.
     */
    public static long totalTime = Long.MAX_VALUE;
    /**
     * Milliseconds left on the running timer, updated on each tick.
     */
    public static long leftTime = 0;

    RedPackAdapter adapter;
    PopupWindow popupWindow = null;
    RefreshListener refreshListener;
    RedData redData;

    /**
     * Set once the ad dialog request answers after a pack is clicked.
     */
    public boolean resultReceived = false;
    private boolean hidden = false;
    /**
     * Screen position of the anchor, captured when the popup is first built and reused for later
     * shows while the popup exists.
     */
    int popupX;
    int popupY;
    int anchorHeight;

    public View anchorView;
    View popupView = null;

    private Toast toast = null;

    private String text = "";

    private RedPackManager() {
    }

    public static int getRedPackCount() {
        return packs.size();
    }

    public static LinkedList<TinyRedPack> getPacks() {
        return packs;
    }


    /**
     * Not synchronized, so two threads calling at once could each create an instance.
     */
    public static RedPackManager getInstance() {
        if (instance == null)
            instance = new RedPackManager();
        return instance;
    }

    /** Asks for the red packs and shows them in a popup under the anchor. */
    public final void showPopupWindow(Context context, View anchor) {
        // Stored before the request because ShowPopupCallBack reads it to place the popup when the
        // answer arrives.
        anchorView = anchor;
        RetrofitHttpManager.post(URL_RED_ENVELOPE_LIST).execute(new ShowPopupCallBack(this, context));
    }

    /** Asks for the red packs again, only to update their count and countdown. */
    public final void refreshCount() {
        // Unlike showPopupWindow, the callback here only replaces packs and broadcasts the count;
        // it builds no popup and starts no timer.
        RetrofitHttpManager.post(URL_RED_ENVELOPE_LIST).execute(new RefreshCountCallBack(this));
    }

    public final void dismissPopup() {
        try {
            // Exceptions from dismiss are swallowed, so a call with no popup or a closed one does
            // nothing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts down, in seconds, the smallest positive need time among the packs. Packs with zero or
     * negative need time are ignored; if none remain, the old timer is cancelled and no new one
     * starts. For example, need times 0, 40 and 15 give a 15 second timer, with totalTime taken
     * from the 15 pack.
     */
    public final void startCountTimer() {
        // CountDownTimer timer 取 最短的时间为时间设定
        long time = Long.MAX_VALUE;
        for (int i = 0; i < packs.size(); i++) {
            long t = packs.get(i).getNeed_time();
            if (t < time && t > 0) {
                totalTime = packs.get(i).getTotal_time();
                time = t;
            }
        }
        // Cancelled first so that two timers never advance the packs twice per second.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (time > 0 && time != Long.MAX_VALUE) {
            Logger.logDebugWithTag("TinyRedPackManager", "startCountTimer leftTime " + time);
            // Seconds become milliseconds, and the one second interval makes each pack's
            // countDownTime run once per second.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public final void onTick(long millisUntilFinished) {
                    // Every pack is advanced on each tick, not only the one that set the timer's
                    // length.
                    for (int i = 0; i < packs.size(); i++) {
                        synchronized (packs) {
                            packs.get(i).countDownTime();
                        }
                    }
                    leftTime = millisUntilFinished;
                    if(refreshListener != null)
                        refreshListener.onCountdownTick();
                    if(countListener != null)
                        countListener.onCountdownTick();
                    Logger.logDebugWithTag("TinyRedPackManager", "CountDownTimer countdown");
                }

                @Override
                public final void onFinish() {
                    // Advances every pack once more at the end. The popup's listener then restarts
                    // the timer, which picks the next smallest wait.
                    for (int i = 0; i < packs.size(); i++) {
                        synchronized (packs) {
                            packs.get(i).countDownTime();
                        }
                    }
                    if(refreshListener != null)
                        refreshListener.onCountdownFinish();
                    if(countListener != null)
                        countListener.onCountdownFinish();
                }
            }.start();
        }
    }

    private RefreshListener countListener;


    /**
     * Broadcasts the smallest need time of all packs within the app as count_time, and 0 when the
     * list is empty. Unlike startCountTimer, zero and negative values count, so any ready pack
     * makes count_time 0 or less.
     */
    static void sendRefreshCountBroadcast() {
        int time = 0;
        int countTime = 0;
        if(packs.size() > 0) {
            countTime = packs.get(0).getNeed_time();
            // Keeps the smallest need time of all packs: need times 5, 3, 1 give count_time 1.
            for (int i = 0; i < packs.size() - 1; i++) {
                if(i + 1 < packs.size()) {
                    time =  packs.get(i + 1).getNeed_time();
                    if(countTime > time) {
                        countTime = time;
                    }
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_red_count_state");
        intent.putExtra("count_time", countTime);
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }
    /**
     * Hooks called by the shared timer, once on every tick and once when it ends.
     */
    public interface RefreshListener {
        void onCountdownTick();

        void onCountdownFinish();
    }

    /**
     * Item ViewHolder
     */

    final class ItemViewHolder extends RecyclerView.ViewHolder {

        TinyRedPackItemView packView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            packView = itemView.findViewById(R.id.tiny_red_pack_item);
        }
    }

    /**
     * Bind data Adapter
     */
    final class RedPackAdapter extends RecyclerView.Adapter {

        // 上下文
        Context context;

        public RedPackAdapter(Context context) {
            // 初始化
            this.context = context;
        }

        /**
         * 创建View，被RecyclerView调用
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.tiny_red_pack_item_content, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * 数据的绑定显示，被RecyclerView调用
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The holder is marked not recyclable, so RecyclerView never reuses it for another
            // position.
            viewHolder.setIsRecyclable(false);
            TinyRedPack item = packs.get(position);
            TinyRedPackItemView packView = viewHolder.packView;
            long needTime = ((TinyRedPack) packs.get(position)).getNeed_time();
            long total = ((TinyRedPack) packs.get(position)).getTotal_time();
            if (packView.timeText != null) {
                if (needTime > 0) {
                    packView.progressBar.setVisibility(View.VISIBLE);
                    // Progress is the percent already elapsed: total 60 and need 15 give (60 - 15)
                    // * 100 / 60 = 75.
                    packView.progressBar.setProgress((int) ((total - needTime) * 100 / total));
                    packView.timeText.setVisibility(View.VISIBLE);
                    packView.timeText.setText(CountdownFormatter.formatCountdown(needTime));
                } else {
                    // A pack that is ready to open hides both its countdown text and its bar.
                    packView.timeText.setVisibility(View.GONE);
                    packView.progressBar.setVisibility(View.GONE);
                    packView.timeText.setText(CountdownFormatter.formatCountdown(needTime));
                }
            }
            // The closed image shows while a wait remains; the open image shows once the need time
            // is zero or less.
            viewHolder.packView.setRedPackImg(item.getNeed_time() > 0 ? R.drawable.unopen : R.drawable.small_red_open);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // 埋点统计
                    HashMap<String, String> map = new HashMap<>();
                    // position is captured at bind time; since the list can be swapped by a
                    // refresh, the index sent to requestAdDialogData refers to the list as it was when
                    // bound.
                    map.put("position", position + "");
                    EventTracker.reportEvent("b_click_small_red", map);

                    // The event above is reported for every click, but only a click that is not
                    // too fast opens the dialog.
                    if (!ClickGuard.isFastClick()) {
                        try {
                            Logger.logDebugWithTag("TinyRedPackManager", "position>>" + position + "mContext " + context);
                            // Closing the popup first triggers ShowPopupCallBack's onDismiss,
                            // which clears the adapter and listener.
                            dismissPopup();

                            PageEventTracker.requestAdDialogData(position, new PageEventTracker.StringResultListener() {
                                @Override
                                public void onResult(String info) {
                                    Logger.logDebugWithTag("TinyRedPackManager", "result>>" + info);
                                    // Any answer marks the result as received; its text is only
                                    // logged.
                                    resultReceived = true;
                                }
                            });
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        }

        /**
         * 条目数量的控制
         */
        @Override
        public final int getItemCount() {
            // Reads the current static list, so a replaced list shows after the next
            // notifyDataSetChanged.
            return packs.size();
        }
    }

}
