/*
 * Same result handling as SignInCallback, kept as a separate type for daily task claims.
 */
package app.util;

import android.content.Context;

/**
 * 功能：领取每日任务奖励的结果，与签到结果的处理相同
 */
public class DailyTaskCallback extends SignInCallback {
    public DailyTaskCallback(Context context) {
        super(context);
    }
}
