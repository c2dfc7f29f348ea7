/*
 * UploadResponse has getters only, so its download URL, file key and size stay null or 0 unless
 * something outside this class's code sets them.
 */
package com.renvivex.lib.cstoreupload.bean;

/**
 * 上传到云空间的返回数据
 */
public class UploadCloudResponseInfo {

    public static class UploadResponse {
        private String downloadUrl;
        private String fileKey;
        private long fileSize;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileKey() {
            return fileKey;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
