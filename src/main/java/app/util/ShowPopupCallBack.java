/*
 * Handles the answer to showPopupWindow. Like RefreshCountCallBack, it parses RedData, installs
 * the non-null packs and broadcasts the shortest need time, then shows the packs in a popup below
 * the anchor. The popup, its grid adapter and the anchor position live on the singleton manager
 * until onDismiss clears them. It then registers a listener that redraws the grid on each tick and
 * restarts the timer when a wait ends, and starts the countdown. A failed request shows a toast.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.R;
import com.belvalix.answer.tinyredpacket.RedData;
import com.belvalix.answer.tinyredpacket.TinyRedPack;

import java.util.LinkedList;

public final class ShowPopupCallBack extends SimpleCallBack {
    final RedPackManager redPackManager;
    final Context context;

    public ShowPopupCallBack(RedPackManager redPackManager, Context context) {
        this.redPackManager = redPackManager;
        this.context = context;
    }

    @Override
    public void onSuccess(Object s) {
        String result = (String) s;
        Log.d("TinyRedPackManager", "requestData OnSucceed "+result);
        redPackManager.redData = new Gson().fromJson(result, RedData.class);
        // Only code 1 with data present updates anything; any other answer is ignored without a
        // message.
        if (redPackManager.redData != null && redPackManager.redData.getData() != null && redPackManager.redData.getCode() == 1) {
            LinkedList<TinyRedPack> newPacks = new LinkedList<>();
            for (int i = 0; i < redPackManager.redData.getData().getRed_envelope_list().size(); i++) {
                TinyRedPack packItem = redPackManager.redData.getData().getRed_envelope_list().get(i);
                if (packItem != null) {
                    newPacks.add(packItem);
                }
            }
            RedPackManager.packs = newPacks;
            RedPackManager.sendRefreshCountBroadcast();
            // The popup state lives on the singleton. redPackManager is that same instance, since
            // the private constructor is only called by getInstance.
            RedPackManager popupManager = RedPackManager.getInstance();
            Context context1 = context;
            View anchorView = redPackManager.anchorView;
            do {
                // A popup that is already showing is dismissed so that it can be shown again with
                // the new list.
                if (popupManager.popupWindow != null && popupManager.popupWindow.isShowing()) {
                    popupManager.popupWindow.dismiss();
                }
                // Built only when no popup exists; otherwise the kept popup, adapter and stored
                // anchor position are reused.
                if (popupManager.popupWindow == null) {
                    popupManager.popupView = LayoutInflater.from(context1).inflate(R.layout.view_tiny_red_pack_content, null);
                    popupManager.popupView.findViewById(R.id.other_red_pack).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupManager.dismissPopup();
                        }
                    });
                    RecyclerView gird_item = (RecyclerView) popupManager.popupView.findViewById(R.id.tiny_pack_gird_item);
                    // Five packs per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(context1, 5);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    gird_item.setLayoutManager(layoutManager);
                    popupManager.adapter = popupManager.new RedPackAdapter(context1);
                    gird_item.setAdapter(popupManager.adapter);
                    // The anchor's screen position is read only here, so later shows of a kept
                    // popup use it even if the anchor has moved.
                    int[] loc = new int[2];
                    anchorView.getLocationOnScreen(loc);
                    popupManager.popupX = loc[0];
                    popupManager.popupY = loc[1];
                    // AnchorView 的高度
                    popupManager.anchorHeight = anchorView.getHeight();
                    // A focusable popup as wide as its parent and as tall as its content.
                    popupManager.popupWindow = new PopupWindow(popupManager.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupManager.popupWindow.setOutsideTouchable(true);
                    popupManager.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing these makes the next response build a fresh popup, and it
                            // stops timer ticks from redrawing a closed grid.
                            popupManager.popupWindow = null;
                            popupManager.refreshListener = null;
                            popupManager.adapter = null;
                        }
                    });
                    popupManager.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                }
                popupManager.popupWindow.setAnimationStyle(R.style.pop_animation);
                // Placed at the anchor's left edge, below its bottom and raised by one feed line
                // height: anchor y 300, height 120 and line height 2 give y 418.
                popupManager.popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupManager.popupX, popupManager.popupY + popupManager.anchorHeight - context1.getResources().getDimensionPixelSize(R.dimen.feed_item_line_height));
                popupManager.popupWindow.update();
                // Replaced on each show and cleared by onDismiss.
                popupManager.refreshListener = new RedPackManager.RefreshListener() {
                    @Override
                    public void onCountdownTick() {
                        if (popupManager.adapter != null) {
                            popupManager.adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCountdownFinish() {
                        if (popupManager.adapter != null) {
                            popupManager.adapter.notifyDataSetChanged();
                        }
                        // When one wait ends, the timer restarts with the next smallest positive
                        // need time.
                        popupManager.startCountTimer();
                    }
                };
                popupManager.startCountTimer();
                popupManager.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Coordinates are relative to the popup content. A press outside its
                        // bounds, or an outside touch, closes the popup and consumes the event;
                        // anything else is passed on.
                        final int x = (int) event.getX();
                        final int y = (int) event.getY();
                        int width = (popupManager.popupView == null) ? 0 : popupManager.popupView.getWidth();
                        int height = (popupManager.popupView == null) ? 0 : popupManager.popupView.getHeight();

                        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                                && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                            popupManager.dismissPopup();
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupManager.dismissPopup();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            } while (false);
            // startCountTimer cancels any running timer first, so this call replaces the timer
            // started above instead of adding a second one.
            redPackManager.startCountTimer();
        }
    }

    @Override
    public void onError(ApiException e) {
        Log.d("TinyRedPackManager", "requestData onError ");
        // Unlike a failed refresh, a failed load is shown to the user.
        ToastUtils.makeText(context, "数据加载失败，请重试！", Toast.LENGTH_LONG).show();
    }
}
