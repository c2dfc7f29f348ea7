package agconfig;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's AppGallery Connect settings, read from the asset agconnect-services.json. */
public final class AgConnectConfig {
    public static final String ASSET = "agconnect-services.json";

    private final JSONObject root;

    private AgConnectConfig(JSONObject root) {
        this.root = root;
    }

    /** Reads the asset; a missing or unreadable one gives a config without values. */
    public static AgConnectConfig fromContext(Application application) {
        try (InputStream in = application.getAssets().open(ASSET)) {
            return new AgConnectConfig(new JSONObject(readAll(in)));
        } catch (IOException | JSONException e) {
            return new AgConnectConfig(new JSONObject());
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The value at a slash path such as "client/app_id", or null when absent. */
    public String getString(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == null || node == JSONObject.NULL ? null : String.valueOf(node);
    }
}
