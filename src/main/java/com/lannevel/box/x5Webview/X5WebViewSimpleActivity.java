/*
 * Shows a web page full screen and bridges it to native code. onCreate asks for phone-state and
 * location permissions, reads the "baseUrl" extra, builds a CustomWebView inside the layout's
 * container and exposes a JsBridge to page scripts. It then sets up storage, caching, JavaScript
 * and geolocation, and loads the URL 100 ms later. All permission callbacks lead to
 * requestLocation, which takes one location fix and saves it to shared preferences. onResume and
 * onPause call window.onResume() and window.onPause() in the page when the bridge's
 * resumePauseEnabled flag is set. startWebViewActivity is the static entry point.
 */
package com.lannevel.box.x5Webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import java.util.List;
import java.util.Map;

import app.util.DialogHelper;
import app.util.JsBridge;
import app.util.PermissionHelper;
import app.util.PermissionUtils;
import app.util.PermissionReporter;
import app.util.OnPermissionNeverAskAgain;
import app.util.OnPermissionDenied;
import app.util.OnPermissionGranted;
import app.util.CustomWebView;
import app.util.LocationHelper;
import app.util.LocationListener;
import app.util.Logger;
import app.util.SpFileHelper;
import app.util.UrlParamParser;

public class X5WebViewSimpleActivity extends AppBoxBaseActivity {
    protected static final String TAG = "X5WebViewSimpleActivity";

    /**
     * Links the request made in requestBasicPermission to the three annotated callbacks below, so
     * all four must use the same value.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /// 基础权限：电话状态与定位
    private String[] permissionList = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Name of the URL parameter that startWebViewActivity looks up in either the query or the part
     * after '#'.
     */
    private static String screenOrientation = "screenDirection";
    /**
     * Created in onCreate before any lifecycle callback. onResume and onPause read its
     * resumePauseEnabled flag to decide whether to notify the page.
     */
    private JsBridge mInJavaScriptLocalObj;

    private CustomWebView mWebView;

    private ViewGroup mViewParent;
    private String baseUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTag("setLoadProgress", "oncreate----");

        setContentView(R.layout.activity_webview);
        // The result arrives later through the annotated callbacks, so location is only requested
        // from there and never directly here.
        requestBasicPermission();

        baseUrl = getIntent().getStringExtra("baseUrl");
        // initView must run before the JsBridge line below, because both the bridge and
        // addJavascriptInterface need mWebView to be non-null.
        initView();

        Logger.logDebugWithTag("setLoadProgress", "oncreate----");
        mInJavaScriptLocalObj = new JsBridge(this, mWebView);
        // Page scripts reach the bridge as the global object JSObj.
        mWebView.addJavascriptInterface(mInJavaScriptLocalObj, "JSObj");

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);

        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        // set geo 用于定位
        mWebSettings.setGeolocationEnabled(true);
        // 设置缓存大小
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates the folder if needed, inside the app's private
        // storage.
        mWebSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        mWebSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        mWebSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_DEFAULT uses cached copies according to their HTTP cache headers and otherwise goes
        // to the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The first load is deferred for 100 ms on the main-thread handler instead of being called
        // directly in onCreate.
        delayHandler.postDelayed(runnable, 100);

    }

    /**
     * Created while the activity is being constructed on the main thread, so the runnable runs on
     * the UI thread, where WebView calls must happen.
     */
    private Handler delayHandler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Logger.logDebugWithTag("handleMessage", baseUrl);
            // Clearing history first makes baseUrl the bottom of the page's back stack.
            mWebView.clearHistory();
            mWebView.loadUrl(baseUrl);
        }
    };

    @Override
    public String getPageId() {
        return "p_webview";
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * 通过webView直接执行JavaScript
     *
     * @param js
     */
    private void webViewLoadJs(String js) {
        Logger.logDebugWithTag(TAG, "webviewLoadJs js=" + js);
        if (mWebView != null) {
            // The script is passed through JsBridge.buildTryCatchInjectJs before it runs, and the
            // same wrapped string is used on both API paths.
            String wrappedJs = JsBridge.buildTryCatchInjectJs(js);
            Logger.logDebugWithTag(TAG, "webviewLoadJs tryJs js=" + js);

            // evaluateJavascript exists only from API 19 (KITKAT). On older versions loadUrl runs
            // script only when it is given a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(wrappedJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String responseJson) {
                        // The script's return value is only logged and never goes back to the
                        // caller.
                        Logger.logDebugWithTag(TAG, "webviewLoadJs responseJson =" + responseJson);

                    }
                });
            } else {
                mWebView.loadUrl(wrappedJs);
            }

        }

    }

    /**
     * 请求基础权限
     */
    private void requestBasicPermission() {
        PermissionHelper permissionHelper = PermissionHelper.from(this);
        // The code and the list must be set before request(), which uses them to run and route the
        // request.
        permissionHelper.requestCode = BASIC_PERMISSION_REQUEST_CODE;
        permissionHelper.permissions = permissionList;
        permissionHelper.request();
    }

    /**
     * Runs when the user has chosen not to be asked again. After the dialog it still tries
     * location, because requestLocation checks the two location permissions itself.
     */
    @OnPermissionNeverAskAgain(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain() {
        Logger.logDebugWithTag("bobge", "OnMPermissionNeverAskAgain");
        //如果用户勾选了不再询问，提示用户手动打开权限
        DialogHelper.showNeverAskPermission(this, getResources().getString(R.string.dialog_permission_main_content))
                .show();

        requestLocation();

        // true marks the never-ask-again case, while OnMPermissionDenied reports false.
        PermissionReporter.reportDenied(true, permissionList);
    }

    @OnPermissionDenied(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied() {
        Logger.logDebugWithTag("bobge", "OnMPermissionDenied");
        requestLocation();
        PermissionReporter.reportDenied(false, permissionList);
    }

    @OnPermissionGranted(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted() {
        Logger.logDebugWithTag("bobge", "requestLocationFailed OnMPermissionNeverAskAgain");
        requestLocation();
    }

    private void requestLocation() {
        Logger.logDebugWithTag("SmartLocation", "requestLocation");
        // Both location permissions must be granted. For example, if fine is granted and coarse is
        // denied, the list has one entry and the method returns.
        List<String> permissions = PermissionUtils.getDeniedPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        //还没授权，直接返回，不能调用定位代码
        if (permissions.size() > 0) {
            return;
        }
        try {
            LocationHelper.Builder builder = LocationHelper.get(this).getBuilder();
            // oneShot asks for a single fix, and the listener also stops both builders after its
            // first callback.
            builder.oneShot = true;
            builder.setListener(new LocationListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    Logger.logDebugWithTag("SmartLocation", "onLocationUpdated location=" + location);

                    if (location != null) {
                        double mLatitude = location.getLatitude();
                        double mLongitude = location.getLongitude();
                        double mAccuracy = location.getAccuracy();
                        double mGeotime = location.getTime();
                        // A fix where either coordinate is exactly 0 is not saved, so the earlier
                        // stored values stay.
                        if (mLatitude != 0 && mLongitude != 0) {
                            Logger.logDebugWithTag("SmartLocation", "onLocationUpdated mLatitude=" + mLatitude + "   mLongitude=" + mLongitude + "mAccuracy=" + mAccuracy + "mGeotime=" + mGeotime);
                            // All four values are saved as strings in the "file_user_data"
                            // preference file, where other code can read the last known position.
                            SpFileHelper.putString("file_user_data", "location_latitude", String.valueOf(mLatitude));
                            SpFileHelper.putString("file_user_data", "location_longitude", String.valueOf(mLongitude));

                            SpFileHelper.putString("file_user_data", "location_accuracy", String.valueOf(mAccuracy));
                            SpFileHelper.putString("file_user_data", "location_time", String.valueOf(mGeotime));
                        }
                    }
                    // Runs for every callback, including a null location, so tracking stops after
                    // the first update whatever it held.
                    try {
                        LocationHelper.get(X5WebViewSimpleActivity.this).getBuilder().stop();
                        LocationHelper.get(X5WebViewSimpleActivity.this).getPassiveBuilder().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logDebugWithTag("SmartLocation", "requestLocation error:" + e.getMessage());
        }
    }

    private void initView() {
        // The view is built in code rather than inflated, and is added to web_view_parent below at
        // full size.
        mWebView = new CustomWebView(this);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        mViewParent = (ViewGroup) findViewById(R.id.web_view_parent);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The on-screen back control closes the activity, just like the system back key.
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once without stepping back through the page's own history.
        finish();
    }

    public static void startWebViewActivity(Context activity, String url) {
        // Same as the three-argument form with no options.
        startWebViewActivity(activity, url, null);
    }

    public static void startWebViewActivity(Context activity, String url, LaunchOptions options) {
        Logger.logDebugWithTag("X5WebViewSimpleActivity", "baseUrl=" + url);
        String screenOri = "";
        try {
            Uri uri = Uri.parse(url);
            // Parameters after '#' are not seen by Uri.getQueryParameter, so URLs containing '#'
            // go through UrlParamParser. Any parse error is swallowed and leaves the value empty
            // or null.
            if (url.contains("#")) {
                Map<String, String> params = UrlParamParser.parse(url);
                screenOri = params.get(screenOrientation);
            } else {
                screenOri = uri.getQueryParameter(screenOrientation);
            }
        } catch (Exception ignored) {
        }
        Logger.logDebugWithTag("X5WebViewSimpleActivity", "screenOri=" + screenOri);

        Intent intent = new Intent(activity, X5WebViewSimpleActivity.class);
        // Only the URL is passed, and onCreate reads it back under the same "baseUrl" key.
        intent.putExtra("baseUrl", url);
        activity.startActivity(intent);
    }

    public interface LaunchOptions {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
