// Stand-in for Huawei HMS base (com.huawei.hms:base, not served by any registry).
package com.huawei.hms.common;

/** A failed HMS call, with its status code. */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
