// Stand-in for the device-risk SDK's error log (cn.zenbedex.android.shell.common.CollectorError),
// part of its missing shell: the errors of the current run by type, as the black box reports them.
package cn.zenbedex.android.shell.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public final class CollectorError {
    public enum TYPE {
        ERROR_SHORT_INTERVAL, ERROR_PROFILE_DELAY, ERROR_ALWAYS_DEMOTION, ERROR_PROFILE_FAILED, ERROR_JSONERROR
    }

    private static final Map<TYPE, String> errors = new EnumMap<>(TYPE.class);

    private CollectorError() {
    }

    public static synchronized void remove(TYPE type) {
        errors.remove(type);
    }

    public static synchronized void addError(TYPE type, String message) {
        errors.put(type, String.valueOf(message));
    }

    public static void addError(TYPE type, JSONObject error) {
        addError(type, error.toString());
    }

    public static JSONObject catchErr(Throwable t) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", t.getClass().getName());
            json.put("message", String.valueOf(t.getMessage()));
            StackTraceElement[] trace = t.getStackTrace();
            if (trace.length > 0) {
                json.put("at", trace[0].toString());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** The codes of the recorded errors, comma separated. */
    public static synchronized String getErrorCode() {
        StringBuilder sb = new StringBuilder();
        for (TYPE type : errors.keySet()) {
            sb.append(sb.length() > 0 ? "," : "").append(type.ordinal());
        }
        return sb.toString();
    }

    public static synchronized String getErrorMsg() {
        JSONObject json = new JSONObject();
        for (Map.Entry<TYPE, String> e : errors.entrySet()) {
            try {
                json.put(e.getKey().name(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
        return json.toString();
    }
}
