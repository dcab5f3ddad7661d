/*
 * Builds the profile page from AccountManager's current state and keeps it in step with later
 * changes. onCreateView inflates the layout, binds the avatar, name, id and login views, fills
 * them, and registers the click handlers plus the fragment itself as an account listener. The
 * login text and labels are refreshed at three points: when the view is created, each time the
 * page becomes visible, and on each accountStateChange callback. The listener registration is
 * paired with its removal in onDestroyView, and the status bar is restyled only while this page is
 * the visible one.
 */
package com.belvalix.answer.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.belvalix.answer.home.me.setting.AboutUsActivity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.EventTracker;
import app.util.ImageLoader;
import app.util.KefuHelper;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Profile page that shows the account state and opens the agreement, privacy, account-removal,
 * about and customer-service pages.
 */
public class ReviewPersonFragment extends BaseFragment implements AccountManager.AccountListener {

    /**
     * Inflated root; every view below is looked up from it, so it must be set before initView and
     * addListener run.
     */
    private View rootView;
    /**
     * These fields stay null until initView assigns them.
     */
    ImageView img_user_avatar;
    TextView tv_logout, txt_user_nick_name, txt_user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_person_market, container, false);
        initView();
        // Runs after initView, because it writes to the views found there and returns early while
        // tv_logout is still null.
        initLogBtnStatus();
        // Also after initView, since it attaches click handlers to tv_logout and other views bound
        // there.
        addListener();
        return rootView;
    }

    private void initLogBtnStatus() {
        // setUserVisibleHint can arrive before onCreateView, when the views are not bound yet;
        // this guard makes such a call do nothing.
        if (tv_logout == null) return;
        // Both branches write all three text views, so no stale value survives a switch between
        // logged in and logged out.
        if (AccountManager.isLoggedIn()) {
            tv_logout.setText("退出登录");
            txt_user_nick_name.setText(AccountManager.getInstance().getNickName());
            txt_user_id.setText("id:" + AccountManager.getInstance().getUserId());
        } else {
            txt_user_nick_name.setText("未登录");
            txt_user_id.setText("");
            tv_logout.setText("立即登录");
        }
    }

    private void initView() {
        img_user_avatar = rootView.findViewById(R.id.img_user_avatar);
        tv_logout = rootView.findViewById(R.id.tv_logout);
        txt_user_nick_name = rootView.findViewById(R.id.txt_user_nick_name);
        txt_user_id = rootView.findViewById(R.id.txt_user_id);

        // The avatar is loaded once per view creation; later refreshes touch only the texts, never
        // the image.
        ImageLoader.loadImage(img_user_avatar, AccountManager.getInstance().avatarImage);
        txt_user_nick_name.setText(AccountManager.getInstance().getNickName());
        // The id is shown here without the "id:" prefix. initLogBtnStatus, called right after
        // this, overwrites it with the prefixed form or with an empty string when logged out.
        txt_user_id.setText(AccountManager.getInstance().getUserId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so that getUserVisibleHint, read in initImmersionBar, already
        // returns the new value.
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes refresh the status bar and the login text, since the account may have
        // changed while the page was hidden.
        if (isVisibleToUser) {
            initImmersionBar();
            initLogBtnStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the status bar is restyled here; the login text is refreshed by visibility changes
        // and accountStateChange.
        initImmersionBar();
    }

    @Override
    public void initImmersionBar() {
        // Only the visible fragment styles the status bar, so a hidden page in a pager cannot
        // override the one on screen.
        if (getUserVisibleHint()) {
            // Uses the task_title_bg status bar color with dark icons; keyboardEnable lets
            // ImmersionBar adjust the layout for the soft keyboard.
            ImmersionBar
                    .with(this)
                    .statusBarColor(R.color.task_title_bg)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    private void addListener() {
        // Registered once per view creation and removed in onDestroyView, so the listener never
        // outlives the views that accountStateChange writes to.
        AccountManager.getInstance().addListener(this);
        rootView.findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KefuHelper.open(KefuHelper.ENTRANCE_PERSONAL);
                // The event is reported with no extra parameters, right after the help entry opens
                // with the personal-page entrance.
                EventTracker.reportEvent("b_click_customer_service", null);
            }
        });
        // This item opens the user agreement at AppConfig.userServiceUrl.
        rootView.findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three web pages share the same "from" value and a black title flag; only the
                // URL and the title differ.
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfig.userServiceUrl, new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configureIntent(Intent x5WeViewIntent) {
                        x5WeViewIntent.putExtra("from", "p_user");
                        x5WeViewIntent.putExtra("title", "用户协议");
                        x5WeViewIntent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        // This item opens the privacy policy at AppConfig.userPrivacyUrl.
        rootView.findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configureIntent(Intent x5WeViewIntent) {
                        x5WeViewIntent.putExtra("from", "p_user");
                        x5WeViewIntent.putExtra("title", "隐私政策");
                        x5WeViewIntent.putExtra("key_title_color_black", true);

                    }
                });
            }
        });
        // Only opens the account removal page at AppConfig.userCancelUrl; the fragment changes no
        // account state itself.
        rootView.findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfig.userCancelUrl, new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configureIntent(Intent x5WeViewIntent) {
                        x5WeViewIntent.putExtra("from", "p_user");
                        x5WeViewIntent.putExtra("title", "账号注销");
                        x5WeViewIntent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        rootView.findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A native activity rather than a web page, so no extras are passed.
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void updateAccountInfo() {

    }

    @Override
    public void accountStateChange() {
        // Reuses the visibility refresh: it rewrites the login text and labels but not the avatar.
        initLogBtnStatus();
    }

    @Override
    public String getPageId() {
        // The same id, p_user, is sent as "from" by the three web pages this fragment opens.
        return "p_user";
    }
}
