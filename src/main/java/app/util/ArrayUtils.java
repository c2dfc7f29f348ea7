/*
 * Linear membership checks over arrays: one for int values and one for objects compared through
 * ObjectUtils.equals.
 */
package app.util;

import app.common.ObjectUtils;

/**
 * 数组工具类
 */
public abstract class ArrayUtils {
    /**
     * 是否包含某个元素 int类型
     */
    public static boolean contains(int[] groups, int value) {
        // A null array counts as containing nothing, so the result is false.
        if (groups == null) {
            return false;
        }
        for (int v : groups) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含某个元素 Object
     */
    public static boolean containsObject(Object[] groups, Object value) {
        // A null array is treated as length zero, so the loop is skipped and the result is false.
        int count = (groups != null) ? groups.length : 0;
        for (int i = 0; i < count; i++) {
            if (ObjectUtils.equals(groups[i], value)) {
                return true;
            }
        }
        return false;
    }


}
