/*
 * Carries one push notification's fields, read from an Intent's extras by the factory.
 */
package app.bridge

import android.content.Intent

data class PushContent(
    val title: String,
    val extra: String,
    val message: String,
    val messageId: Long,
    val notificationId: Int,
    val manufacturer: String
) {
    companion object Factory {
        fun fromIntent(intent: Intent): PushContent {
            // Absent extras never give null: strings become empty and both ids become zero, so an
            // id of zero may mean the extra was missing.
            return PushContent(
                title = intent.getStringExtra("extra_title").orEmpty(),
                extra = intent.getStringExtra("extra_extra").orEmpty(),
                message = intent.getStringExtra("extra_message").orEmpty(),
                messageId = intent.getLongExtra("extra_message_id", 0L),
                notificationId = intent.getIntExtra("extra_notification_id", 0),
                manufacturer = intent.getStringExtra("extra_manufacturer").orEmpty()
            )
        }
    }
}
