/*
 * Accepts script text to run, possibly deferred until a page loads.
 */
package app.util;

public interface ScriptEvaluator {
    void evaluateScript(String script);
}
