/*
 * Carries the HTTP status of a non-2xx reply, or -1 when the call failed or its body could not be
 * read.
 */
package com.appbox.retrofithttp.exception;

/**
 * 功能：请求失败（网络错误或非2xx应答）
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
