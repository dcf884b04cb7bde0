package livedetect;

/** What a live detection ends with: the captured face (base64 JPEG), or the detector's error code. */
public interface LiveDetectListener {
    void onFailed(int errorCode);

    void onSuccess(String base64);
}
