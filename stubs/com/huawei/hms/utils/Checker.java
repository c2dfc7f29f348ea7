// Stand-in for Huawei HMS base utils (com.huawei.hms:base, not served by any registry).
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    /** Returns obj; IllegalArgumentException with message when it is null. */
    public static <T> T checkNonNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
        return obj;
    }
}
