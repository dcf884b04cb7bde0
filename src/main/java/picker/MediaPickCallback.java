package picker;

import androidx.annotation.NonNull;

import com.photo.picker.MediaData;

import java.util.List;

/** What the user picked in PhotoPicker: the media, then their file paths. */
public interface MediaPickCallback {
    void onMediaSelected(@NonNull List<MediaData> result);

    void onPathsSelected(@NonNull List<String> media);
}
