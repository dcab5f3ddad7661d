package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

class GestureRecord extends Record {

    final ParamBuffer owner;

    private int kind;

    private int pointerId;

    private int timeOffset;

    private int startPos;

    private int endPos;


    private int duration;


    public GestureRecord(ParamBuffer owner, int kind ,int pointerId, int timeOffset, int startPos, int endPos, int duration) {
        super(owner);
        this.owner = owner;

        this.kind = kind;
        this.pointerId = pointerId;
        this.timeOffset = timeOffset;
        this.startPos = startPos;
        this.endPos = endPos;
        this.duration = duration;
    }

    @Override
    JSONObject toJson() {
        JSONObject jn = new JSONObject();
        try {

            jn.put(ParamBuffer.unmaskString("", 29), kind);
            jn.put(ParamBuffer.unmaskString("", 83), pointerId);
            jn.put(ParamBuffer.unmaskString("", 61), timeOffset);

            if(startPos != Integer.MAX_VALUE && endPos !=  Integer.MAX_VALUE) {
                jn.put(ParamBuffer.unmaskString("", 40), startPos);
                jn.put(ParamBuffer.unmaskString("", 30), endPos);
            }

            if(duration != Integer.MIN_VALUE) {
                jn.put(ParamBuffer.unmaskString("", 55), duration);
            }


            jn.put(ParamBuffer.unmaskString("", 127), ParamBuffer.unmaskString("", 124));
        } catch (JSONException e) {
            return null;
        }
        return jn;
    }
}
