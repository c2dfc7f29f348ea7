/*
 * Gives subclasses a toString that renders them as JSON through GsonUtil, falling back to Object's
 * form if serialization throws.
 */
package com.renvivex.library.mc.common.json;

import jsonutil.GsonUtil;

/**
 * Json 基础bean
 */
public abstract class JsonBean {

    @Override
    public String toString() {
        try {
            return GsonUtil.toJson(this);
        } catch (Throwable throwable) {
            return super.toString();
        }
    }
}
