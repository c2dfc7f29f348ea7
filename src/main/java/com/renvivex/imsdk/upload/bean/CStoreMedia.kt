/*
 * Holds the download URL, file key and size read from an upload response at construction time.
 */
package com.renvivex.imsdk.upload.bean

import com.renvivex.lib.cstoreupload.bean.UploadCloudResponseInfo
import com.renvivex.library.mc.common.json.JsonBean

/**
 * 媒体文件上传到云空间后的返回数据
 */
open class CStoreMedia(info: UploadCloudResponseInfo.UploadResponse) : JsonBean() {
    val downloadUrl: String? = info.downloadUrl
    val fileKey: String? = info.fileKey
    val fileSize: Long = info.fileSize
}
