/*
 * Lists group mute states; valueOf(int) picks a state by its declaration position.
 */
package com.renvivex.imsdk.common.bean;

import logging.Logger;

/**
 * 静音状态枚举类型
 */
public enum MuteStatus {
    /**
     * 表示未设置静音状态，即默认未静音，所有成员可以发言
     */
    NOT_SET,

    /**
     * 表示未静音，所有成员可以发言
     */
    NOT_MUTE,

    /**
     * 表示全体静音
     */
    MUTE_ALL,

    /**
     * 表示有白名单静音，白名单中成员可以发言
     */
    MUTE_WITH_WHITE_LIST,

    /**
     * 表示有黑名单静音，黑名单中成员不能发言
     */
    MUTE_WITH_BLACK_LIST;

    /**
     * 静音状态枚举类型
     * @param ordinal 枚举类型值
     * @return 枚举类型值对应的静音状态枚举类型
     */
    public static MuteStatus valueOf(int ordinal){
        try {
            // Positions start at 0, so 2 gives MUTE_ALL; an index such as -1 or 5 throws, which is
            // logged and turned into null.
            return MuteStatus.values()[ordinal];
        } catch (Throwable e){
            Logger.logThrowable(e);
            return null;
        }
    }
}
