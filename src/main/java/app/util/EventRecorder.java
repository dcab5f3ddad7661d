/*
 * Records analytics events into a local note store. Each name is first checked with
 * JsonUtils.isRecorded, and the event is built and timestamped on the caller's thread. A
 * background task then serialises it to JSON and inserts it as a BoxNote under a random UUID.
 * Nothing is written while the store has no session.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lannevel.stat.boxtracker.model.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 功能：把事件写入本地事件库，每条带一个 id（存于 pageInfo），上报成功后按 id 删除
 */
public final class EventRecorder {
    private EventRecorder() {
    }

    public static void recordEvent(String event, Map props) {
        record(event, null, props);
    }

    public static void recordPage(Context context, String page, String event, Map props) {
        record(event, page, props);
    }

    @SuppressWarnings("unchecked")
    private static void record(final String name, final String page, Map props) {
        // Names that are not enabled are dropped before anything is allocated.
        if (!JsonUtils.isRecorded(name)) {
            return;
        }
        final Event event = new Event();
        event.setEvent(name);
        event.setPage(page);
        // The timestamp is taken now, not when the background insert runs.
        event.setTime(System.currentTimeMillis());
        // Copying the props keeps later changes by the caller out of the stored event; null
        // becomes an empty map.
        event.setParams(props == null ? new HashMap<String, Object>() : new HashMap<String, Object>(props));
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NoteStore store = NoteStore.getInstance();
                // Events recorded while the store has no session are lost without notice.
                if (store.session != null) {
                    store.noteDao.insert(new BoxNote(name, UUID.randomUUID().toString(), JSON.toJSONString(event)));
                }
            }
        });
    }
}
