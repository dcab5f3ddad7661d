package app.util;

import com.lannevel.box.message.MessageEvent;

/**
 * 功能：页面跳转：按 key 切换首页的 Tab
 */
public final class PageRouter {
    private PageRouter() {
    }

    public static void navigate(String key) {
        AppEventBus.getInstance().post(new MessageEvent(0, key));
    }
}
