package app.util;

import android.content.Context;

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
        navigate("go_extract".equals(task.getType()) ? "key_my_page" : "key_answer_page");
    }
}
