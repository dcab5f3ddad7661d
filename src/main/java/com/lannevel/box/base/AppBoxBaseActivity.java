/*
 * Base activity that reads the "from" extra when it is created, then reports page entry on resume
 * and page leave on pause through EventTracker, keyed by getPageId. Both reports build their
 * parameters through putExtraInfo, which subclasses can extend, and its entry flag tells them
 * which report is being built.
 */
package com.lannevel.box.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import app.util.EventTracker;
import app.util.PermissionHelper;

/**
 * 功能：页面基类，记下来源 from；进入与离开页面时按页面 id 统计
 */
public abstract class AppBoxBaseActivity extends AppCompatActivity {
    protected String mFrom;

    public static void setFrom(Intent intent, String from, HashMap<String, String> params) {
        // Only the "from" value is written into the intent; it becomes mFrom when the activity is
        // created.
        intent.putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null page id turns off both the entry and the leave report.
        if (getPageId() != null) {
            EventTracker.reportEntryPage(getPageId(), getParams_2());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageId() != null) {
            // A fresh map on every pause, filled with entry set to false.
            HashMap<String, String> params = new HashMap<>();
            putExtraInfo(false, params);
            EventTracker.reportLeavePage(getPageId(), params);
        }
    }

    /** Hands the answer to the @OnPermission* method that asked for it (PermissionHelper). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public abstract String getPageId();

    public HashMap<String, String> getParams_2() {
        HashMap<String, String> params = new HashMap<>();
        putExtraInfo(true, params);
        return params;
    }

    public void putExtraInfo(boolean entry, HashMap<String, String> params) {
        // Without a "from" extra, no "from" key is added.
        if (mFrom != null) {
            params.put("from", mFrom);
        }
    }

    public void initImmersionBar() {
    }
}
