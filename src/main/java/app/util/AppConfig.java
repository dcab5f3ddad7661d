/*
 * Keeps app-wide settings in static fields that start at built-in defaults and are overwritten
 * from two server endpoints, plus per-instance request credentials. requestConfig and
 * requestBehaviorsConfig each post asynchronously and copy values out of the reply's data object
 * only when its code is 1, so readers of the static fields see the defaults until then.
 * requestBehaviorsConfig can also pass the new share URL to a ShareUrlCallback. A synchronized
 * listener list is grown and shrunk through addListener and removeListener.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();

    public static String defaultText = "";
    public static int reviewing;
    private static AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public static String appVersion = "1.0";
    public static String forceUpdateStatus = "no_need";
    public static String apprenticeUrl = "http://static.appsite.example/video_app/apprentice/index.html?back_page=1&platform=android&hide_title=1&package_name=com.example.app";
    public static String userServiceUrl = "http://files.appsite.example/music_h5/dev/index.html#/useragreement.html?package_name=com.example.app";
    public static String userPrivacyUrl = "https://privacy.appsite.example/home?package_name=com.example.app";
    public static String questionSuggestUrl = "http://static.appsite.example/video_app/question_suggest/pages/question_suggest.html?package_name=com.example.app";
    public static String endText = "";
    public static String howToPlayUrl = "http://files.appsite.example/music_h5/dev/index.html#/play.html?package_name=com.example.app";
    public static String userCancelUrl = "http://files.appsite.example/music_h5/is_log_out.html?package_name=com.example.app";
    public static boolean freePhoneFlag;
    public static boolean freePhoneFlagII;
    public static int defaultLimit = 500;
    /**
     * Defaults 5 and 20 equal the fallbacks requestConfig passes to optInt, so a reply lacking
     * first_task or fb_pass_level keeps the same values.
     */
    public static int firstTask = 5;
    public static int fbPassLevel = 20;
    public static String firstTaskUrl = "";
    public static String shareVideoUrl = "http://static.appsite.example/video_app/share_video/index.html?package_name=com.example.app";
    public static int cashOutChance = 15;
    public static String forceVideoType = "d";
    public static int noviceGuideFlag = 0;
    public static long adDurationTime = 0;
    public static int adsDeltaTime = 0;
    public static boolean dialogButtonFlag;
    public static boolean cashOutRankingFlag = false;
    public static int luckyBoxFlag = 0;
    /** 1 hides the title bar on the home tabs. */
    public static int homeHidden = 0;

    /**
     * Instance fields hold per-client request identity and, unlike the statics, are set only
     * through the constructors.
     */
    public String appKey;
    public String appSecret;
    public String tenantId;
    public String deviceId;
    public String version = "1";
    public String lang;

    public String channelId;
    public String accessToken;

    /**
     * Leaves every instance field null except version, which keeps "1".
     */
    public AppConfig()
    {
    }

    /**
     * Assigns all eight values as given, so a null version replaces the default "1".
     */
    public AppConfig(String appKey, String appSecret, String tenantId, String deviceId, String version, String lang, String channelId, String accessToken)
    {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.tenantId = tenantId;
        this.deviceId = deviceId;
        this.version = version;
        this.lang = lang;

        this.channelId = channelId;
        this.accessToken = accessToken;
    }

    /**
     * Receives share_video_url after requestBehaviorsConfig has stored it in shareVideoUrl.
     */
    public interface ShareUrlCallback {
        void onShareUrlReceived(String shareVideoUrl);
    }

    // 监听器列表
    private static final List<ConfigListener> listeners = new ArrayList<>();

    /**
     * Returns at once; the callback runs when the POST completes.
     */
    public static void requestConfig() {
        RetrofitHttpManager.post("http://api.appsite.example/us/config").execute(new BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Any exception is swallowed: a reply without data throws before the code check
                // and changes nothing, while a throw midway keeps the assignments already made.
                try {
                    Logger.logDebugWithTag(TAG, "requestConfig=" + s);
                    JSONObject jobj = new JSONObject(s);
                    int code = jobj.optInt("code");
                    JSONObject data = jobj.optJSONObject("data");
                    JSONObject configData = data.optJSONObject("config_data");
                    if (code == 1) {
                        // Keys read without a fallback reset their field to the org.json default
                        // (empty string, 0 or false) when absent; here only first_task,
                        // fb_pass_level and cash_out_chance (15) have explicit fallbacks.
                        firstTask = data.optInt("first_task", 5);
                        fbPassLevel = data.optInt("fb_pass_level", 20);
                        firstTaskUrl = data.optString("first_task_url");
                        userServiceUrl = configData.optString("user_service_url");
                        userPrivacyUrl = configData.optString("user_privacy_url");
                        howToPlayUrl = configData.optString("how_to_play");
                        userCancelUrl = configData.optString("user_cancel_url");
                        reviewing = configData.optInt("reviewing");
                        adDurationTime = configData.optLong("ad_duration_time");
                        cashOutChance = configData.optInt("cash_out_chance", 15);
                        homeHidden = configData.optInt("home_hidden");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
                // Failures reach only the base callback, and the current values stay in effect.
                super.onError(e);
            }
        });
    }

    /**
     * callback may be null; it runs only after a code-1 reply is parsed and gets the stored
     * shareVideoUrl.
     */
    public static void requestBehaviorsConfig(final ShareUrlCallback callback) {
        RetrofitHttpManager.post("http://api.appsite.example/us/behaviors/config").execute(new SimpleCallBack<String>() {
            // Failures are ignored, leaving every behavior field as it was.
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                Logger.logDebugWithTag("requestBehaviorsConfig", ">>s " + s);
                try {
                    JSONObject jobj = new JSONObject(s);
                    int code = jobj.optInt("code");
                    JSONObject data = jobj.optJSONObject("data");
                    if (code == 1) {
                        forceVideoType = data.optString("force_video_type");
                        adsDeltaTime = data.optInt("ads_delta_time");
                        cashOutRankingFlag = data.optBoolean("cash_out_ranking_flag");
                        dialogButtonFlag = data.optBoolean("dialog_button_flag");
                        endText = data.optString("end_text");
                        shareVideoUrl = data.optString("share_video_url");
                        noviceGuideFlag = data.optInt("novice_guide_flag");
                        freePhoneFlag = data.optBoolean("free_phone_flag");
                        freePhoneFlagII = data.optBoolean("free_phone_flag_II");
                        luckyBoxFlag = data.optInt("lucky_box_flag", 0);
                        if (null != callback) {
                            // Runs inside the try, so an exception thrown by the callback is
                            // swallowed like a parse error.
                            callback.onShareUrlReceived(shareVideoUrl);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // 添加监听器
    public static void addListener(ConfigListener listener) {
        // Locks on the list so concurrent add and remove calls stay consistent; duplicates are
        // allowed.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    // 移除监听器
    public static void removeListener(ConfigListener listener) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
