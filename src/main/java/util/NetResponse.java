/*
 * The immutable result of a request: data that may be null, plus a success flag. Only code in the
 * util package can build one.
 */
package util;

/**
 * A finished request: whether it succeeded, and its data.
 */
public class NetResponse<T> {
    public final T data;
    private final boolean success;

    NetResponse(T data, boolean success) {
        this.data = data;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
