package extensions.response

import json.JsonParser

/**
 * This also accepts a null receiver and passes null straight to JsonParser.
 */
fun Any?.toJson(): String = JsonParser.toJson(this)
