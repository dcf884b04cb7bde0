package com.photo.picker;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import mediapick.PickCallback;
import picker.MediaPickCallback;

/**
 * Opens the system's picker (through MediaPicker) for pictures or videos and hands what the user
 * picked to the callback, as media and as file paths; leaving the picker tells it nothing.
 */
public class PhotoPicker {
    private static final PhotoPicker INSTANCE = new PhotoPicker();
    private boolean singleSelect;

    public static PhotoPicker getInstance() {
        return INSTANCE;
    }

    /** With true, only the first picked item is handed on. */
    public PhotoPicker setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }

    public void start(FragmentActivity activity, MediaType type, MediaPickCallback callback) {
        final boolean single = singleSelect;
        MediaPicker.getInstance().pick(activity, type, new PickCallback() {
            @Override
            public void onPicked(List<MediaData> list) {
                List<MediaData> picked = single && list.size() > 1 ? list.subList(0, 1) : list;
                List<String> paths = new ArrayList<>();
                for (MediaData media : picked) {
                    paths.add(media.getFilePath());
                }
                callback.onMediaSelected(picked);
                callback.onPathsSelected(paths);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
