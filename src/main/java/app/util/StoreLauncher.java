package app.util;

import android.content.Intent;
import android.net.Uri;

import com.lannevel.box.BaseApplication;

/**
 * 功能：打开应用市场中本应用的页面
 */
public final class StoreLauncher {
    private StoreLauncher() {
    }

    private static Intent marketIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseApplication.getContext().getPackageName()));
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isMarketInstalled() {
        return marketIntent().resolveActivity(BaseApplication.getContext().getPackageManager()) != null;
    }

    public static void openMarket() {
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing resolves the intent.
        if (isMarketInstalled()) {
            BaseApplication.getContext().startActivity(marketIntent());
        }
    }
}
