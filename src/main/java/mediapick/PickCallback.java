package mediapick;

import com.photo.picker.MediaData;

import java.util.List;

/** The media the user picked, or that the picker was left. */
public interface PickCallback {
    void onPicked(List<MediaData> list);

    void onCancel();
}
