/*
 * Performs one reflective lookup per call, with no caching.
 */
package app.sysprops

import android.util.Log

import java.lang.reflect.Method

/** Reads android.os.SystemProperties through reflection, falling back to the default when empty or unavailable. */
object SysPropertiesInternal {
    fun getProperty(key: String, defaultValue: String): String {
        var value: String
        try {
            val cls: Class<*> = Class.forName("android.os.SystemProperties")
            val method: Method = cls.getMethod("get", String::class.java, String::class.java)
            // The Class object is given as the receiver of a static method. Any reflection failure
            // leaves an empty value, and the return line then substitutes defaultValue.
            value = method.invoke(cls, key, defaultValue).toString()
        } catch (e: Exception) {
            value = ""
            Log.e("SysPropertiesInternal", e.message ?: "get PropertiesInternal error")
        }
        return if (value.isNotEmpty()) value else defaultValue
    }
}
