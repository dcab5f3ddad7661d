/*
 * Keeps the current account as a lazily created singleton. The yid, user name and user id sit in
 * static fields that are saved to a preferences file through SpFileHelper, and the yid is copied
 * into a "yid" cookie for HTTP requests. login() picks an auto login with the saved yid or a
 * tourist login keyed by the device id, and hands the reply to callback classes. updateUserInfo()
 * posts the yid, copies a successful reply into static and instance fields, saves the account,
 * passes user details to the ad SDK and notifies listeners. Adding, removing and notifying
 * listeners are all posted to the main looper, so they run on the UI thread in the order posted.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 功能：用戶账户控制类
 */
public class AccountManager {
    public static int loginRetryCount;
    /**
     * Starts at 30000 until updateUserInfo overwrites it with tourists_pop_gold, which becomes 0
     * when the reply lacks that key.
     */
    public static int touristsPopGold;
    /**
     * Milliseconds: updateUserInfo multiplies the server's tourists_pop_time by 1000, so 300 from
     * the server gives the starting value 300000.
     */
    public static int touristsPopTime;
    public static int sessionCount;
    final static String TAG = AccountManager.class.getSimpleName();
    /**
     * Session key. The markers yid_not_init, yid_read_failed and yid_logout, and an empty string,
     * all make isLoggedIn() return false.
     */
    static String yid;
    static String userName;
    static String userId;
    static String userType;
    private static AccountManager instance;
    private static String createTime;
    private static double cashBalance;
    private static double normalBalance;
    private static String alipayAccount;
    private static String wechatOpenId;
    private static String realName;
    private static boolean hasPassword;
    /**
     * Zero-length array that serves only as the monitor for the double-checked creation in
     * getInstance().
     */
    private static final byte[] LOCK;
    private static boolean initialized;
    /**
     * Bound to the main looper, so listener adds, removes and notifications run one after another
     * on the UI thread in posting order.
     */
    private static final Handler mainHandler;

    static {
        instance = null;
        yid = "yid_not_init";
        loginRetryCount = 0;
        userName = "";
        userId = "";
        createTime = "";
        cashBalance = 0.000000;
        normalBalance = 0.000000;
        alipayAccount = "";
        realName = "";
        wechatOpenId = "";
        hasPassword = true;
        userType = "";
        touristsPopGold = 30000;
        touristsPopTime = 300000;
        sessionCount = 0;
        LOCK = new byte[0];
        initialized = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String unionId;
    public int dayAge;
    Context context = null;
    public int canLuck;
    public String nickName;
    public int userExceptionShow;
    public int taskWaitCount;
    public String idCard;
    public String extractCashType;
    public String gender;
    public String wechatNickname;
    public int myPageWaitCount;
    /** The count on the title bar's badge. */
    public int badgeCount;
    public long goldCoinBalance = 0;
    private long diamondBalance = 0;
    private long cashTicket = 0;
    private long vipCashTicket = 0;
    public String qq = "";
    public String pendingToken;
    public boolean isTourists = false;
    public String shareWebUrl = "";
    public String cashExchangeInfo = "";
    public boolean cashExchange = false;
    /**
     * Replaced by gold_coin_rate from the info reply, with this same value as the fallback when
     * the key is missing.
     */
    public long goldCoinRate = 100000;
    private String tributeBucket = "";
    public String avatarImage = "";
    public String readTimePlan = "-1";
    public int cgWaitCount;
    public int smallWaitCount;
    public int dailyWaitCount;
    /**
     * Stays true unless the info reply sends feed_recommend with a value other than 1; a missing
     * key counts as 1.
     */
    public boolean feedRecommend = true;
    public boolean smallVideoRecommend = true;
    public int imageVerifyShow;
    public boolean riskStatus;
    public boolean loginFlag = false;
    public String noviceExtractStatus;
    private String birthDay;
    /**
     * Stored by setListener(); LoginStateListener declares no methods, so nothing can be called on
     * it.
     */
    public LoginStateListener loginListener;
    public int freePhoneTaskCount;
    /**
     * Set true when updateUserInfo sends its request, and set false again in both the success and
     * the error callback.
     */
    private boolean loggingIn = false;
    public boolean infoLoaded = false;
    public boolean autoLoginDone = false;
    private double extractCashUpperLimit;
    /**
     * login() sends an auto login only when it flips this from false to true, so later calls
     * return at once until it is set back to false.
     */
    public AtomicBoolean autoLoginInProgress = new AtomicBoolean(false);
    /**
     * Every access is synchronized on the list itself and made from runnables posted to
     * mainHandler.
     */
    private final List<AccountListener> listeners = new ArrayList<>();

    /**
     * Runs once, on the first getInstance() call, and replaces the static yid, name and id with
     * the saved values (yid_read_failed when no yid was saved). It then sets the cookie, so
     * requests made right after creation carry the yid.
     */
    private AccountManager() {
        context = BaseApplication.getContext();
        yid = SpFileHelper.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        userName = SpFileHelper.getString("file_user_account_data", "key_user_account_uname", "");
        userId = SpFileHelper.getString("file_user_account_data", "key_user_account_uid", "");
        CookieUtils.addCookie("yid", getYid());
    }

    /**
     * Double-checked creation under LOCK: the outer check skips locking once the instance exists,
     * and the inner check stops two threads that both saw null from each building one.
     */
    public static AccountManager getInstance() {
        if (AccountManager.instance == null) {
            synchronized (AccountManager.LOCK) {
                if (AccountManager.instance == null) {
                    AccountManager.instance = new AccountManager();
                }
            }
        }
        return AccountManager.instance;
    }

    /**
     * Writes the three values to preferences before the static fields. Unlike setYid() it leaves
     * the yid cookie unchanged.
     */
    public static void saveAccount(final String y, final String name, final String uid) {
        SpFileHelper.putString("file_user_account_data", "key_user_account_yid", y);
        SpFileHelper.putString("file_user_account_data", "key_user_account_uname", name);
        SpFileHelper.putString("file_user_account_data", "key_user_account_uid", uid);
        yid = y;
        userId = uid;
        userName = name;
    }

    /**
     * Example: a yid of "yid_logout" or "" gives false, and any other non-empty yid gives true,
     * whether or not the server still accepts it.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.equals("yid_not_init", yid) && !TextUtils.equals("yid_read_failed", yid) && !TextUtils.equals("yid_logout", yid) && !StringUtils.isEmpty(yid);
    }

    public static String getUserId() {
        return AccountManager.userId;
    }

    public static double getCashBalance() {
        return AccountManager.cashBalance;
    }

    public static String getWechatOpenId() {
        return AccountManager.wechatOpenId;
    }

    public static String getRealName() {
        return AccountManager.realName;
    }

    /**
     * Logs the yid on every call, including the one made from the constructor.
     */
    public static String getYid() {

        Logger.logDebugWithTag(AccountManager.TAG, "getYID  " + "yid=" + AccountManager.yid);
        return AccountManager.yid;
    }

    /**
     * The cookie is refreshed on every change, including the empty string passed by logout().
     */
    public static void setYid(String yid) {
        AccountManager.yid = yid;
        CookieUtils.addCookie("yid", getYid());
        Logger.logDebugWithTag(AccountManager.TAG, "setYID  " + "yid=" + AccountManager.yid);
    }

    /**
     * 启动时登录：有保存的账户时自动登录，否则以游客身份登录
     */
    public final void login() {
        // A saved yid that is not one of the marker values counts as a returning user, so the
        // server is asked to revive that session; otherwise the device id gets a tourist session.
        if (isLoggedIn()) {
            // Atomic check-and-set, so two overlapping calls send only one auto login request.
            if (!autoLoginInProgress.compareAndSet(false, true)) {
                return;
            }
            ((PostRequest) RetrofitHttpManager.post("https://api.example/us/behaviors/auto_login").params("yid", yid)).execute(new AutoLoginCallback(this));
        } else {
            ((PostRequest) RetrofitHttpManager.post("https://api.example/us/behaviors/tourists_login").params("device_id", GlobalConfig.getInstance().getDeviceId())).execute(new TouristsLoginCallback(this));
        }
    }

    public final void setListener(LoginStateListener listener) {
        this.loginListener = listener;
    }

    /**
     * 重新读取保存的账户
     */
    public static void refresh() {
        // Rereads the same keys as the constructor, with the same fallbacks. Unlike the
        // constructor it does not update the yid cookie.
        yid = SpFileHelper.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        userName = SpFileHelper.getString("file_user_account_data", "key_user_account_uname", "");
        userId = SpFileHelper.getString("file_user_account_data", "key_user_account_uid", "");
    }

    /**
     * On a reply with code 1, fills the account fields from data and data.user_info, saves the
     * account, then calls notifyAccountChanged(false, true) and listener.onDone(). Any other code,
     * a JSON error or a missing required key drops the outer catch's exception silently, so
     * onDone() is not called and fields written before the failure keep their new values.
     */
    public final void updateUserInfo(final UpdateListener listener) {
        this.loggingIn = true;
        final Map<String, String> map = new HashMap<String, String>();
        // Calling getInstance() makes sure the constructor has run, so yid holds the saved value
        // rather than yid_not_init.
        getInstance();
        map.put("yid", yid);
        getInstance();
        Logger.logDebugWithTag(AccountManager.TAG, "updateUserInfo" + " yid=" + yid);
        ((PostRequest) RetrofitHttpManager.post("https://api.example/us/behaviors/info").params(map)).execute(new BaseCallback<String>() {
            @Override
            public final void onSuccess(final String s) {
                super.onSuccess(s);
                Logger.logDebugWithTag(AccountManager.TAG, "updateUserInfo onSuccess result=" + String.valueOf(s));
                AccountManager.this.loggingIn = false;
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final int code = jsonObject.getInt("code");
                    if (code == 1) {
                        final JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        AccountManager.this.shareWebUrl = jsonObject2.optString("share_web_url");
                        AccountManager.this.cashExchangeInfo = jsonObject2.optString("cash_exchange_info", "");
                        AccountManager.this.cashExchange = jsonObject2.optBoolean("cash_exchange", false);
                        AccountManager.this.goldCoinRate = jsonObject2.optLong("gold_coin_rate", 100000L);
                        // getJSONObject throws when user_info is missing, which ends parsing after
                        // the share, exchange and rate fields were already set.
                        final JSONObject jsonObject3 = jsonObject2.getJSONObject("user_info");
                        // _id is required; every other user_info key falls back to a default
                        // through the opt methods.
                        AccountManager.userId = jsonObject3.getString("_id");
                        AccountManager.this.dayAge = jsonObject3.optInt("day_age");
                        AccountManager.userName = jsonObject3.optString("user_name", "");
                        AccountManager.this.unionId = jsonObject3.optString("unionid", "");
                        AccountManager.this.tributeBucket = jsonObject3.optString("tribute_bucket", "");
                        // optDouble gives NaN, not 0, when cash_balance is missing; the same holds
                        // for normal_balance.
                        AccountManager.cashBalance = jsonObject3.optDouble("cash_balance");
                        AccountManager.normalBalance = jsonObject3.optDouble("normal_balance");
                        AccountManager.this.freePhoneTaskCount = jsonObject2.optInt("free_phone_task_count");
                        final JSONObject optJSONObject = jsonObject2.optJSONObject("red_notify_info");
                        AccountManager.this.cgWaitCount = optJSONObject.optInt("cg_wait_count");
                        AccountManager.this.dailyWaitCount = optJSONObject.optInt("daily_wait_count");
                        AccountManager.this.myPageWaitCount = optJSONObject.optInt("my_page_wait_count");
                        AccountManager.this.smallWaitCount = optJSONObject.optInt("small_wait_count");
                        AccountManager.this.taskWaitCount = optJSONObject.optInt("task_wait_count");
                        AccountManager.this.canLuck = jsonObject2.optInt("can_luck");
                        AccountManager.this.infoLoaded = true;
                        AccountManager.alipayAccount = jsonObject3.optString("alipay_account", "");
                        AccountManager.wechatOpenId = jsonObject3.optString("wechat_open_id", "");
                        AccountManager.this.idCard = jsonObject3.optString("id_card", "");
                        AccountManager.realName = jsonObject3.optString("real_name", "");
                        AccountManager.hasPassword = jsonObject3.optBoolean("has_password", true);
                        AccountManager.this.goldCoinBalance = jsonObject3.optLong("gold_coin_balance");
                        AccountManager.this.diamondBalance = jsonObject3.optLong("diamond_balance");
                        AccountManager.this.vipCashTicket = jsonObject3.optLong("vip_cash_ticket");
                        AccountManager.this.cashTicket = jsonObject3.optLong("cash_ticket");
                        AccountManager.this.qq = jsonObject3.optString("qq");
                        AccountManager.this.nickName = jsonObject3.optString("nick_name");
                        AccountManager.this.avatarImage = jsonObject3.optString("avatar_image");
                        AccountManager.this.riskStatus = jsonObject3.optBoolean("risk_status", true);
                        AccountManager.this.wechatNickname = jsonObject3.optString("wechat_nickname");
                        AccountManager.createTime = jsonObject3.optString("create_time");
                        final String optString = jsonObject3.optString("wechat_headimgurl");
                        // Example: an empty nick_name with wechat_nickname "abc" gives "abc"; if
                        // both are empty the result is null, not an empty string.
                        if (StringUtils.isEmpty(AccountManager.this.nickName)) {
                            AccountManager.this.nickName = (StringUtils.isNotEmpty(AccountManager.this.wechatNickname) ? AccountManager.this.wechatNickname : null);
                        }
                        // Same fallback for the avatar, using the WeChat head image URL and ending
                        // at null when both are empty.
                        if (StringUtils.isEmpty(AccountManager.this.avatarImage)) {
                            AccountManager.this.avatarImage = (StringUtils.isNotEmpty(optString) ? optString : null);
                        }
                        AccountManager.this.isTourists = jsonObject3.optBoolean("is_tourists", false);
                        AccountManager.this.gender = jsonObject3.optString("gender");
                        AccountManager.this.birthDay = jsonObject3.optString("birth_day");
                        AccountManager.this.readTimePlan = jsonObject3.optString("readTimePlan");
                        AccountManager.this.extractCashUpperLimit = jsonObject3.optDouble("extract_cash_upper_limit");
                        AccountManager.this.extractCashType = jsonObject2.optString("extract_cash_type");
                        AccountManager.this.noviceExtractStatus = jsonObject3.optString("novice_extract_status");
                        AccountManager.this.imageVerifyShow = jsonObject2.optInt("image_verify_show");
                        AccountManager.this.userExceptionShow = jsonObject2.optInt("user_exception_show");
                        AccountManager.touristsPopGold = jsonObject2.optInt("tourists_pop_gold", 0);
                        // Example: tourists_pop_time 120 gives 120000; a missing key gives 0, not
                        // the starting 300000.
                        AccountManager.touristsPopTime = jsonObject2.optInt("tourists_pop_time", 0) * 1000;
                        // Only the value 1 turns recommendations on, so 0 or 2 both turn them off.
                        AccountManager.this.smallVideoRecommend = (jsonObject2.optInt("small_video_recommend", 1) == 1);
                        AccountManager.this.feedRecommend = (jsonObject2.optInt("feed_recommend", 1) == 1);
                        // 将用户信息同步给广告 SDK
                        try {
                            Logger.logDebugWithTag("devlog", "gender=" + AccountManager.this.gender);
                            String gender = "0";
                            // Maps "male" to "1", "female" to "2" and anything else, including an
                            // empty string, to "0" for the ad SDK.
                            if ("male".equals(AccountManager.this.gender))
                                gender = "1";
                            else if ("female".equals(AccountManager.this.gender)) {
                                gender = "2";
                            } else {
                                gender = "0";
                            }
                            JSONObject object = new JSONObject();
                            object.put("user_id", AccountManager.userId);
                            object.put("gender", gender);
                            object.put("create_time", AccountManager.createTime);
                            // Errors from the ad SDK are caught here, so saving the account and
                            // notifying listeners still happen.
                            AdTool.getAdTool().getAdxManager().setUserInfo(object.toString());
                        }catch (Exception e){

                        }
                        Logger.logDebugWithTag("updateUserInfo:--", "nick_name=" + AccountManager.this.nickName + ";birth_day=" + AccountManager.this.birthDay + ";gender=" + AccountManager.this.gender + ";avatar_image=" + AccountManager.this.avatarImage);
                        // The yid is written back unchanged; only the name and id can come from
                        // this reply.
                        AccountManager.saveAccount(AccountManager.yid, AccountManager.userName, AccountManager.userId);
                        // The tourist flag is saved beside the account so it is kept for later
                        // launches.
                        SpFileHelper.putBoolean("file_user_account_data", "key_user_account_is_tourists", AccountManager.this.isTourists);
                        AccountManager.userType = jsonObject3.optString("type", "");
                        // Only updateAccountInfo() is triggered; the login state itself has not
                        // changed.
                        AccountManager.this.notifyAccountChanged(false, true);
                        // Called at once on the callback's thread, whereas the account listeners
                        // run later on the main looper.
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                }
                catch (Exception ex) {}
            }

            @Override
            public final void onError(final ApiException ex) {
                super.onError(ex);
                Logger.logDebugWithTag(AccountManager.TAG, "smsLogin onError e=" + ex.getMessage());
                AccountManager.this.loggingIn = false;
            }
        });
    }

    /**
     * Clears identity and balances, but leaves nickName, diamondBalance, goldCoinRate, badge
     * counts and other display fields as they were.
     */
    public final void logout() {
        // An empty yid makes isLoggedIn() false at once; the cookie set by setYid is then removed
        // a few lines below.
        setYid("");
        AccountManager.userName = "";
        AccountManager.userId = "";
        AccountManager.cashBalance = 0.0;
        AccountManager.normalBalance = 0.0;
        this.goldCoinBalance = 0L;
        this.avatarImage = "";
        AccountManager.alipayAccount = "";
        AccountManager.wechatOpenId = "";
        AccountManager.realName = "";
        AccountManager.hasPassword = true;
        this.extractCashType = "";
        this.qq = "";
        this.isTourists = false;
        AccountManager.userType = "";
        CookieUtils.removeCookie("yid");
        SpFileHelper.remove("file_user_account_data", "key_user_account_yid");
        SpFileHelper.remove("file_user_account_data", "key_user_account_uname");
        SpFileHelper.remove("file_user_account_data", "key_user_account_uid");
        // Only accountStateChange() is triggered, since the user has left rather than changed
        // details.
        this.notifyAccountChanged(true, false);
    }

    /**
     * Example: a valid yid with isTourists true gives "tourist"; after logout() the empty yid
     * gives "logout".
     */
    public final String getStatus() {
        return isLoggedIn() ? (isTourists ? "tourist" : "login") : "logout";
    }

    public final String getNickName() {

        Logger.logDebugWithTag("updateUserInfo--4",nickName);
        return this.nickName;
    }

    public final void addListener(final AccountListener listener) {
        // The listener joins the list only when the main looper runs this runnable, so a
        // notification posted earlier will not reach it.
        AccountManager.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Null listeners are ignored. The list accepts duplicates, so adding the same
                // listener twice makes it receive each notification twice.
                if (listener != null) {
                    synchronized (AccountManager.this.listeners) {
                        AccountManager.this.listeners.add(listener);
                    }
                }
            }
        });
    }

    public final void removeListener(final AccountListener listener) {
        AccountManager.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    synchronized (AccountManager.this.listeners) {
                        // ArrayList.remove drops one occurrence, so a listener added twice needs
                        // two removals.
                        AccountManager.this.listeners.remove(listener);
                    }
                }
            }
        });
    }

    /**
     * b triggers accountStateChange() and b2 triggers updateAccountInfo(); with both true each
     * listener gets the state change first.
     */
    public final void notifyAccountChanged(final boolean b, final boolean b2) {
        AccountManager.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                synchronized (AccountManager.this.listeners) {
                    // Holding the list's lock while iterating is enough, because adds and removes
                    // are posted to the same looper and cannot run during the loop.
                    for (final AccountListener accountListener : AccountManager.this.listeners) {
                        if (accountListener != null) {
                            if (b) {
                                accountListener.accountStateChange();
                            }
                            if (b2) {
                                accountListener.updateAccountInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Callbacks run on the main thread through notifyAccountChanged().
     */
    public interface AccountListener
    {
        void accountStateChange();

        void updateAccountInfo();
    }

    /**
     * Called by updateUserInfo only after a successful parse of a reply with code 1.
     */
    public interface UpdateListener
    {
        void onDone();
    }
    /**
     * Declares no methods; it is only stored by setListener().
     */
    public interface LoginStateListener
    {

    }
}
