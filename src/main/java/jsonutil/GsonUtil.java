/*
 * Serializes objects to JSON through one Gson instance shared by every call.
 */
package jsonutil;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
