/*
 * Implements StatsTracker on top of BoxTracker. Page and custom events are recorded through
 * EventRecorder, and each record call first checks the stored note count, so under the batch
 * policy reaching BoxTracker.getBatchSize() starts an upload. An upload runs on TaskExecutor and
 * reads every note from NoteStore. It builds a DataBlock, hands its JSON to the UploadCallback,
 * and passes the collected page strings to BoxTracker.onReported. Other policies get their timing
 * from an UploadScheduler, which only init creates.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxTrackerImpl implements StatsTracker {

    private static final String TAG = BoxTrackerImpl.class.getSimpleName();
    /**
     * Set while an upload task is pending, so updateBatchCount does not queue another; it is
     * cleared on the worker thread once the notes are read, before the callback runs.
     */
    private boolean reporting = false;
    private UploadScheduler scheduler;
    private UploadCallback callback;
    private Context context;
    private long batchCount;

    public BoxTrackerImpl(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
        JsonUtils.eventsArray = StaticsConfig.getEventsArray();
    }


    @Override
    public boolean init() {
        // Opens the NoteStore database and session; updateBatchCount and uploadBatch treat a null
        // session as an empty store. The scheduler is created only here, so scheduleUpload needs
        // init to run first.
        NoteStore.getInstance();
        NoteStore.openDatabase();
        NoteStore.openSession();
        scheduler = new UploadScheduler(this);
        return false;
    }

    @Override
    public void scheduleUpload() {
        // With debug on, the development policy polls every 5 seconds. The batch policy gets no
        // timer because updateBatchCount triggers it. Every other policy polls every 30 seconds.
        if (UploadScheduler.debug && BoxTracker.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT == BoxTracker.uploadPolicy) {
            scheduler.schedule(5000L);
            TrackerLog.log("Schedule is start");
        } else if (BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH != BoxTracker.uploadPolicy) {
            scheduler.schedule(30000L);
        }
    }


    private void updateBatchCount() {
        if (BoxTracker.uploadPolicy == BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            NoteStore store = NoteStore.getInstance();
            batchCount = store.session != null ? store.noteDao.count() : 0;
            TrackerLog.log("batchCount = " + batchCount);
            // The count is taken before the current event is recorded. With a batch size of 50,
            // the call that sees 50 stored notes starts an upload unless reporting is set.
            if (batchCount >= BoxTracker.getBatchSize()) {
                if (!reporting) {
                    uploadBatch();
                }
            }
        }
    }

    @Override
    public void uploadBatch() {
        reporting = true;
        TaskExecutor.getInstance();
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                DataBlock dataBlock = new DataBlock();
                NoteStore store = NoteStore.getInstance();
                List notes;
                if (store.session != null) {
                    notes = store.noteDao.loadAll();
                } else {
                    notes = null;
                }
                if (notes == null) {
                    dataBlock = null;
                } else {
                    List<String> eventIds = new ArrayList<>();
                    List<Event> events = new ArrayList<>();
                    // eventIds gets one entry per note, an empty string when pageInfo is empty,
                    // while events skips notes with no eventInfo, so the two lists can differ in
                    // length.
                    for (int i = 0; i < notes.size(); i++) {
                        BoxNote note = (BoxNote) notes.get(i);
                        if (!TextUtils.isEmpty(note.eventInfo)) {
                            events.add(JsonUtils.parseObject(note.eventInfo, Event.class));
                        }
                        if (!TextUtils.isEmpty(note.pageInfo)) {
                            eventIds.add(note.pageInfo);
                        } else {
                            eventIds.add("");
                        }
                    }
                    dataBlock.setEventIds(eventIds);
                    dataBlock.setEvent(events);
                }
                reporting = false;
                // The callback and onReported run only when at least one event was parsed; notes
                // that carry no eventInfo produce no report.
                if (dataBlock != null && dataBlock.getEvent() != null && !dataBlock.getEvent().isEmpty()) {
                    JSONObject report = JsonUtils.toJson(dataBlock);

                    TrackerLog.log("BoxTracker >> report is Start");

                    if (callback != null) {
                        callback.onUploaded(report.toJSONString());
                    }

                    BoxTracker.onReported(dataBlock.getEventIds());
                }
            }
        });
    }


    @Override
    public void onPagePause(Map props) {
        updateBatchCount();
        TrackerLog.logWithTag(TAG, "onRecordPagePause");
        EventRecorder.recordEvent("b_leave_page", props);
    }

    @Override
    public void onPageEntry(String page, Map props) {
        updateBatchCount();

        String[] results = new String[] {
                page,
                "b_entry_page"
        };

        updateBatchCount();
        EventRecorder.recordPage(context, results[0], results[1], props);
    }

    @Override
    public void onEvent(String event, Map<String, String> param) {
        updateBatchCount();
        EventRecorder.recordEvent(event, param);
    }
}
