/*
 * Flutter plugin on android_update_channel that installs a downloaded APK and checks or requests
 * permission to install from unknown sources. It tracks the current Activity through the
 * ActivityAware callbacks, clearing it on detach and restoring it on reattach, and every operation
 * reads that field. installApk validates the file, builds a FileProvider content URI and launches
 * the system installer with ACTION_VIEW. Failures are returned as Result.error with a fixed code
 * for each operation.
 */
package app.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.core.content.FileProvider

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File

/**
 * Android 更新插件
 * 处理 APK 安装和权限检查
 */
class AndroidUpdatePlugin : FlutterPlugin, MethodCallHandler, ActivityAware
{

    private lateinit var channel: MethodChannel
    // Null whenever no Activity is attached. In that state checkInstallPermission answers false
    // and requestInstallPermission starts nothing but still answers true.
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        channel = MethodChannel(binding.binaryMessenger, "android_update_channel")
        channel.setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding)
    {
        activity = binding.activity
    }

    override fun onDetachedFromActivity()
    {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges()
    {
        activity = null
    }

    // Every branch answers the Result exactly once. A call to installApk without filePath gets
    // INVALID_ARGUMENT.
    override fun onMethodCall(call: MethodCall, result: Result)
    {
        when (call.method)
        {
            "installApk" ->
            {
                val filePath = call.argument<String>("filePath")
                if (filePath != null)
                {
                    installApk(filePath, result)
                } else
                {
                    result.error("INVALID_ARGUMENT", "filePath is required", null)
                }
            }
            "checkInstallPermission" -> checkInstallPermission(result)
            "requestInstallPermission" -> requestInstallPermission(result)
            else -> result.notImplemented()
        }
    }

    /**
     * 安装 APK
     */
    private fun installApk(filePath: String, result: Result)
    {
        // Checks run in order: existence, then size, then extension. For example, a 500,000-byte
        // .txt file reports the size error, not the extension error.
        try
        {
            val file = File(filePath)
            if (!file.exists())
            {
                result.error("FILE_NOT_FOUND", "APK file not found: $filePath", null)
                return
            }

            // 检查文件大小
            val fileSize = file.length()

            // The limit is 1,000,000 bytes, so a 999,999-byte file is rejected.
            if (fileSize < 1000000L)
            { // 小于 1MB 可能有问题
                result.error("INVALID_FILE", "APK file size is too small: $fileSize bytes", null)
                return
            }

            // 检查文件扩展名
            if (!filePath.lowercase().endsWith(".apk"))
            {
                result.error("INVALID_FILE", "File is not an APK: $filePath", null)
                return
            }

            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // 使用 FileProvider 获取安装包的 URI
            val uri = FileProvider.getUriForFile(
                activity!!,
                "${activity?.packageName}.fileprovider",
                file
            )

            // 添加必要的标志
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // This MIME type is what makes the system offer the package installer for the URI.
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            activity?.startActivity(intent)
            result.success(true)
        } catch (e: Exception)
        {
            Log.e("AndroidUpdatePlugin", "Failed to install APK: ${e.message}", e)
            result.error("INSTALL_FAILED", "Failed to install APK: ${e.message}", null)
        }
    }

    /**
     * 检查安装权限
     */
    private fun checkInstallPermission(result: Result)
    {
        try
        {
            val canInstall = activity?.packageManager?.canRequestPackageInstalls() ?: false
            result.success(canInstall)
        } catch (e: Exception)
        {
            Log.e("AndroidUpdatePlugin", "Check install permission failed: ${e.message}", e)
            result.error("PERMISSION_CHECK_FAILED", "Failed to check install permission: ${e.message}", null)
        }
    }

    /**
     * 请求安装权限
     */
    private fun requestInstallPermission(result: Result)
    {
        try
        {
            // Opens the settings screen for this package's unknown-sources setting. The result
            // reports only that the screen was started, not what the user chose.
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:${activity?.packageName}")
            }
            activity?.startActivity(intent)
            result.success(true)
        } catch (e: Exception)
        {
            Log.e("AndroidUpdatePlugin", "Request install permission failed: ${e.message}", e)
            result.error("PERMISSION_REQUEST_FAILED", "Failed to request install permission: ${e.message}", null)
        }
    }

    // Only the channel handler is released; the activity field is cleared by the activity detach
    // callbacks.
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        channel.setMethodCallHandler(null)
    }
}
