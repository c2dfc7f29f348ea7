package app.deviceinfo

import app.sysprops.DeviceProps

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** DeviceInfoPlugin */
class DeviceInfoPlugin: FlutterPlugin, MethodCallHandler
{
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel : MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding)
    {
        // The Dart side must use exactly this channel name. Methods not listed in onMethodCall get
        // notImplemented.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "study_network")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result)
    {
        when (call.method)
        {
            "getPlatformVersion" -> result.success("Android ${android.os.Build.VERSION.RELEASE}")
            "getAndroidOSModel" -> result.success(android.os.Build.MODEL)
            "getSalesModel" -> result.success(DeviceProps.salesModel)
            "getSystemTags" -> result.success(DeviceProps.systemTags)
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        // Only the handler is cleared. A later onAttachedToEngine builds a new channel and
        // replaces this lateinit reference.
        channel.setMethodCallHandler(null)
    }
}
