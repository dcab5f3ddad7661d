/*
 * Shows the app's name and installed version on one line and closes on the back button. The
 * version is read from the package manager when the screen is created, and the page id it reports
 * is p_about_us.
 */
package com.belvalix.answer.home.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

/**
 * 功能：关于我们：应用名称与版本号
 */
public class AboutUsActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Starts empty so the label still renders if the package lookup throws; the text then
        // reads as the app name followed by " v" with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " v" + version);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_about_us";
    }
}
