/*
 * Fetches an image through a URL connection and decodes it into a Bitmap, blocking the calling
 * thread.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger;

public final class ImageLoader {
    private ImageLoader() {
    }

    /** Downloads and decodes the image; null when that fails. */
    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream also returns null for bytes it cannot decode, so null covers both
                // network and decoding failures.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream closes, whether decoding returned or threw.
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }
}
