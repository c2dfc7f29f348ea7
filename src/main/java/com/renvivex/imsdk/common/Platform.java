/*
 * Maps client platform kinds to fixed integer codes from 0 to 7, as declared below; value() gives
 * a constant's code and valueOf(int) turns a code back into a constant.
 */
package com.renvivex.imsdk.common;

/**
 * 客户端接入侧枚举类型
 *
 */
public enum Platform {

    /**
     * 未知类型
     */
    UNKNOWN(0),

    /**
     * windows
     */
    WIN(1),

    /**
     * Android
     */
    ANDROID(2),

    /**
     * IOS
     */
    IOS(3),

    /**
     * Web
     */
    WEB(4),

    /**
     * RenvivexOS
     */
    SEEWOOS(5),

    /**
     * Mac
     */
    MAC(6),

    /**
     * Linux
     */
    LINUX(7);

    /**
     * Set only by the constructor, so each constant keeps its declared code.
     */
    private int value;

    /**
     * 通过整数值查找对应的枚举类型
     * @param value 枚举类型
     * @return 类型对应的枚举类型
     */
    public static Platform valueOf(int value){
        // Codes 1 to 7 map to their constants; 0, negatives and anything above 7 all fall to
        // UNKNOWN, so the result is never null.
        switch (value){
            case 1:
                return WIN;
            case 2:
                return ANDROID;
            case 3:
                return IOS;
            case 4:
                return WEB;
            case 5:
                return SEEWOOS;
            case 6:
                return MAC;
            case 7:
                return LINUX;
            default:
                return UNKNOWN;
        }
    }

    Platform(int value) {
        this.value = value;
    }

    /**
     * 获取类型值
     * @return 类型值
     */
    public int value() {
        return this.value;
    }
}
