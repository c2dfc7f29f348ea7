/*
 * Tells whether the caller runs on the thread that owns the main Looper.
 */
package app.util;

import android.os.Looper;

/**
 * 线程工具类
 */
public abstract class ThreadUtils {
    /**
     * 是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
