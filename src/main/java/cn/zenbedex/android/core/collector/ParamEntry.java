package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

class ParamEntry extends Record {
    final ParamBuffer params;
    private int code;
    private int size;
    private int limit;
    private int count;
    private int offset;
    private int depth;

    public ParamEntry(ParamBuffer buf, int code, int size, int limit, int count, int depth, int offset) {
        super(buf);
        this.params = buf;
        this.code = code;
        this.size = size;
        this.limit = limit;
        this.count = count;
        this.depth = depth;
        this.offset = offset;
    }

    @Override
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Fields still holding their "unset" sentinel values are left out
            if (code != -1) {
                json.put(ParamBuffer.unmaskString("", 78), this.code);
            }
            if (size != Integer.MAX_VALUE) {
                json.put(ParamBuffer.unmaskString("", 3), this.size);
            }
            if (limit != Integer.MAX_VALUE) {
                json.put(ParamBuffer.unmaskString("", 66), this.limit);
            }
            if (count != 0) {
                json.put(ParamBuffer.unmaskString("", 100), this.count);
            }
            if (depth != 0) {
                json.put(ParamBuffer.unmaskString("", 101), this.depth);
            }
            if (offset != Integer.MIN_VALUE) {
                json.put(ParamBuffer.unmaskString("", 24), this.offset);
            }
            json.put(ParamBuffer.unmaskString("", 24), ParamBuffer.unmaskString("", 51));
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
