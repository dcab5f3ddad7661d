/*
 * Delivers a raw org.json array of values, or an error.
 */
package app.util;

import org.json.JSONArray;

public interface JsonCallback extends ErrorCallback
{
    void onJson(JSONArray values);
}
