/*
 * Settings menu that sends each row tap to its destination. The user agreement and privacy policy
 * open in the in-app web view with URLs taken from AppConfig, and About Us starts AboutUsActivity.
 * All four clickable views share this activity as one listener, so onClick tells them apart by
 * view id.
 */
package com.belvalix.answer.home.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import app.util.AppConfig;

/**
 * 功能：设置页：用户协议、隐私政策、关于我们
 */
public class PersonalSettingsActivity extends AppBoxBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(this);
        findViewById(R.id.item_user_agreement).setOnClickListener(this);
        findViewById(R.id.item_privacy_policy).setOnClickListener(this);
        findViewById(R.id.item_about_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_user_agreement) {
            X5WebViewActivity.startWebViewActivity(this, AppConfig.userServiceUrl);
        } else if (id == R.id.item_privacy_policy) {
            X5WebViewActivity.startWebViewActivity(this, AppConfig.userPrivacyUrl);
        } else if (id == R.id.item_about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else {
            // Of the four views registered in onCreate, only the back button reaches this branch;
            // any other view later given this listener would also close the screen.
            finish();
        }
    }

    @Override
    public String getPageId() {
        return "p_setting";
    }
}
