/*
 * Bridges a Flutter method channel named youzan_flutter_plugin to the Youzan Android SDK, serving
 * initialize, login and logout requests from Dart. Attaching to the engine creates the channel,
 * keeps the application context and registers the youzan_webview platform view factory.
 * Initialize, logout and the post-login sync use that stored context. Each request answers its
 * Result as soon as the SDK call is issued. Outcomes that come later (the security check after
 * init, login success or failure) are posted to the main thread and pushed back to Dart as channel
 * method calls.
 */
package youzan.flutter

import io.flutter.embedding.engine.plugins.FlutterPlugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.youzan.androidsdk.InitConfig
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.YouzanToken
import com.youzan.androidsdk.YzLoginCallback
import com.youzan.androidsdkx5.YouZanSDKX5Adapter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YouzanFlutterPlugin: FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine; the SDK callbacks below read it later, so they assume the
     * plugin was attached first.
     */
    private lateinit var channel: MethodChannel
    /**
     * Application context taken from the binding; it stays null until attachment, and each handler
     * that needs it checks for null instead of failing.
     */
    private var context: Context? = null

    companion object {
        /**
         * Reports the SDK's init result to Dart as onSecurityCheckSucceed or
         * onSecurityCheckFailed, with no arguments.
         */
        private fun postSecurityResult(plugin: YouzanFlutterPlugin, success: Boolean, msg: String) {
            try {
                // The SDK chooses the callback thread, and channel calls must be made on the
                // platform thread, so the call is posted to the main looper. The try covers only
                // creating the Handler and posting; an exception inside the posted block is not
                // caught here.
                Handler(Looper.getMainLooper()).post {
                    if (success) {
                        Log.d("YouzanFlutterPlugin", "onSecurityCheckSucceed")
                        plugin.channel.invokeMethod("onSecurityCheckSucceed", null)
                    } else {
                        Log.d("YouzanFlutterPlugin", "onSecurityCheckFailed")
                        plugin.channel.invokeMethod("onSecurityCheckFailed", null)
                    }
                }
            } catch (e: Exception) {
                Log.e("YouzanFlutterPlugin", "Error in init callback: ${e.message}")
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must open a channel with exactly this name.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "youzan_flutter_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        
        // 注册 WebView 工厂
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "youzan_webview",
            YouzanWebViewFactory(flutterPluginBinding.binaryMessenger)
        )
    }

    /**
     * Only detaches the handler; the stored context is left as it is.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Dispatches on the method name; any unknown name is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initialize" -> {
                val appKey = call.argument<String>("appKey")
                val clientId = call.argument<String>("clientId")

                // Both keys must be present; if either is missing the call is rejected before any
                // SDK call is made.
                if (appKey == null || clientId == null) {
                    result.error("INVALID_ARGUMENTS", "Invalid arguments", null)
                    return
                }

                try {
                    // The SDK's debug mode is switched off on every initialize call.
                    YouzanSDK.isDebug(false)
                    // Builds the config with the X5 WebView adapter. The init callback captures
                    // this plugin so the later security result can reach its channel.
                    val initConfig = InitConfig.builder()
                        .clientId(clientId)
                        .appkey(appKey)
                        .adapter(YouZanSDKX5Adapter())
                        .initCallBack { success, msg ->
                            postSecurityResult(this, success, msg)
                        }
                        .logCallback(LogForwarder())
                        .build()

                    // success(true) only confirms that init was started; the security-check
                    // outcome arrives later through postSecurityResult. Without a context the SDK
                    // is not initialised and INIT_FAILED is returned.
                    context?.let { ctx ->
                        YouzanSDK.init(ctx, initConfig)
                        result.success(true)
                    } ?: run {
                        result.error("INIT_FAILED", "Context is null", null)
                    }
                } catch (e: Exception) {
                    Log.e("YouzanFlutterPlugin", "Failed to initialize Youzan SDK: ${e.message}", e)
                    result.error("INIT_FAILED", "Failed to initialize Youzan SDK: ${e.message}", null)
                }
            }

            "login" -> {
                val openUserId = call.argument<String>("openUserId")
                val avatar = call.argument<String>("avatar")
                val extra = call.argument<String>("extra")
                val nickName = call.argument<String>("nickName")
                // gender is read as an Int and passed to the SDK as its decimal string, so 1
                // becomes "1".
                val gender = call.argument<Int>("gender")

                // All five fields are required; any null rejects the call with INVALID_ARGUMENTS
                // and no login is attempted.
                if (openUserId == null || avatar == null || extra == null || nickName == null || gender == null) {
                    result.error("INVALID_ARGUMENTS", "Invalid arguments", null)
                    return
                }

                try {
                    // yzlogin reports its outcome through the callback object, so Dart learns it
                    // from onLoginSuccess or onLoginFailed, not from this call's result.
                    YouzanSDK.yzlogin(
                        openUserId,
                        avatar,
                        extra,
                        nickName,
                        gender.toString(),
                        object : YzLoginCallback {
                            override fun onSuccess(token: YouzanToken) {
                                try {
                                    // Hands the token to the SDK via sync. If the context is null
                                    // the sync is skipped, but success is still reported.
                                    context?.let { ctx ->
                                        YouzanSDK.sync(ctx, token)
                                    }
                                    // 确保回调在主线程执行
                                    Handler(Looper.getMainLooper()).post {
                                        channel.invokeMethod("onLoginSuccess", mapOf("message" to "登录成功"))
                                    }
                                    Log.d("YouzanFlutterPlugin", "Login successful")
                                } catch (e: Exception) {
                                    // An exception thrown while syncing is turned into
                                    // onLoginFailed with the exception message, and onLoginSuccess
                                    // is not sent.
                                    Log.e("YouzanFlutterPlugin", "Error in login success callback: ${e.message}")
                                    Handler(Looper.getMainLooper()).post {
                                        channel.invokeMethod("onLoginFailed", mapOf("message" to "登录处理失败: ${e.message}"))
                                    }
                                }
                            }

                            override fun onFail(msg: String) {
                                try {
                                    // 确保回调在主线程执行
                                    Handler(Looper.getMainLooper()).post {
                                        channel.invokeMethod("onLoginFailed", mapOf("message" to msg))
                                    }
                                    Log.e("YouzanFlutterPlugin", "Login failed: $msg")
                                } catch (e: Exception) {
                                    Log.e("YouzanFlutterPlugin", "Error in login fail callback: ${e.message}")
                                }
                            }
                        }
                    )
                    // Answers true as soon as yzlogin returns without throwing; this does not mean
                    // the login succeeded.
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("YouzanFlutterPlugin", "Failed to login: ${e.message}", e)
                    result.error("LOGIN_FAILED", "Failed to login: ${e.message}", null)
                }
            }

            "logout" -> {
                try {
                    // Logout needs the context; without one, LOGOUT_FAILED is returned and the SDK
                    // is not called.
                    context?.let { ctx ->
                        YouzanSDK.userLogout(ctx)
                        Log.d("YouzanFlutterPlugin", "Logout successful")
                        result.success(true)
                    } ?: run {
                        result.error("LOGOUT_FAILED", "Context is null", null)
                    }
                } catch (e: Exception) {
                    Log.e("YouzanFlutterPlugin", "Failed to logout: ${e.message}", e)
                    result.error("LOGOUT_FAILED", "Failed to logout: ${e.message}", null)
                }
            }

            else -> result.notImplemented()
        }
    }
}
