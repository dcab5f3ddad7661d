/*
 * Gives a page in a WebView methods it can call through a JavaScript interface: reading account
 * and client data, navigating, sharing, showing toasts, copying text and logging events. Bridge
 * calls arrive off the UI thread, so calls that touch views or start activities first hop onto the
 * activity's UI thread. The host activity is held weakly and may be gone, and most calls then do
 * nothing. Flags the page sets, such as resume/pause, back interception and the back dialog, are
 * kept in public fields for the host to read, while WebHost is told about title-image and
 * user-info listening changes.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.adx.sdk.utils.PackageUtils;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.belvalix.answer.home.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    /**
     * Optional host callbacks. Every use checks for null, so the bridge still works when none is
     * attached.
     */
    public WebHost listener;

    /**
     * Set by setResumePauseListener: any nonzero argument enables it and zero disables it.
     */
    public boolean resumePauseEnabled = false;
    public boolean exitOnBack = false;
    /**
     * Set by setInterceptorBack for the host to check when it handles back presses.
     */
    public boolean interceptBack = false;

    /**
     * Held weakly so that a page or a pending bridge call does not keep a finished activity in
     * memory, which means get() may return null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Read by backPage and canBack for history checks, and only from the main thread inside those
     * calls.
     */
    WebView webView;
    private String extraData;
    public String shareTitle;
    public String shareImage;
    /**
     * This flag and the dialog title and message below are filled by setShowBackDialog from the
     * page's JSON.
     */
    public boolean showBackDialog = false;
    public String dialogTitle;
    public String dialogMessage;
    /**
     * True between registerUserInfoListener and unRegisterUserInfoListener, even when no listener
     * is attached.
     */
    public boolean userInfoListening = false;
    /** The file or image a page asked the host to pick, and whether the image came from the camera. */
    public String filePath;
    public String imagePath;
    public boolean fromCamera;
    /**
     * The last toast shown. It is kept so the next showToast can cancel it, which makes rapid
     * calls replace each other instead of queueing.
     */
    private Toast toast;

    public JsBridge(Activity activity, WebView webView) {
        activityRef = new WeakReference<>(activity);
        this.webView = webView;
    }

    public JsBridge(Activity activity, WebView webView, String data) {
        activityRef = new WeakReference<>(activity);
        this.webView = webView;
        extraData = data;
    }

    /**
     * Has three kinds of result: the marker user_not_login when no account is signed in, the
     * marker error if any lookup or JSON put throws, and otherwise a JSON object string with user,
     * device, channel and version fields.
     */
    @JavascriptInterface
    public String getClientInfo() {
        try {
            // make sure the account singleton exists before reading its state
            AccountManager.getInstance();
            if (!AccountManager.isLoggedIn()) {
                return "user_not_login";
            }
            JSONObject json = new JSONObject();
            json.put("nick_name", AccountManager.getInstance().getNickName());
            AccountManager.getInstance();
            json.put("user_id", AccountManager.getUserId());
            json.put("device_id", GlobalConfig.getInstance().getDeviceId());
            AccountManager.getInstance();
            json.put("yid", AccountManager.getYid());
            json.put("support_statistics", true);
            json.put("support_video_reward", true);
            json.put("channel_name", ChannelUtils.getChannel(GlobalConfig.getInstance().context));
            json.put("client_version", GlobalConfig.getInstance().versionName);
            json.put("package_name", GlobalConfig.getInstance().context.getPackageName());
            Logger.logDebugWithTag("InJavaScriptLocalObj", "getClientInfo  result=" + json.toString());
            return json.toString();
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Turns the dotted version name into an integer by dropping the dots, so 1.2.3 becomes 123 and
     * 1.10.0 becomes 1100. A name with non-digit parts, or one whose digits exceed int range,
     * fails to parse and returns -1.
     */
    @JavascriptInterface
    public int getClientVersion() {
        try {
            String version = "";
            String[] parts = GlobalConfig.getInstance().versionName.split("[.]");
            for (int i = 0; i < parts.length; i++) {
                version = version + parts[i];
            }
            return Integer.valueOf(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @JavascriptInterface
    public void startMQ(String s, String s1) {
        if (activityRef == null) {
            return;
        }

    }

    @JavascriptInterface
    public void startMQ(String type) {
        if (activityRef == null) {
            return;
        }

    }

    /**
     * Copies the id to the clipboard, then launches a fixed external app's launcher activity.
     * NEW_TASK is required because the start goes through the application context, which has no
     * task of its own.
     */
    @Deprecated
    @JavascriptInterface
    public void launchWeixinGZH(String id) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(id);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Moves to the UI thread and opens the shareWebUrl held by AccountManager in the in-app web
     * view activity.
     */
    @JavascriptInterface
    public void gotoShareActivity() {
        WeakReference<Activity> reference = activityRef;
        if (reference == null) {
            return;
        }
        final Activity activity = reference.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    X5WebViewActivity.startWebViewActivity(activity, AccountManager.getInstance().shareWebUrl);
                }
            });
        }
    }

    /**
     * Expects JSON with a page key. Empty input is ignored and parse failures are only printed.
     * Dispatch runs on the UI thread, and the x5_webview case opens url in a new web view activity
     * with a delayTime extra of 400, but only when url is non-empty.
     */
    @JavascriptInterface
    public void goToPage(String json) {
        Logger.logDebug("goToPage json=" + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            final JSONObject jsonNew = new JSONObject(json);
            final String page = jsonNew.optString("page");
            jsonNew.optBoolean("need_login");
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;

            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("wallet_balance".equals(page)) {

                        return;
                    }
                    if ("with_draw_page".equals(page)) {

                        return;
                    }
                    if ("go_login".equals(page)) {

                        return;
                    }
                    if ("x5_webview".equals(page)) {
                        String url = jsonNew.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            X5WebViewActivity.startWebViewActivity(activity, url, new X5WebViewActivity.IntentConfigurer() {
                                @Override
                                public void configureIntent(Intent intent) {
                                    intent.putExtra("delayTime", 400);
                                }
                            });

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts HomeActivity tagged with from=jump_home_from_x5 and finishes the current activity, so
     * pressing back afterwards does not return to this page.
     */
    @JavascriptInterface
    public void jumpToHomeTab() {
        Logger.logDebugWithTag("jumpToHomeTab", "----js——call");
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("from", "jump_home_from_x5");
                activity.startActivity(intent);
                activity.finish();

            }
        });

    }


    /**
     * Needs a non-empty json argument. It first checks that the fixed target app is installed and
     * shows a short toast if it is not. It then sends the clipboard's first text item as plain
     * text to that app's share activity, with every step going through the current activity from
     * ActivityStack. Any failure is caught and printed.
     */
    @JavascriptInterface
    public void appShare(String json) {
        Logger.logDebug("appShare json=" + json);
        if (TextUtils.isEmpty(json)) {
            return;

        }
        try {
            String pkgName = "com.tencent.mm";
            if (!PackageUtils.checkAppInstalled(ActivityStack.getInstance().getCurrentActivity(), pkgName)) {
                Toast.makeText(BaseApplication.getContext(), "调起微信失败，请检查是否安装了最新版微信",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) ActivityStack.getInstance().getCurrentActivity().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            String copyUrl = item.getText().toString();

            Intent intent = new Intent();
            ComponentName cop = new ComponentName(pkgName, "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(cop);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, copyUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ActivityStack.getInstance().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads curl1, des, title and pic from the JSON, and if any of them is empty it shows a short
     * toast and stops. Otherwise it shows the share button on the UI thread, but only when the
     * host activity is an X5WebViewActivity.
     */
    @JavascriptInterface
    public void showShare(String shareData) {
        Logger.logDebugWithTag("x5WebView", "shareData = " + shareData);
        try {
            JSONObject jsonObject = new JSONObject(shareData);
            final String curl1 = jsonObject.optString("curl1");
            final String des = jsonObject.optString("des");
            final String title = jsonObject.optString("title");
            final String pic = jsonObject.optString("pic");
            if (!StringUtils.isNotEmpty(curl1)
                    || !StringUtils.isNotEmpty(title)
                    || !StringUtils.isNotEmpty(des)
                    || !StringUtils.isNotEmpty(title)
                    || !StringUtils.isNotEmpty(pic)) {
                Toast.makeText(BaseApplication.getContext(), "分享数据获得异常", Toast.LENGTH_SHORT).show();
                return;
            }
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof X5WebViewActivity) {
                            ((X5WebViewActivity) activity).showShareBtn(curl1, des, title, pic);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void logout() {
        AccountManager.getInstance().logout();
    }

    /**
     * Reads the balance field held by AccountManager directly, without fetching a fresh value.
     */
    @JavascriptInterface
    public long getUserCoin() {
        Logger.logDebugWithTag("getUserCoin", "" + AccountManager.getInstance().goldCoinBalance);
        return AccountManager.getInstance().goldCoinBalance;
    }

    /**
     * Finishes the activity directly, with no UI-thread hop. backPage also calls it from the UI
     * thread when the web history runs out.
     */
    @JavascriptInterface
    public void closePage() {
        if (activityRef != null) {
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * On the UI thread, steps the web view back one history entry, or finishes the activity when
     * there is none, like a hardware back press.
     */
    @JavascriptInterface
    public void backPage() {
        Logger.logDebug("backPage");
        WeakReference<Activity> activityWeakReference = activityRef;
        if (activityWeakReference == null) {
            Logger.logDebug("backPage normalActivity null");
            return;
        }
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {

                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            closePage();

                        }


                    }
                }
            });
        }
    }

    /**
     * Reports synchronously whether the web view has back history. The WebView must be queried on
     * the main thread, so the check is wrapped in a FutureTask and the calling thread blocks on
     * its result. An interruption or a failure in the task returns false.
     */
    @JavascriptInterface
    public boolean canBack() {
        if (webView != null) {
            FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return webView != null && webView.canGoBack();
                }
            });
            // Runs the task inline when already on the main thread. Posting it to the same looper
            // and then blocking that looper in get() would never complete.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                new Handler(Looper.getMainLooper()).post(task);
            }
            try {
                return task.get();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    @JavascriptInterface
    public void updateAccount() {


    }

    @JavascriptInterface
    public void showRewardDialog(String dataStr) {


    }

    @JavascriptInterface
    public void openRewardVideoAd(String code, int amount, String logExtra) {
    }

    @JavascriptInterface
    public void openRewardVideoAd1(String postId) {
        if (activityRef == null) {
            return;
        }

    }

    @JavascriptInterface
    public void openRewardVideoAd2(String postId) {

    }

    @JavascriptInterface
    public void setOnRewardAdListener() {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "setOnRewardAdListener");
    }

    @JavascriptInterface
    public void setResumePauseListener(int listener) {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "setResumePauseListener listener=" + listener);
        resumePauseEnabled = listener != 0;
    }

    /**
     * Wraps a script as a javascript: URL whose errors go to the page console instead of stopping
     * it. For input foo() it returns javascript:try{foo()}catch(e){console.warn(e)}. The input is
     * inserted as is, so it must be complete statements with balanced braces.
     */
    public static String buildTryCatchInjectJs(String input) {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "buildTryCatchInjectJS js=" + input);
        return "javascript:" + "try{" + input + "}catch(e){console.warn(e)}";
    }

    /**
     * Parses event_name and an optional param object, copies each param entry into a string map,
     * and reports the result through EventTracker. getString turns non-string values such as
     * numbers into text. Malformed JSON, or a value that cannot be read, aborts the whole report,
     * which is then only printed.
     */
    @JavascriptInterface
    public void statistics(String json) {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "statistics json=" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            String eventName = jsonObject.optString("event_name");
            jsonObject.optBoolean("need_td_upload");
            JSONObject eventParamJSON = jsonObject.optJSONObject("param");
            HashMap<String, String> eventParam = new HashMap<>();
            if (eventParamJSON != null) {
                Iterator<String> keysIterator = eventParamJSON.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    String value = eventParamJSON.getString(key);
                    eventParam.put(key, value);
                }
            }
            EventTracker.reportEvent(eventName, eventParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous toast first so the new message replaces it at once. Any failure is
     * ignored silently, and nothing is shown.
     */
    @JavascriptInterface
    public void showToast(String content, boolean isLong) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(activityRef.get(), content, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Puts the content on the system clipboard as a plain-text clip labelled text. It uses the
     * application context, so it does not depend on the activity, and any failure is ignored.
     */
    @JavascriptInterface
    public void copyDataToClipboard(String content) {
        if (BaseApplication.getContext() == null) {
            return;
        }
        try {
            Logger.logDebugWithTag("InJavaScriptLocalObj", "copyDataToClipboard:" + content);
            ClipboardManager cm = (ClipboardManager) BaseApplication.getContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", content);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {

        }
    }

    /**
     * Passes the page's visibility request to the host on the UI thread, because the host changes
     * views. Nothing happens without a live activity or a listener.
     */
    @JavascriptInterface
    public void setBackVisible(final boolean visible) {
        WeakReference<Activity> reference = activityRef;
        if (reference == null) {
            return;
        }
        final Activity activity = reference.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.setTitleImageVisible(visible);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getImageFileToJs(String imageName) {
        Logger.logDebugWithTag("getImageFileToJs", imageName);

        if (activityRef == null) {
            return;
        }

    }


    @JavascriptInterface
    public void setInterceptorBack(boolean result) {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "setInterceptorBack listener=" + result);
        interceptBack = result;
    }


    /**
     * Reads isShow, title and msg, and missing keys become false and blank text. Invalid JSON
     * leaves all three fields at their previous values.
     */
    @JavascriptInterface
    public void setShowBackDialog(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            showBackDialog = jsonObject.optBoolean("isShow", false);
            dialogTitle = jsonObject.optString("title", "");
            dialogMessage = jsonObject.optString("msg", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public String getCashExchangeInfo() {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "getCashExchangeInfo");

        return AccountManager.getInstance().cashExchangeInfo;
    }

    /**
     * Sets the flag before notifying the host, so it records the subscription even when no
     * listener is attached to start delivering user info.
     */
    @JavascriptInterface
    public void registerUserInfoListener() {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "registerUserInfoListener");

        userInfoListening = true;
        if (listener != null) {
            listener.registerUserInfoListener();
        }
    }

    /**
     * Clears the subscription flag and, if a listener is attached, tells the host to stop
     * delivering user info.
     */
    @JavascriptInterface
    public void unRegisterUserInfoListener() {
        Logger.logDebugWithTag("InJavaScriptLocalObj", "registerUserInfoListener");

        userInfoListening = false;
        if (listener != null) {
            listener.unRegisterUserInfoListener();
        }
    }
}
