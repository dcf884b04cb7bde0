package core;

import android.content.Context;

import java.io.File;

/** Where the app keeps its files. */
public class StorageUtils {

    /** The app's own files directory (created when missing). */
    public static String getDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The app's own folder on the shared storage (the internal files folder when there is none). */
    public static File getExternalDirectory() {
        return new File(getDirectory(appcontext.AppContext.getContext()));
    }
}
