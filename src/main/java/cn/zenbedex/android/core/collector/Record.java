/*
 * Base for rows that turn themselves into JSON. Subclasses supply toJson.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONObject;

/**
 * One row of a ParamBuffer (a cell of the telephony report).
 */
abstract class Record {
    Record(ParamBuffer owner) {
    }

    abstract JSONObject toJson();
}
