/*
 * Forwards each Youzan SDK log event to Logcat as a debug line tagged YouzanSDK.
 */
package youzan.flutter

import android.util.Log

import com.youzan.androidsdk.LogCallback

class LogForwarder : LogCallback {
    override fun onLog(eventType: String, message: String) {
        Log.d("YouzanSDK", "[$eventType] $message")
    }
}
