/*
 * Shows a web page inside an activity. The launch intent carries a URL, and that URL's query
 * string, or the query inside its # fragment, chooses the layout, the title bar and back behavior,
 * and extra parameters. onCreate first reads the intent through handleIntent, then places a
 * CustomWebView in the layout, exposes a JsBridge to the page, configures settings and loads the
 * URL, either at once or later through delayHandler. Flags on the bridge (interceptBack,
 * userInfoListening, resumePauseEnabled) decide how back presses, user-info broadcasts and
 * lifecycle events are handled; events reach the page as JavaScript through webViewLoadJs. As a
 * WebHost, the activity supplies page parameters and extra info to the bridge, toggles the
 * floating back image, and registers a local broadcast receiver.
 */
package com.lannevel.box.x5Webview;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.util.CustomWebView;
import app.util.CustomWebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import app.util.JsBridge;
import app.util.Logger;
import app.util.PermissionHelper;
import app.util.StringUtils;
import app.util.UrlParamParser;
import app.util.WebHost;

/**
 * Implements WebHost so the JsBridge built in onCreate can call back into the activity through its
 * listener field, which is only set when the URL is non-empty.
 */
public class X5WebViewActivity extends AppBoxBaseActivity implements WebHost {

    protected static final String TAG = "WebViewTag";

    /**
     * Parameter key that startWebViewActivity looks up in the URL; the value it finds is only
     * logged.
     */
    private static String screenOrientation = "screenDirection";

    protected CustomWebView mWebView;
    protected JsBridge mInJavaScriptLocalObj;
    private MessageReceiver msgReceiver;
    private ViewGroup mViewParent;
    private ProgressBar progressBar = null;
    protected String url = null;

    /**
     * When "1", the top back arrow steps back in web history before closing. onCreate overwrites
     * it from the back_page URL parameter, so it becomes null when that parameter is absent, and
     * TextUtils.equals treats null as not "1".
     */
    private String back_page = "0";

    private String from = "";
    private String scene_from = "";
    private String url_prefix;
    private String oriTitle = "";

    /**
     * Has no callbacks posted in this class; onDestroy still clears it.
     */
    private final Handler handler = new Handler();
    private TextView title;

    public boolean hideTitle = false;

    public boolean showBack = false;
    private String extra_params;
    private String backUpdateAccountInfo = "0";

    /**
     * Milliseconds taken from the "delayTime" extra. A value above zero postpones the first page
     * load through delayHandler.
     */
    private int delayTime = 0;

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    /**
     * Puts the URL in the "url" extra that handleIntent reads back. Any parsing failure is
     * swallowed, so the launch always goes ahead.
     */
    public static void startWebViewActivity(Context context, String url, IntentConfigurer configurer) {
        Logger.logDebugWithTag(TAG, "url=" + url);
        String screenOri = "";
        try {
            Uri uri = Uri.parse(url);
            if (url.contains("#")) {
                screenOri = UrlParamParser.parse(url).get(screenOrientation);
            } else {
                screenOri = uri.getQueryParameter(screenOrientation);
            }
        } catch (Exception e) {
        }
        Logger.logDebugWithTag(TAG, "screenOri=" + screenOri);
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        // The configurer runs after "url" is set, so it can add extras such as "title", "from",
        // "delayTime" or key_title_color_black, or replace "url".
        if (configurer != null) configurer.configureIntent(intent);
        context.startActivity(intent);
    }


    public interface IntentConfigurer {
        void configureIntent(Intent intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view is built, because the url, oriTitle and
        // titleColorIsBlack fields it fills are used below.
        handleIntent(getIntent());
        Logger.logDebugWithTag(TAG, "from==" + from);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string; if parsing it throws, the flags are simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x01000000, 0x01000000);
            }
        } catch (Exception e) {
        }

        // uri stays null if parsing throws. urlContainerParam then returns false, so the unguarded
        // getQueryParameter call below is never reached with a null uri.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        String hide_navigation = "0";//"1"时隐藏顶部的导航图层
        if (urlContainerParam(uri, "hide_navigation")) {
            if (url.contains("#")) {
                Uri innerUri = Uri.parse(uri.getEncodedFragment());
                if (innerUri != null) hide_navigation = innerUri.getQueryParameter("hide_navigation");
            } else {
                hide_navigation = uri.getQueryParameter("hide_navigation");
            }
        }


        // Both layouts must contain web_view_parent, progress_bar, title, back and title_toot,
        // because the code below uses those views without null checks.
        if ("1".equals(hide_navigation)) {
            setContentView(R.layout.layout_x5_webview_activity_top);
        } else {
            setContentView(R.layout.layout_x5_webview_activity);
        }
        // The web view is built in code and added to web_view_parent so that it fills that
        // container.
        mWebView = new CustomWebView(this);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Read here and not in handleIntent, so onNewIntent does not pick up a new delay.
        delayTime = getIntent().getIntExtra("delayTime", 0);

        mViewParent = (ViewGroup) findViewById(R.id.web_view_parent);
        // 设置webview的宽高，重点
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.webview_progressbar_color);
        progressBar.setProgressDrawable(drawable);

        title = findViewById(R.id.title);
        title.setText(oriTitle);
        ImageView btnBack = (ImageView) findViewById(R.id.back);
        View titleView = findViewById(R.id.title_toot);
        // The black-title variant sets a fixed bar background, text color and back icon. Otherwise
        // the status bar gets dark font.
        if (titleColorIsBlack) {
            titleView.setBackgroundColor(Color.parseColor("#FFFBCB"));
            title.setTextColor(getResources().getColor(R.color.withdraw_txt_normal));
            btnBack.setImageResource(R.drawable.personal_back);
            ImmersionBar.with(this).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 返回
                    if (TextUtils.equals("1", back_page) && mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        hideBottomShareDialog();
                    } else if (mInJavaScriptLocalObj != null && mInJavaScriptLocalObj.interceptBack) {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }

        // webViewClient is a field initializer, so it already exists when onCreate runs.
        mWebView.setWebViewClient(webViewClient);
        // The bridge needs the web view and scene_from. Page scripts reach it as the JSObj object.
        mInJavaScriptLocalObj = new JsBridge(X5WebViewActivity.this, mWebView, scene_from);
        mWebView.addJavascriptInterface(mInJavaScriptLocalObj, "JSObj");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the max set above; at 100 the bar is
                // hidden.
                progressBar.setProgress(newProgress); // 更新网页的进度数字
                if (newProgress == 100) { // 当网页完全加载完之后，就不显示进度条
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });


        WebSettings ws = mWebView.getSettings();
        ws.setAllowFileAccess(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        ws.setSupportZoom(false);
        // 启用内置缩放装置
        ws.setBuiltInZoomControls(false);
        // 是否使用内置缩放机制
        ws.setDisplayZoomControls(false);
        // 适应屏幕大小
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(false);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true); // 可用地理定位
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE)
                .getPath());
        ws.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE)
                .getPath());
        ws.setGeolocationDatabasePath(this.getDir("geolocation",
                Context.MODE_PRIVATE).getPath());
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        /**
         * 加载需要显示的网页
         */
        if (TextUtils.isEmpty(url)) {
            // With no URL, a fixed string is loaded. Parameter parsing, the btn_back setup and the
            // bridge listener are all skipped.
            mWebView.loadUrl("------");
        } else {
            if (delayTime > 0) {
                // Message 0 is the only message delayHandler acts on; it loads the current url
                // after delayTime milliseconds.
                delayHandler.sendEmptyMessageDelayed(0, delayTime);
            } else {
                mWebView.loadUrl(url);
            }
            // Parsed after the load has started. If parsing throws, for example because uri is
            // null, the fields keep their defaults. Missing parameters leave back_page and
            // backUpdateAccountInfo null.
            try {
                if (url.contains("#")) {
                    HashMap<String, String> urlParmItemsMap = UrlParamParser.parse(url);
                    back_page = urlParmItemsMap.get("back_page");
                    backUpdateAccountInfo = urlParmItemsMap.get("update_account");
                    hideTitle = "1".equals(urlParmItemsMap.get("hide_title"));//隐藏标题栏
                    // hide_title "1" hides the title bar. "2" hides the title bar and shows the
                    // floating btn_back instead. Any other value hides btn_back and keeps the
                    // title bar.
                    showBack = "2".equals(urlParmItemsMap.get("hide_title"));
                } else {
                    back_page = uri.getQueryParameter("back_page");
                    backUpdateAccountInfo = uri.getQueryParameter("update_account");
                    hideTitle = "1".equals(uri.getQueryParameter("hide_title"));//隐藏标题栏
                    showBack = "2".equals(uri.getQueryParameter("hide_title"));
                }
            } catch (Exception e) {

            }
            if (hideTitle) {
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }

            ImageView btnBack1 = (ImageView) findViewById(R.id.btn_back);
            btnBack1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 返回
                    if (mInJavaScriptLocalObj != null) {
                        if (mInJavaScriptLocalObj.interceptBack) {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });

            if (!showBack) {
                btnBack1.setVisibility(View.GONE);
            } else {
                btnBack1.setVisibility(View.VISIBLE);
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
            // Lets the bridge call the WebHost methods of this activity; without it, those
            // callbacks have no target.
            mInJavaScriptLocalObj.listener = this;
        }


        // The cookie sync manager must be created before getInstance is called.
        CookieSyncManager
                .createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Posts the delayed first load. onDestroy removes its messages, so a pending load cannot run
     * after the web view is destroyed.
     */
    private Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mWebView.loadUrl(url);
            }
        }

    };


    private Bitmap myBitmap;

    @Override
    public void onStop() {
        super.onStop();
    }

    private CustomWebViewClient webViewClient = new CustomWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;


            if (url != null) {
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    ret = true;
                }
            }

            if (!ret) currentURL = url;
            return ret;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            final SslErrorHandler sslHandler = handler;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    X5WebViewActivity.this);
            builder.setMessage(getResources().getString(R.string.ssl_failed));
            builder.setPositiveButton(
                    getResources().getString(R.string.continue_tips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslHandler.proceed();
                        }
                    });
            builder.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslHandler.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        sslHandler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    private String currentURL = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebugWithTag("sendfile", resultCode + "  " + requestCode);
        // Only resultCode -1 is acted on; other results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 102:
                    if (data == null) break;
                    // Stores the returned "path" on the bridge so the bridge can use the chosen
                    // file; a null data intent leaves it unchanged.
                    mInJavaScriptLocalObj.filePath = data.getStringExtra("path");
                    if (StringUtils.isNotEmpty(mInJavaScriptLocalObj.filePath)) {
                        File file = new File(mInJavaScriptLocalObj.filePath);
                    }
                    break;
                case 100:// 选择照片
                    // Only checks the path the bridge already holds; a toast asks the user to
                    // retry when it is null.
                    if (mInJavaScriptLocalObj.imagePath != null) {
                        if (!mInJavaScriptLocalObj.fromCamera && mInJavaScriptLocalObj.imagePath != null) {
                            File file = new File(mInJavaScriptLocalObj.imagePath);
                        }
                    } else {
                        Toast.makeText(this, "没有获取到图片，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 101:
                    break;
            }
        }
    }

    /**
     * The URL comes from the intent passed in, but the other extras come from getIntent().
     * setIntent is not called in this class, so from onNewIntent those extras still come from the
     * launching intent.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            // extra_params is only updated when the parameter is non-empty; otherwise it keeps its
            // earlier value.
            if (urlContainerParam(uri, "extra_params")) {
                if (url.contains("#")) {
                    HashMap<String, String> urlParmItemsMap = UrlParamParser.parse(url);
                    extra_params = urlParmItemsMap.get("extra_params");
                } else {
                    extra_params = uri.getQueryParameter("extra_params");
                }
            }
            from = getIntent().getStringExtra("from");
            scene_from = getIntent().getStringExtra("local_click_from");
            url_prefix = getIntent().getStringExtra("url_prefix");
            oriTitle = getIntent().getStringExtra("title");
            titleColorIsBlack = getIntent().getBooleanExtra(key_title_color_black, false);
        }
    }


    /**
     * 判断url中是否包含参数，并且参数长度不为0
     *
     * @param uri
     * @param key
     * @return
     */
    private boolean urlContainerParam(Uri uri, String key) {
        try {
            boolean result = false;
            String param = null;
            if (url.contains("#")) {
                HashMap<String, String> urlParmItemsMap = UrlParamParser.parse(url);
                param = urlParmItemsMap.get(key);
            } else {
                param = uri.getQueryParameter(key);
            }
            Logger.logDebugWithTag(TAG + "---urlContainerParam", "result----" + param);
            result = !TextUtils.isEmpty(param);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        BackPressed();
    }

    /**
     * Registered by registerUserInfoListener. It calls window.userInfoChange() only when the page
     * has set userInfoListening on the bridge.
     */
    final class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.isEqual("action_refresh_user_info_state", intent.getAction())) {
                if (mInJavaScriptLocalObj != null && mInJavaScriptLocalObj.userInfoListening) {
                    webViewLoadJs("window.userInfoChange()");
                }
            }
        }
    }

    /**
     * Unlike the title arrow, this ignores back_page. History is used only when the bridge
     * intercepts back and the web view can go back.
     */
    protected void BackPressed() {
        if (mInJavaScriptLocalObj != null && mInJavaScriptLocalObj.interceptBack) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Re-reads the URL and reloads it at once, ignoring delayTime. Layout, back_page and
        // hide_title are not re-evaluated.
        handleIntent(intent);
        hideBottomShareDialog();
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy; handler messages and the user-info
        // receiver are cleared afterwards.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (myBitmap != null) {
            myBitmap.isRecycled();
        }
        unRegisterUserInfoListener();
    }

    /**
     * Starts with target_url and local_click_from (taken from the "from" extra), then copies every
     * key of the extra_params JSON as a string, overwriting those two if the keys repeat. For
     * example, {"a":1} adds "a" → "1". A JSON error keeps whatever was added before it.
     */
    @Override
    public HashMap<String, String> getParams_2() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("target_url", url);
        hashMap.put("local_click_from", from);
        Logger.logDebugWithTag(TAG, "getParams  extra_params=" + extra_params);
        if (!TextUtils.isEmpty(extra_params)) {
            try {
                JSONObject jsonObject = new JSONObject(extra_params);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    Logger.logDebugWithTag(TAG, "key=" + key + "  value=" + value);
                    hashMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    public void showShareBtn(String param, String shareTitle, String shareContent, String shareImageUrl) {
        Logger.logDebugWithTag(TAG + "---X5Web", "吊起android方法");
        if (StringUtils.isEmpty(url_prefix)) {
            showBottmShareDialog(param, shareTitle, shareContent, shareImageUrl);
        } else {
            param = url_prefix + URLEncoder.encode(param);
            showBottmShareDialog(param, shareTitle, shareContent, shareImageUrl);
        }
        Logger.logDebugWithTag(TAG + "---showShareBtn newUrl", param);
        downloadImage(shareImageUrl);
    }

    /**
     * Decodes the image on a new thread and stores it in myBitmap; an empty URL does nothing, and
     * failures are only printed.
     */
    private void downloadImage(final String shareImageUrl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(shareImageUrl)) {
                        URL url = new URL(shareImageUrl);
                        //开启连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        Bitmap myBitmap2 = BitmapFactory.decodeStream(conn.getInputStream());
                        myBitmap = myBitmap2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private View bottom_xiaosuanpan_shareBtn;
    TextView act_home_mian_share_btn, act_home_mian_share_btn2;

    private void showBottmShareDialog(String param, String shareTitle, String shareContent, String shareImageUrl) {
    }

    /**
     * Does nothing while bottom_xiaosuanpan_shareBtn is null or already hidden.
     */
    private void hideBottomShareDialog() {
        if (bottom_xiaosuanpan_shareBtn != null && bottom_xiaosuanpan_shareBtn.getVisibility() == View.VISIBLE) {
            bottom_xiaosuanpan_shareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Also appended to local_click_from by putExtraInfo.
     */
    @Override
    public String getPageId() {
        return "p_webview";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls window.onResume() in the page only after the page has turned on
        // resumePauseEnabled; onPause mirrors this with window.onPause().
        if (mInJavaScriptLocalObj.resumePauseEnabled) {
            webViewLoadJs("window.onResume()");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mInJavaScriptLocalObj.resumePauseEnabled) {
            webViewLoadJs("window.onPause()");
        }
    }

    /**
     * Wraps the script with JsBridge.buildTryCatchInjectJs, so an error thrown by the page's
     * script does not escape the injected code. On API 19 and above, evaluateJavascript runs it
     * and logs the result; older versions pass the wrapped string to loadUrl. Does nothing once
     * mWebView is null.
     */
    private void webViewLoadJs(String js) {
        Logger.logDebugWithTag(TAG, "webviewLoadJs js=" + js);
        if (mWebView == null) return;
        String tryjs = JsBridge.buildTryCatchInjectJs(js);
        Logger.logDebugWithTag(TAG, "webviewLoadJs tryJs js=" + js);
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript(tryjs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String responseJson) {
                    Logger.logDebugWithTag(TAG, "webviewLoadJs responseJson =" + responseJson);
                }
            });
        } else {
            mWebView.loadUrl(tryjs);
        }
    }

    @Override
    public void setTitleImageVisible(boolean visible) {
        // Shows or hides the floating btn_back; a layout without that view is ignored.
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        if (btnBack != null) {
            if (visible) {
                btnBack.setVisibility(View.VISIBLE);
            } else {
                btnBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void registerUserInfoListener() {
        // The null check makes repeated registration a no-op. LocalBroadcastManager delivers only
        // broadcasts sent inside this app's process.
        if (msgReceiver != null) {
            return;
        }
        /**
         * 动态注册广播接收器
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_user_info_state");
        msgReceiver = new MessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public void unRegisterUserInfoListener() {
        if (msgReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
            // Cleared so a later registerUserInfoListener can register again, and so the onDestroy
            // call does not unregister twice.
            msgReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void putExtraInfo(boolean b, HashMap<String, String> hashMap) {
        // Tags the source with this page. For example, scene_from "home" becomes "home,p_webview".
        // Nothing changes when the map is null or scene_from is empty.
        if (hashMap != null && !TextUtils.isEmpty(scene_from)) {
            hashMap.put("local_click_from", scene_from + "," + getPageId());
        }
    }

    /**
     * Boolean launch extra read by handleIntent into titleColorIsBlack; it selects the black title
     * styling in onCreate.
     */
    public static final String key_title_color_black = "key_title_color_black";
    private boolean titleColorIsBlack = false;

}
