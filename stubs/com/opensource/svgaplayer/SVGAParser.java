// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): only what this app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decodes SVGA files. The stand-in fetches the file and, when it came, hands a plain entity (the
 * player here is no renderer); a file that can't be had reports onError. Both on the main thread.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean fetched = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    fetched = connection.getResponseCode() == HttpURLConnection.HTTP_OK && in.readAllBytes().length > 0;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                fetched = false;
            }
            boolean decoded = fetched;
            main.post(() -> {
                if (decoded) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            });
        }, "svga-fetch").start();
    }
}
