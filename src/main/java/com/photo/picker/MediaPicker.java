/*
 * Each pick registers a fresh result launcher without a lifecycle owner, starts an ACTION_PICK
 * intent for the type's MIME, and unregisters that launcher when the result arrives. The result
 * becomes one MediaData, with a path found through the content resolver and the kind taken from
 * the resolver or else the requested type.
 */
package com.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import mediapick.PickCallback;

/**
 * Lets the user pick a picture or video through the system's picker; the picked file comes back
 * with its path and kind, or the callback hears the picker was left.
 */
public class MediaPicker {
    private static final MediaPicker INSTANCE = new MediaPicker();
    /**
     * Makes every registration key unique, so overlapping picks never share a registry entry.
     */
    private int requests;

    public static MediaPicker getInstance() {
        return INSTANCE;
    }

    public void pick(FragmentActivity activity, MediaType type, PickCallback callback) {
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        // The result lambda needs the launcher to unregister it, but the launcher exists only
        // after register returns, so it is passed through this array.
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> launcher = registry.register("media_picker_" + (requests++),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // A registration made without a lifecycle owner stays until unregistered, so
                    // this runs first on every result.
                    holder[0].unregister();
                    Intent data = result.getData();
                    if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
                        callback.onCancel();
                        return;
                    }
                    Uri uri = data.getData();
                    // Falls back to the requested type's MIME when the resolver knows none.
                    String mime = activity.getContentResolver().getType(uri);
                    callback.onPicked(Collections.singletonList(new MediaData(pathOf(activity, uri), MimeType.of(mime != null ? mime : type.mime))));
                });
        holder[0] = launcher;
        launcher.launch(new Intent(Intent.ACTION_PICK).setType(type.mime));
    }

    /**
     * A file uri is its own path; otherwise the DATA column is read, and when that query fails or
     * finds no row the uri text stands in as the path.
     */
    private static String pathOf(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no path for this uri
        }
        return uri.toString();
    }
}
