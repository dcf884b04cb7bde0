// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib;

import android.app.ActivityThread;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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
        Uri uri = result == null && data != null ? data.getData() : null;
        // A picture picked from the album (ACTION_PICK) comes back as the picked file's address, or
        // as the content address a system picker answers with, read as its file in the media store.
        String path = uri == null ? null : "file".equals(uri.getScheme()) ? uri.getPath() : "content".equals(uri.getScheme()) ? mediaPath(uri) : null;
        if (path != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            result = new ArrayList<>();
            result.add(media);
        }
        return result != null ? result : new ArrayList<>();
    }

    private static String mediaPath(Uri uri) {
        try (Cursor cursor = ActivityThread.currentApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
