package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorPayload extends Payload {

    private JSONObject axes;
    private JSONObject extras;
    private static final String extrasKey;
    private static final String axesKey;

    public SensorPayload() {
        axes = new JSONObject();
    }

    public void setAxes(float axisX, float axisY, float axisZ) {
        try {
            axes.put(unmaskString("", 14), axisX);
            axes.put(unmaskString("", 66), axisY);
            axes.put(unmaskString("", 82), axisZ);
        } catch (JSONException e) {
        }
    }

    @Override
    public String toJson() {
        JSONObject ria = new JSONObject();
        try {
            ria.put(extrasKey, extras);
            ria.put(axesKey, axes);
            return ria.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String unmaskString(String masked, int salt) {
        try {
            int len = masked.length() / 2;
            char[] maskedChars = masked.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; ++i) {
                bytes[i] = (byte) ((("".indexOf(maskedChars[i * 2]) << 4) | ("".indexOf(maskedChars[i * 2 + 1]))));
            }
            byte b = (byte) (56 ^ salt);
            bytes[0] ^= 7;
            // each byte is xored with the previous still-masked byte
            byte prev = bytes[0];
            for (int i = 1; i < len; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ b);
                prev = current;
            }

            return new String(bytes,"");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        extrasKey = unmaskString("", 66);
        axesKey = unmaskString("", 91);
    }
}
