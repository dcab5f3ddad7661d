/*
 * Initializes a device-fingerprint SDK. When the SDK hands back a fingerprint string, the class
 * stores it in blackBox and posts it with str to a risk-check endpoint. The POST's success is only
 * logged, and its errors are ignored.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

public final class ZenbedexRiskChecker {

    public static String actionActivate = "activate";
    public static String actionLogin = "login";
    public static String actionBind = "bind";
    /**
     * Holds the latest fingerprint from the SDK callback. It is empty until the callback fires.
     */
    public static String blackBox = "";

    /**
     * Does nothing when str is empty. Otherwise str is sent as zenbedex_info together with the
     * fingerprint.
     */
    public static void init(Context context, final String str) {
        // Any exception thrown while initializing is logged and swallowed.
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            Logger.logDebugWithTag("riskcheck", "initWithCallback");
            //初始化指纹SDK
            FMAgent.initWithCallback(context, "https://usfp.zenbedex.net/android3/profile.json", new FMCallback() {
                @Override
                public void onEvent(String blackBox) {//返回指纹字符串
                    // Each callback overwrites the previous fingerprint.
                    ZenbedexRiskChecker.blackBox = blackBox;
                    Logger.logDebugWithTag("riskcheck", "initFMAgent black_box=".concat(String.valueOf(blackBox)));
                    String url = "https://music.example/us/behaviors/zenbedex_risk_check";
                    ((PostRequest) RetrofitHttpManager.post(url).params("black_box", blackBox).params("zenbedex_info", str)).execute(new SimpleCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Logger.logDebugWithTag("riskcheck", "initFMAgent onSuccess");
                        }

                        @Override
                        public void onError(ApiException e) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.logDebugWithTag("riskcheck", "FMAgent.init" + e.getMessage());
            e.printStackTrace();
        }
    }
}
