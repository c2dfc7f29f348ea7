package extensions.response

import jsonutil.GsonUtil

/**
 * This also accepts a null receiver and passes null straight to GsonUtil.
 */
fun Any?.toJson(): String = GsonUtil.toJson(this)
