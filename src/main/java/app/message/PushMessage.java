package app.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the push server: the server's message id and the JSON object it delivered.
 * Keys: title, content, extras, style (0-3), big_text, inbox (JSON object of lines), big_picture,
 * large_icon, category, priority, notify_defaults, builder_id, notification_id (default: the
 * message id), manufacturer, pass_through. Missing keys read as "" or 0.
 */
public class PushMessage {
    private final long messageId;
    private final JSONObject json;

    public PushMessage(long messageId, String payload) throws JSONException {
        this.messageId = messageId;
        this.json = new JSONObject(payload);
    }

    public long getMessageId() {
        return messageId;
    }

    public int getNotificationId() {
        return json.optInt("notification_id", (int) messageId);
    }

    public boolean isPassThrough() {
        return json.optBoolean("pass_through");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getContent() {
        return json.optString("content");
    }

    public String getExtras() {
        return json.optString("extras");
    }

    public int getStyle() {
        return json.optInt("style");
    }

    public String getBigText() {
        return json.optString("big_text");
    }

    public String getInboxJson() {
        return json.optString("inbox");
    }

    public String getBigPicture() {
        return json.optString("big_picture");
    }

    public String getLargeIcon() {
        return json.optString("large_icon");
    }

    public String getCategory() {
        return json.optString("category");
    }

    public int getPriority() {
        return json.optInt("priority");
    }

    public int getNotifyDefaults() {
        return json.optInt("notify_defaults");
    }

    public int getBuilderId() {
        return json.optInt("builder_id");
    }

    public String getManufacturer() {
        return json.optString("manufacturer");
    }

    @Override
    public String toString() {
        return "PushMessage{messageId=" + messageId + ", " + json + "}";
    }
}
