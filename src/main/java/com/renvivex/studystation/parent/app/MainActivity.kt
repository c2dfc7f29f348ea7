/*
 * Takes launch and new intents for the Flutter host activity and pulls a push payload from either
 * the RenvivexExtras query parameter of the intent data or the notification_data string extra. The
 * payload is recorded in the notification_launch_prefs preferences and passed to MessagePlugin's
 * message API as a flat map. onCreate and onNewIntent both go through handleIntent and differ only
 * in the isNewIntent flag. Both extractors write the same preference keys, so the payload handled
 * last overwrites any earlier one.
 */
package com.renvivex.studystation.parent.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.bridge.MessagePlugin
import app.update.AndroidUpdatePlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject

class MainActivity : FlutterActivity() {
    private val TAG = "MainActivity"

    /**
     * The RenvivexExtras URI parameter takes precedence over the notification_data extra, and at most
     * one payload is handled per intent. On a cold start a RenvivexExtras payload is only saved to
     * preferences. A notification_data payload is forwarded in both cases.
     */
    private fun handleIntent(intent: Intent?, isNewIntent: Boolean) {
        intent ?: return

        val renvivexExtrasIntent = handleRenvivexExtrasIntent(intent)
        if (renvivexExtrasIntent != null) {
            if (isNewIntent) {
                try {
                    // If messageApi is still null, the message is dropped. The payload stays in
                    // preferences.
                    MessagePlugin.getMessageApi()?.onNewPushMessage(parseJsonToMap(JSONObject(renvivexExtrasIntent)))
                } catch (e: Exception) {
                    Log.e(TAG, "onNewIntent: parse pushMessage error", e)
                }
            }
            return
        }

        val pushReceiverIntent = handlePushNotificationLaunch(intent)
        if (pushReceiverIntent != null) {
            try {
                Log.i(TAG, "handleIntent: MessagePlugin.messageApi = ${MessagePlugin.getMessageApi()}")
                MessagePlugin.getMessageApi()?.onNewPushMessage(parseJsonToMap(JSONObject(pushReceiverIntent)))
            } catch (e: Exception) {
                Log.e(TAG, "onNewIntent: parse notificationData error", e)
            }
            return
        }
    }

    /**
     * Returns the s_extras string only when RenvivexExtras parses as JSON and contains it. A missing
     * parameter makes parsing fail and yields null.
     */
    private fun handleRenvivexExtrasIntent(intent: Intent?): String? {
        Log.i(TAG, "handleNotificationIntent: $intent")
        intent ?: return null
        try {
            val uri = intent.data

            Log.i(TAG, "uri : $uri, RenvivexExtras: ${uri?.getQueryParameter("RenvivexExtras")}")

            if (uri != null) {
                // runCatching keeps a parse failure local: it is logged here, json becomes null,
                // extra is then null, and the method returns null without writing preferences.
                val json = runCatching {
                    JSONObject(uri.getQueryParameter("RenvivexExtras") ?: "")
                }.onFailure {
                    Log.e(TAG, "handleIntent: parse RenvivexExtras error", it)
                }.getOrNull()

                // getString throws on an absent key, so a payload missing either s_extras or
                // msg_id goes to the outer catch and yields null; {"s_extras":"x"} gives null,
                // while {"s_extras":"x","msg_id":"7"} gives "x".
                val extra = json?.getString("s_extras")
                // toLong throws NumberFormatException on a non-numeric msg_id, which the outer
                // catch also turns into null.
                val msgId = json?.getString("msg_id")?.toLong()

                Log.i(TAG, "handleNotificationIntent: extra = $extra")

                extra?.let {
                    // 保存通知信息到SharedPreferences
                    val prefs = getSharedPreferences("notification_launch_prefs", Context.MODE_PRIVATE)
                    // Both keys go in one edit; apply updates the in-memory preferences at once
                    // and writes to disk in the background.
                    with (prefs.edit()) {
                        putString("launch_notification", it)
                        putBoolean("launched_from_notification", true)
                        apply()
                    }
                    // Because let is inline, this return leaves handleRenvivexExtrasIntent itself,
                    // not just the lambda.
                    return it
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "handleIntent: error", e)
        }
        return null
    }

    private fun handlePushNotificationLaunch(intent: Intent): String? {
        try {
            Log.i(
                TAG,
                "handleNotificationLaunchByPushReceiver: hasExtra(notification_data) = ${
                    intent.hasExtra(
                        "notification_data"
                    )
                }"
            )
            if (intent.hasExtra("notification_data")) {
                val notificationData = intent.getStringExtra("notification_data")
                // An extra that is present but null or empty is handled like no extra at all.
                if (notificationData.isNullOrEmpty()) {
                    return null
                }
                Log.i(TAG, "App launched from notification: $notificationData")
                // Parsed only to check that the payload is a JSON object; the result is discarded,
                // and a JSONException skips the preference write and ends in null through the
                // catch.
                JSONObject(notificationData)

                // 保存通知信息到SharedPreferences
                val prefs = getSharedPreferences("notification_launch_prefs", Context.MODE_PRIVATE)
                with (prefs.edit()) {
                    putString("launch_notification", notificationData)
                    putBoolean("launched_from_notification", true)
                    apply()
                }
                return notificationData
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling notification launch: ${e.message}")
        }
        return null
    }

    /**
     * Copies only the top level: nested objects and arrays stay as JSONObject and JSONArray
     * values, and a JSON null stays as JSONObject.NULL; {"a":1,"b":{"c":2}} maps a to 1 and b to a
     * JSONObject.
     */
    private fun parseJsonToMap(jsonObject: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            map[key] = value
        }
        return map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: intent = $intent")
        // false, so a RenvivexExtras payload from the launching intent is stored but not pushed to
        // messageApi.
        handleIntent(intent, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: intent = $intent")
        // Passing true lets a RenvivexExtras payload that arrives while the activity exists also
        // reach messageApi.
        handleIntent(intent, true)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Added after super so it joins the plugins the default engine setup has already
        // registered.
        flutterEngine.plugins.add(AndroidUpdatePlugin())
    }
}
