/*
 * Immutable pair of an HTTP status code and the body text; its constructor is package-private.
 */
package app.util;

/**
 * A bid server's answer.
 */
public final class HttpResponse {
    public final int statusCode;
    private final String body;

    HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
