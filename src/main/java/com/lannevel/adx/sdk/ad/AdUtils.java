/*
 * Decides whether a server bid can be rendered by the SDK itself or stands for another SDK, and
 * carries out an ad click. adClick reads the bid's native link, reports the jump and opens its
 * target, taking the dialog, deeplink or browser path from what the link holds.
 */
package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.ad.widget.DialogHelper;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.BrowserUtil;
import com.lannevel.adx.sdk.utils.PackageUtils;

/**
 * 功能：广告数据检查与点击跳转
 */
public class AdUtils {
    /**
     * Prefix of ad_system that marks a bid served through another SDK.
     */
    private static final String SDK_PREFIX = "__sdk__";

    /** A bid the SDK can render itself: it carries a native block with at least one asset. */
    public static boolean isVaild(AdItem.Bid bid) {
        return bid != null && bid.getAdmnative() != null && bid.getAdmnative().getAssets() != null
                && !bid.getAdmnative().getAssets().isEmpty();
    }

    /** A placeholder bid that names another SDK (ad_system "__sdk__xx") to serve the ad. */
    public static boolean isSdkAd(AdItem.Bid bid) {
        return bid != null && bid.getAdSystem() != null && bid.getAdSystem().startsWith(SDK_PREFIX);
    }

    /**
     * Opens what the ad links to: the chat-app dialog for actions 10 to 12, else the deeplink
     * when its app is installed, else the landing page in the browser. The jump is reported first.
     */
    public static void adClick(View view, AdItem.Bid bid, int clickType, LiquidAdDownloadListener downloadListener) {
        // Without a link there is nothing to open, and nothing is reported.
        if (bid == null || bid.getAdmnative() == null || bid.getAdmnative().getLink() == null) {
            return;
        }
        Context context = view.getContext();
        AdItem.Bid.Admnative.Link link = bid.getAdmnative().getLink();
        int action = link.getAction();
        // Actions 10 to 12 return here, before LiquidAdTracker.jump, so this path reports no jump.
        if (action >= 10 && action <= 12) {
            DialogHelper.showOpenWechatDialog(context, action, bid);
            return;
        }
        String deeplink = link.getDeeplink();
        // An empty package name counts as not installed, so the deeplink is used only when its app
        // is known to be present.
        boolean installed = !TextUtils.isEmpty(link.getPackageName())
                && PackageUtils.checkAppInstalled(context, link.getPackageName());
        // The installed flag is 1 or -1, and the jump is reported before any activity is started.
        LiquidAdTracker.jump(bid, link.getUrl(), deeplink, clickType, installed ? 1 : -1);
        if (!TextUtils.isEmpty(deeplink) && installed) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(link.getUrl())) {
            BrowserUtil.openExternalBrowser(context, link.getUrl());
        }
    }
}
