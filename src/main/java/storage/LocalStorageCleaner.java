/*
 * Empties the app's cache directory by deleting every file and subfolder inside it, depth first,
 * while keeping the directory itself.
 */
package storage;

import android.content.Context;

import java.io.File;

/** Removes what the signed-in user left on the device: the app's cached files. */
public class LocalStorageCleaner {

    private final Context context;

    public LocalStorageCleaner(Context context) {
        this.context = context;
    }

    public void clear() {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles gives null for a path that is not a directory or on an I/O error, and then
        // nothing is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete fails on a non-empty directory. Each delete's
            // result is ignored, so an entry that cannot be removed is left without notice.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
