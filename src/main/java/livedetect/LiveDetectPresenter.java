package livedetect;

import android.util.Base64;

import com.qiniu.droid.livedetection.QNLiveDetector;

import detection.LiveDetectManager;

/** Runs the live detection of the screen in front and hands its result to the listener, the face as base64. */
public class LiveDetectPresenter {

    private final LiveDetectListener listener;

    public LiveDetectPresenter(LiveDetectListener listener) {
        this.listener = listener;
    }

    /** Starts the detection with the server's verify data. */
    public void start(String verifyData) {
        LiveDetectManager.start(verifyData, new QNLiveDetector.DetectCallback() {
            @Override
            public void onDetectSuccess(byte[] faceJpeg) {
                listener.onSuccess(Base64.encodeToString(faceJpeg, Base64.NO_WRAP));
            }

            @Override
            public void onDetectFailed(int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }
}
