// Stand-in for Qiniu's live (face) detection SDK (an outside engine with native parts, not served): only what this
// app calls. A run captures the face before the front camera (device.FrontCamera), sends it to the capture address
// of the server-issued verify data for the cloud check, and reports the face; with no one before the camera, or
// no address to send to, the run fails.
package com.qiniu.droid.livedetection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class QNLiveDetector {
    /** No face was found before the camera. */
    public static final int ERROR_NO_FACE = 1001;
    /** The face could not be handed to the cloud check (no capture address, or it was refused). */
    public static final int ERROR_CHECK_FAILED = 1002;

    /** What a detection run reports, on the main thread. */
    public interface DetectCallback {
        void onDetectSuccess(byte[] faceJpeg);

        void onDetectFailed(int errorCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private DetectCallback callback;
    private String verifyData;
    private volatile boolean stopped;

    public QNLiveDetector(Context context) {
    }

    public void setDetectCallback(DetectCallback callback) {
        this.callback = callback;
    }

    /** Starts a detection with the server's verify data (a JSON text with capture_url). */
    public void start(String verifyData) {
        this.verifyData = verifyData;
        stopped = false;
        run();
    }

    /** Runs the detection again with the last verify data and callback. */
    public void restart() {
        stopped = false;
        run();
    }

    /** Stops reporting: a run under way ends silently. */
    public void stop() {
        stopped = true;
    }

    private void run() {
        final DetectCallback target = callback;
        final byte[] face = device.FrontCamera.capture();
        String url;
        try {
            url = verifyData == null ? null : new JSONObject(verifyData).optString("capture_url", null);
        } catch (JSONException e) {
            url = null;
        }
        final String captureUrl = url;
        new Thread(() -> {
            final boolean sent = face != null && captureUrl != null && send(captureUrl, face);
            main.post(() -> {
                if (stopped || target == null) {
                    return;
                }
                if (sent) {
                    target.onDetectSuccess(face);
                } else {
                    target.onDetectFailed(face == null ? ERROR_NO_FACE : ERROR_CHECK_FAILED);
                }
            });
        }, "qn-live-detect").start();
    }

    private static boolean send(String url, byte[] face) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain");
            try (java.io.OutputStream out = connection.getOutputStream()) {
                out.write(java.util.Base64.getEncoder().encode(face));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return status == 200;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
