/*
 * Static logging helper whose switches apply to the whole process. Builder gathers two flags, and
 * apply() copies them into the static fields, while setDebugEnabled changes only the debug switch.
 * Each level method checks logEnabled before calling android.util.Log. The tagged, alias and
 * throwable methods all pass through debug, info or error.
 */
package logging;

import android.util.Log;

/**
 * The SDK's log: every line goes to Logcat under one tag. Debug lines are written only while debug
 * is enabled, and nothing is written while the log is disabled.
 */
public final class Logger {
    private static final String TAG = "RenvivexSdk";
    /**
     * volatile, so a switch set on one thread is seen by logging calls on any other thread.
     */
    private static volatile boolean debugEnabled;
    private static volatile boolean logEnabled = true;

    private Logger() {
    }

    /**
     * A fresh builder holds debug off and log on, so calling apply() on it restores those
     * defaults.
     */
    public static final class Builder {
        private boolean debug;
        private boolean log = true;

        public Builder enableDebug(boolean enable) {
            debug = enable;
            return this;
        }

        public Builder enableLog(boolean enable) {
            log = enable;
            return this;
        }

        public void apply() {
            debugEnabled = debug;
            logEnabled = log;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String msg) {
        if (logEnabled && debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * All lines share TAG, so the tag goes into the text: debug("Net", "up") writes "[Net] up".
     */
    public static void debug(String tag, String msg) {
        debug("[" + tag + "] " + msg);
    }

    public static void info(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void notice(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        if (logEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg, Throwable error) {
        if (logEnabled) {
            Log.e(TAG, msg, error);
        }
    }

    /**
     * String.valueOf makes the message the throwable's toString, or "null" for a null argument.
     */
    public static void logThrowable(Throwable error) {
        error(String.valueOf(error), error);
    }

    public static void logException(Exception error) {
        logThrowable(error);
    }
}
