package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEntry {
    private String name;
    private int index;
    private String value;

    final RecordOwner owner;

    public RecordEntry(RecordOwner owner, String name, String value, int index) {
        this.owner = owner;
        this.name = "";
        this.value = "";

        this.name = name;
        this.value = value;
        this.index = index;
    }

    public JSONObject toJson() {
        JSONObject jn = new JSONObject();
        try {
            jn.put(RecordOwner.unmaskString("", 52), name);
            jn.put(RecordOwner.unmaskString("", 88), index);
            jn.put(RecordOwner.unmaskString("", 104), value);
        } catch (JSONException e) {
            return null;
        }
        return jn;
    }
}
