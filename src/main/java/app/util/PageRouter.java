/*
 * Moves the user between home tabs by posting a MessageEvent with code 0 and a tab key on the app
 * event bus. Stage tasks of type go_extract go to key_my_page and all others go to
 * key_answer_page. A wallet reward opens the withdraw screen only when its progress is complete
 * and no countdown remains; otherwise it sends the user to the answer tab.
 */
package app.util;

import android.content.Context;

import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.belvalix.answer.home.me.withdraw.WxWithdrawActivity;
import com.belvalix.answer.home.task.entity.TaskEntity;
import com.lannevel.box.message.MessageEvent;

/**
 * 功能：页面跳转：按 key 切换首页的 Tab；任务按类型去对应的 Tab
 */
public final class PageRouter {
    private PageRouter() {
    }

    public static void navigate(String key) {
        AppEventBus.getInstance().post(new MessageEvent(0, key));
    }

    /** A stage task's page: cash-out tasks open the wallet, the others the questions. */
    public static void navigate(Context context, TaskEntity.CgTaskListBean task) {
        // The context is not used; only the task type picks the tab.
        navigate("go_extract".equals(task.getType()) ? "key_my_page" : "key_answer_page");
    }

    /**
     * A withdraw task of the wallet: once its progress is full and no countdown is left, its cash
     * goes to the withdraw screen; until then the questions move it on.
     */
    public static void start(Context context, RewardInfoEntity reward, long countDown) {
        // Example: with secend_progress 5, progress 5 and countDown 0, the withdraw screen opens.
        // The same reward with countDown 1 routes to the answer tab.
        if (reward.getSecend_progress() >= reward.getProgress() && countDown <= 0) {
            // Double.parseDouble throws when cash_num is null or not numeric.
            WxWithdrawActivity.startWithDrawActivity(context, Double.parseDouble(reward.getCash_num()), "reward", reward.getType(),
                    reward.getWithdraw_tips(), reward.getMutable_fields(), reward.getNeed_fields(), reward.getReject_desc());
        } else {
            navigate("key_answer_page");
        }
    }
}
