/*
 * Single-method contract: an implementer builds the JSON object that the viewability script
 * receives.
 */
package app.util;

import org.json.JSONObject;

/**
 * A viewability session's context, as the page's script reads it.
 */
public interface AdSessionContext {
    JSONObject getSessionContext();
}
