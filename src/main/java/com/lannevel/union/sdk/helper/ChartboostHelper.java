/*
 * Starts the Chartboost SDK once from a combined "appId&signature" string, setting sInit only on
 * success.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ChartboostHelper {

    private static boolean sInit;

    public static void initSdk(Context context, String appIdAndSignature, boolean isTestMode) {
        if (TextUtils.isEmpty(appIdAndSignature)) return;
        if (!sInit) {
            try {
                // For "abc&def" the app id is "abc" and the signature "def"; a string with no "&"
                // makes cbAppInfo[1] throw, which the catch logs while sInit stays false, so a
                // later call tries again.
                String[] cbAppInfo = appIdAndSignature.split("&");
                Log.d("UAD_LOG", "Charabost appid= " + cbAppInfo[0]);
                // The signature is only ever logged masked as "***".
                Log.d("UAD_LOG", "Charabost appSignature " + (TextUtils.isEmpty(cbAppInfo[1]) ? "" : "***"));
                Chartboost.startWithAppId(context.getApplicationContext(), cbAppInfo[0], cbAppInfo[1]);
                sInit = true;
                Log.d("UAD_LOG", "Charabost初始化成功 " + "sInit=" + sInit);
            } catch (Exception e) {
                Log.d("UAD_LOG", "Charabost初始化失败：" + e.getMessage());
            }
        }
    }

}
