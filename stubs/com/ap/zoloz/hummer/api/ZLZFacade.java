// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// A run captures the face before the front camera (device.FrontCamera) and sends it to the capture address of the
// server-issued config; with no one before the camera, or no address to send to, the run ends interrupted.
package com.ap.zoloz.hummer.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLZFacade {
    /** Return code of a run that could not start (system error). */
    private static final String RET_CODE_SYSTEM_ERROR = "Z1000";
    /** Return code of a run that captured a face. */
    private static final String RET_CODE_SUCCESS = "Z0000";

    private static final ZLZFacade instance = new ZLZFacade();

    public static ZLZFacade getInstance() {
        return instance;
    }

    /** Information about this device and app, which the server uses to set up a verification. */
    public static String getMetaInfo(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    /**
     * Starts a verification: the face before the front camera is sent (base64) to the config's capture_url and the
     * run completes; with no face, no capture_url or a refused upload, the callback hears it interrupted.
     */
    public void start(ZLZRequest request, final IZLZCallback callback) {
        final byte[] face = device.FrontCamera.capture();
        String captureUrl = null;
        try {
            captureUrl = request.zlzConfig == null ? null : new JSONObject(request.zlzConfig).optString("capture_url", null);
        } catch (JSONException e) {
            captureUrl = null;
        }
        final String url = captureUrl;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = face != null && url != null && send(url, face);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ZLZResponse response = new ZLZResponse();
                        if (sent) {
                            response.retCode = RET_CODE_SUCCESS;
                            callback.onCompleted(response);
                        } else {
                            response.retCode = RET_CODE_SYSTEM_ERROR;
                            response.extInfo.put("reason", face == null ? "no face before the camera" : "the face could not be sent");
                            callback.onInterrupted(response);
                        }
                    }
                });
            }
        }, "zlz-capture").start();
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
