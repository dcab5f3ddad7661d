package com.belvalix.answer.home.answer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.adapter.FragmentSignAdapter;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.R;

import app.util.Logger3;

/**
 * 功能：免费手机页：显示已集碎片数与签到领碎片列表
 */
public class PhoneFragmentNewActivity extends AppBoxBaseActivity {
    private TextView tv_phone_count;
    private FragmentSignAdapter signAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_fragment);
        tv_phone_count = findViewById(R.id.tv_phone_count);
        RecyclerView recycler_sign = findViewById(R.id.recycler_sign);
        recycler_sign.setLayoutManager(new GridLayoutManager(this, 4));
        signAdapter = new FragmentSignAdapter(this, null);
        recycler_sign.setAdapter(signAdapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RetrofitHttpManager.post("http://api.example/us/reward/free_phone_info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    FragmentPhoneEntry entry = GsonUtils.getGson().fromJson((String) result, FragmentPhoneEntry.class);
                    tv_phone_count.setText(entry.getData().getPhone_count() + "/" + entry.getData().getTotal_phone_count());
                    signAdapter.setData(entry.getData().getSign_list());
                } catch (Exception e) {
                    Logger3.logDebugWithTag("PhoneFragmentNewActivity", "free_phone_info " + e);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_phone_fragment";
    }
}
