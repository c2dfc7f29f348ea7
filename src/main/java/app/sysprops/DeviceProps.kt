/*
 * Derives device strings from system properties on every read. The sales model falls back to the
 * software type, and "none" becomes "normal".
 */
package app.sysprops

object DeviceProps {
    val salesModel: String
        get() {
            var model = SysPropertiesInternal.getProperty("ro.renvivex.sales.model", "")
            if (model.isEmpty()) {
                model = SysPropertiesInternal.getProperty("ro.renvivex.software.type", "normal")
            }
            return if (model != "none") model else "normal"
        }

    val systemTags: String
        get() = SysPropertiesInternal.getProperty("ro.renvivex.tags", "")
}
