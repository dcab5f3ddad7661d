/*
 * Opens the configured question-and-feedback web page in X5WebViewActivity and tags the intent
 * with the entrance the user came from.
 */
package app.util;

import android.content.Intent;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.x5Webview.X5WebViewActivity;

/**
 * 功能：联系客服：打开配置下发的问题反馈页，并带上入口来源
 */
public final class KefuHelper {
    /** The wallet and profile pages' entrance. */
    public static final String ENTRANCE_PERSONAL = "personal";

    private KefuHelper() {
    }

    public static void open(final String entrance) {
        X5WebViewActivity.startWebViewActivity(BaseApplication.getContext(), AppConfig.questionSuggestUrl, new X5WebViewActivity.IntentConfigurer() {
            @Override
            public void configureIntent(Intent intent) {
                intent.putExtra("from", entrance);
                // The start uses the application context, not an activity, and starting an
                // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        });
    }
}
