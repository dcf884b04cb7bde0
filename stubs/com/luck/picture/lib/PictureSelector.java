// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Reads the picker's result. No picker runs here, so only a result an Intent actually carries is read. */
public final class PictureSelector {
    private static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureSelector() {
    }

    /** The media list the picker put in its result Intent; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        }
        if (result == null && data != null && data.getData() != null && "file".equals(data.getData().getScheme())) {
            // A picture picked from the album (ACTION_PICK) comes back as the picked file's address.
            LocalMedia media = new LocalMedia();
            media.setPath(data.getData().getPath());
            result = new ArrayList<>();
            result.add(media);
        }
        return result != null ? result : new ArrayList<>();
    }
}
