package com.renvivex.studystation.parent.app

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The Dart side's part, and no more: starts the app, then sends each line of the calls file
 * (`CHANNEL METHOD JSON-ARGS`) through the engine, printing each answer and each call back to Dart.
 * Run: mvn -q test -Dtest=AppExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> ArrayList((0 until value.length()).map { plain(value.get(it)) })
        JSONObject.NULL -> null
        else -> value
    }

    @Test
    fun run() {
        val app = startApp()
        app.dart.listener = io.flutter.embedding.engine.dart.DartExecutor.DartListener { channel, call ->
            println("<- $channel ${call.method} ${call.arguments}")
        }
        val file = File(System.getProperty("calls")?.takeIf { it.isNotEmpty() } ?: "examples/calls.txt")
        for (line in file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val parts = line.split(Regex("\\s+"), 3)
            val args = parts.getOrNull(2)?.let { plain(JSONObject("{\"a\":$it}").get("a")) }
            val reply = Reply()
            app.dart.call(parts[0], parts[1], args, reply)
            println("-> ${parts[0]} ${parts[1]}: $reply")
            idleMain()
        }
    }
}
