/*
 * Holds a Gson-parsed reply about upload information, with a numeric code, a message and an
 * UploadInfo payload; isSuccessful() judges the reply by its code alone.
 */
package com.renvivex.lib.cstoreupload.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 上传信息回调实体
 */
public class UploadDataInfo {
    /**
     * Bound to the JSON key error_code, while message and data use their field names.
     */
    @SerializedName(value = "error_code")
    private int code;
    private String message;
    private UploadInfo data;

    public int getCode() {
        return code;
    }

    public UploadInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 是否成功获取上传信息
     * @return 成功获取上传信息返回true，其他情况返回false
     */
    public boolean isSuccessful(){
        // Only a code of 0 counts as success; every other value, negative ones included, does not.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UploadInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message:" + message;
    }
}
