/*
 * Shows the cash-out leaderboard, with the user's own avatar, name and total above one list that
 * switches between a recent tab and an all-time tab. onCreate builds both adapters over lists that
 * this activity owns. Each onResume posts a ranking request, and a success with code 1 refills
 * both lists in place and notifies both adapters. Tab clicks swap which adapter the one
 * RecyclerView shows. A network or parse failure hides the list and shows the empty layout
 * instead.
 */
package com.belvalix.answer.home.leaderboard;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.belvalix.answer.home.leaderboard.entity.RankEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.AccountManager;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;

public class LeaderboardActivity extends AppBoxBaseActivity {

    private LinearLayout layout_net_empty;
    private ImageView user_img;
    private TextView user_name;
    private TextView money_tv;
    private RecyclerView recycler_withdraw;
    private FrameLayout layout_recent;
    private FrameLayout layout_all_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        layout_net_empty = findViewById(R.id.layout_net_empty);
        recent_list = findViewById(R.id.recent_list);
        user_img = findViewById(R.id.user_img);
        user_name = findViewById(R.id.user_name);
        money_tv = findViewById(R.id.money_tv);
        all_time_list = findViewById(R.id.all_time_list);

        layout_recent = findViewById(R.id.layout_recent);
        layout_all_time = findViewById(R.id.layout_all_time);
        recycler_withdraw = findViewById(R.id.recycler_withdraw);

        // The back button just closes the screen.
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(view -> finish());

        // These lists are created once and handed to the adapters. loadData later clears and
        // refills the same instances, which only works while the adapters keep these references.
        recent_list_data=new ArrayList<RankEntity.RecentListBean>();
        recentAdapter=new RecentAdapter(this, recent_list_data);

        all_time_list_data=new ArrayList<RankEntity.AllTimeListBean>();
        allTimeAdapter=new AllTimeAdapter(this, all_time_list_data);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_withdraw.setLayoutManager(manager);
        // Recent is the default tab, which matches the selected state that addListenter sets on
        // layout_recent.
        recycler_withdraw.setAdapter(recentAdapter);

        addListenter();
    }

    /**
     * Swapping adapters makes the RecyclerView rebind from that adapter's current list, so no
     * separate notify call is needed on a tab switch.
     */
    private void updateRecentAdapter() {
        recycler_withdraw.setAdapter(recentAdapter);
    }

    private void updateAllTimeAdapter() {
        recycler_withdraw.setAdapter(allTimeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refetched on every resume, not just on first creation, so returning to the
        // screen refreshes the ranking.
        loadData();
        initImmersionBar();
    }

    private void loadData() {
        // When offline, it skips the request and shows the empty layout at once.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            set404Visibility(true);
            return;
        }

        RetrofitHttpManager
                .post("http://api.example/us/behaviors/cash_out_ranking")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback delivers the raw body, which is cast to String and parsed
                        // here.
                        String data = (String) response;
                        Logger.logDebugWithTag("task", "cash_out_ranking=" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Once the body parses as JSON, the list is shown again even when code
                            // is not 1. In that case, the data from the previous load stays in
                            // place.
                            set404Visibility(false);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // The "data" object holds both lists and the user's own cash-out
                                // total. Any exception while mapping or copying it falls through
                                // to the catch block and shows the empty layout.
                                RankEntity whatgoon = GsonUtils.getGson().
                                        fromJson(jsonObject.optString("data"), RankEntity.class);
                                ImageLoader.loadImage(user_img,
                                        AccountManager.getInstance().avatarImage);
                                user_name.setText(AccountManager.getInstance().nickName);

                                recent_list_data.clear();
                                recent_list_data.addAll(whatgoon.getRecent_list());
                                all_time_list_data.clear();
                                all_time_list_data.addAll(whatgoon.getAll_time_list());
                                // Both adapters are notified, even though only one is attached, so
                                // the hidden tab is already current when the user switches to it.
                                recentAdapter.notifyDataSetChanged();
                                allTimeAdapter.notifyDataSetChanged();
                                money_tv.setText("$"+whatgoon.getOwn_cash_out());
                            }
                        } catch (Exception e) {
                            Logger.logDebugWithTag("task", "cash_out_ranking=e " + e);
                            set404Visibility(true);
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        set404Visibility(true);
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).
                statusBarColor(R.color.task_title_bg).
                transparentStatusBar().
                fitsSystemWindows(true).
                init();
    }

    /**
     * Passing true hides the list and shows the empty layout. Passing false does the reverse.
     */
    private void set404Visibility(boolean visibility) {
        if (visibility) {
            recycler_withdraw.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            recycler_withdraw.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    private TextView recent_list;
    private TextView all_time_list;
    private RecentAdapter recentAdapter;
    private AllTimeAdapter allTimeAdapter;
    private List<RankEntity.RecentListBean> recent_list_data;
    private List<RankEntity.AllTimeListBean> all_time_list_data;

    /**
     * Each tab click marks only its own tab as selected and attaches its adapter. Repeated clicks
     * on the same tab simply reattach it.
     */
    private void addListenter() {
        layout_recent.setSelected(true);
        layout_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_recent.setSelected(true);
                layout_all_time.setSelected(false);
                updateRecentAdapter();
            }
        });
        layout_all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_recent.setSelected(false);
                layout_all_time.setSelected(true);
                updateAllTimeAdapter();
            }
        });
    }

    @Override
    public String getPageId() {
        // This page identifier is returned to the base activity through getPageId.
        return "p_leaderboard";
    }
}
