/*
 * Asks the home activity to refresh its red-dot badges, and does nothing when no activity is
 * passed.
 */
package app.util;

import com.belvalix.answer.home.HomeActivity;

/**
 * 功能：按账户的待办数刷新首页底部导航的红点
 */
public final class HomeStatusHelper {
    private HomeStatusHelper() {
    }

    public static void updateStatus(HomeActivity homeActivity) {
        if (homeActivity != null) {
            homeActivity.refreshRedPoints();
        }
    }
}
