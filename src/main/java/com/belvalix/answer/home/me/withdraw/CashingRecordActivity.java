/*
 * Lists the user's cash-out history as plain text rows. onCreate connects an ArrayAdapter to the
 * list and then posts one request. On success each returned record becomes a row and the adapter
 * is told to redraw. Failures are only logged, so the list stays empty and its empty view shows.
 */
package com.belvalix.answer.home.me.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

/**
 * 功能：提现记录：每笔提现的金额、时间与状态
 */
public class CashingRecordActivity extends AppBoxBaseActivity {
    /**
     * Backs the adapter directly: rows are added here and then announced with
     * notifyDataSetChanged, so the list and the adapter must keep sharing this same instance.
     */
    private final List<String> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashing_record);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.record_list);
        // tv_no_record shows whenever the adapter holds no rows, including while the request is
        // pending and after any failure.
        list.setEmptyView(findViewById(R.id.tv_no_record));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, records);
        list.setAdapter(adapter);
        RetrofitHttpManager.post("http://api.example/us/behaviors/cash_out_record").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray items = json.optJSONObject("data").optJSONArray("records");
                    // A missing records array ends the loop at once, so the list stays empty
                    // without raising an error.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // An item with amount 1.5, time t and status s becomes "$1.5   t   s",
                        // with three spaces between the fields.
                        records.add("$" + item.optString("amount") + "   " + item.optString("time") + "   " + item.optString("status"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.logDebugWithTag("CashingRecordActivity", "records " + e);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logDebugWithTag("CashingRecordActivity", "records " + e);
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_cashing_record";
    }
}
