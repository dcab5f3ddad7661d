package app.util;

import org.json.JSONObject;

/**
 * Utility class to produce most of the JS code snippets injected into WebViews.
 *
 */

public final class AvidScripts {
    /**
     * The JSON is inserted raw and must already be a valid JavaScript expression.
     */
    public static String nativeViewStateScript(String viewStateJson) {
        return wrapScript("setNativeViewState(" + viewStateJson + ")");
    }

    public static String appStateScript(String appStateJson) {
        // Here the state is quoted as a string literal, unlike nativeViewStateScript.
        return wrapScript("setAppState(" + JSONObject.quote(appStateJson) + ")");
    }

    public static String videoEventScript(String videoEvent) {
        return wrapScript("publishVideoEvent(" + JSONObject.quote(videoEvent) + ")");
    }

    public static String videoEventWithDataScript(String videoEvent, String dataJson) {
        // The event name is quoted; dataJson is inserted raw as an object literal.
        return wrapScript("publishVideoEvent(" + JSONObject.quote(videoEvent) + "," + dataJson + ")");
    }

    public static String sessionContextScript(String sessionContextJson) {
        return wrapScript("setAvidAdSessionContext(" + sessionContextJson + ")");
    }

    /**
     * Wraps a script snippet so that it only runs if window.avidbridge is defined.
     *
     * @param scriptSnippet The call on the avidbridge object.
     * @return A javascript url that calls the snippet on the 'avidbridge' global if it exists.
     */

    public static String wrapScript(String scriptSnippet) {
        // The guard makes the call a no-op on pages where avidbridge is not defined.
        return "javascript: if(window.avidbridge!==undefined){avidbridge." + scriptSnippet + "}";
    }

    /**
     * Prefixes a script with the javascript: url scheme.
     *
     * @param scriptUrl The script to prefix.
     * @return A javascript url for loading into a web view.
     */
    public static String javascriptUrl(String scriptUrl) {
        return "javascript: " + scriptUrl;
    }
}
