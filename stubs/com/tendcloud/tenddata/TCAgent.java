// Stand-in for TalkingData's analytics SDK (TCAgent), which is not served here: it writes each
// event to the log instead of sending it to TalkingData.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.i("TCAgent", eventId + " " + label + " " + params);
    }
}
