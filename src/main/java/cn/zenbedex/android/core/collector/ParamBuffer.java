package cn.zenbedex.android.core.collector;

import org.json.JSONArray;

public class ParamBuffer extends Payload {
    private JSONArray items;
    private int type;

    public ParamBuffer(){
        items = new JSONArray();
    }

    public void append(int eventType, int... values) {

        if(values[0] == Integer.MAX_VALUE){
            return;
        }

        type = eventType;

        if(eventType == 0 && values.length == 6) {
            Record pointerRecord = new ParamEntry(this, values[0], values[1],values[2],values[3],values[4],values[5]);
            items.put(pointerRecord.toJson());
        }
        else if (eventType == 0 && values.length == 3) {
            Record pointerRecord = new ParamEntry(this, -1, values[0],values[1],0,0,values[2]);
            items.put(pointerRecord.toJson());
        }
        else if(eventType == 1 && values.length == 6) {
            Record recordX = new GestureRecord(this, values[0], values[1], values[2], values[3], values[4], values[5]);
            items.put(recordX.toJson());
        }
        else if (eventType == 2 && values.length == 6) {
            Record recordX = new ParamEntry(this, values[0],values[1],values[2],values[3],values[4],values[5]);
            items.put(recordX.toJson());
        }
        else if (eventType == 2 && values.length == 3) {
            Record recordX = new ParamEntry(this, -1, values[0], values[1], 0, 0, values[2]);
            items.put(recordX.toJson());
        }
        else if (eventType == 3 && values.length == 6) {
            Record recordX = new ParamEntry(this, values[0],values[1],values[2],values[3],values[4],values[5]);
            items.put(recordX.toJson());
        }
        else if (eventType == 3 && values.length == 3) {
            Record recordX = new ParamEntry(this, -1, values[0],values[1],0,0,values[2]);
            items.put(recordX.toJson());
        }
        // forms without the trailing value
        else if(eventType == 0 && values.length == 5) {
            Record pointerRecord = new ParamEntry(this, values[0],values[1],values[2],values[3],values[4],Integer.MIN_VALUE);
            items.put(pointerRecord.toJson());
        }
        else if (eventType == 0 && values.length == 2) {
            Record pointerRecord = new ParamEntry(this, -1, values[0],values[1],0,0,Integer.MIN_VALUE);
            items.put(pointerRecord.toJson());
        }
        else if(eventType == 1 && values.length == 5) {
            Record recordX = new GestureRecord(this, values[0], values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
            items.put(recordX.toJson());
        }
        else if (eventType == 2 && values.length == 5) {
            Record recordX = new ParamEntry(this, values[0],values[1],values[2],values[3],values[4],Integer.MIN_VALUE);
            items.put(recordX.toJson());
        }
        else if (eventType == 2 && values.length == 2) {
            Record recordX = new ParamEntry(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
            items.put(recordX.toJson());
        }
        else if (eventType == 3 && values.length == 5) {
            Record recordX = new ParamEntry(this, values[0],values[1],values[2],values[3],values[4],Integer.MIN_VALUE);
            items.put(recordX.toJson());
        }
        else if (eventType == 3 && values.length == 2) {
            Record recordX = new ParamEntry(this, -1, values[0],values[1],0,0,Integer.MIN_VALUE);
            items.put(recordX.toJson());
        }
    }

    @Override
    public String toJson() {
        return items.toString();
    }

    public static String unmaskString(String masked, int salt) {
        try {
            int len = masked.length() / 2;
            char[] maskedChars = masked.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; ++i) {
                bytes[i] = (byte) ((("".indexOf(maskedChars[i * 2]) << 4) | ("".indexOf(maskedChars[i * 2 + 1]))));
            }
            byte b = (byte) (76 ^ salt);
            bytes[0] ^= 86;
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
}
