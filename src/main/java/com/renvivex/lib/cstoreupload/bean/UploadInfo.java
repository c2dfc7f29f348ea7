package com.renvivex.lib.cstoreupload.bean;

/**
 * 上传信息
 */
public class UploadInfo {
}
