/*
 * Mutable holder pairing a string-to-string header map with a success flag.
 */
package app.util;

import java.util.Map;

public final class ResultHolder {

    public Map<String, String> headers;
    public boolean success;
}
