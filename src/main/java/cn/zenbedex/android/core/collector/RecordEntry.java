package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEntry {
    private String name;
    private int index;
    private String value;

    final WifiScanResultList owner;

    public RecordEntry(WifiScanResultList owner, String name, String value, int index) {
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
            jn.put(WifiScanResultList.unmaskString("", 52), name);
            jn.put(WifiScanResultList.unmaskString("", 88), index);
            jn.put(WifiScanResultList.unmaskString("", 104), value);
        } catch (JSONException e) {
            return null;
        }
        return jn;
    }
}
