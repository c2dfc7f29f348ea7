package com.renvivex.imsdk.upload.bean

import com.renvivex.lib.cstoreupload.bean.UploadCloudResponseInfo

/**
 * @param thumbnailUrl 图片缩略图的url
 */
class CStoreImage(info: UploadCloudResponseInfo.UploadResponse, val thumbnailUrl: String?) : CStoreMedia(info)
