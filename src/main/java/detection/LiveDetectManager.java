package detection;

import com.qiniu.droid.livedetection.QNLiveDetector;

/**
 * The app's one live detection: the detector of the screen in front and the run's result. A run reports once;
 * reset() opens the way for the next result (a restarted detector).
 */
public final class LiveDetectManager {

    private static QNLiveDetector detector;
    private static boolean reported;

    private LiveDetectManager() {
    }

    /** The detector of the screen that now runs detections. */
    public static void attach(QNLiveDetector liveDetector) {
        detector = liveDetector;
    }

    public static void detach(QNLiveDetector liveDetector) {
        if (detector == liveDetector) {
            detector = null;
        }
    }

    /** Starts a run on the attached detector; its one result goes to callback. */
    public static void start(String verifyData, final QNLiveDetector.DetectCallback callback) {
        if (detector == null) {
            return;
        }
        reset();
        detector.setDetectCallback(new QNLiveDetector.DetectCallback() {
            @Override
            public void onDetectSuccess(byte[] faceJpeg) {
                if (!reported) {
                    reported = true;
                    callback.onDetectSuccess(faceJpeg);
                }
            }

            @Override
            public void onDetectFailed(int errorCode) {
                if (!reported) {
                    reported = true;
                    callback.onDetectFailed(errorCode);
                }
            }
        });
        detector.start(verifyData);
    }

    /** Forgets the last run's result, before the detector runs again. */
    public static void reset() {
        reported = false;
    }
}
