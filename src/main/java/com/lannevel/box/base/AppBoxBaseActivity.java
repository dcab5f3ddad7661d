package com.lannevel.box.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * 功能：页面基类，记下来源 from，子类给出页面 id
 */
public abstract class AppBoxBaseActivity extends AppCompatActivity {
    protected String mFrom;

    public static void setFrom(Intent intent, String from, HashMap<String, String> params) {
        intent.putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra("from");
    }

    public abstract String getPageId();

    public HashMap<String, String> getParams_2() {
        HashMap<String, String> params = new HashMap<>();
        putExtraInfo(true, params);
        return params;
    }

    public void putExtraInfo(boolean entry, HashMap<String, String> params) {
        if (mFrom != null) {
            params.put("from", mFrom);
        }
    }

    public void initImmersionBar() {
    }
}
