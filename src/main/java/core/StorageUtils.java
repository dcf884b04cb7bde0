package core;

import java.io.File;

import appcontext.AppContext;

/** Where the app keeps its files. */
public class StorageUtils {

    /** The app's own folder on the shared storage (the internal files folder when there is none). */
    public static File getExternalDirectory() {
        File dir = AppContext.getContext().getExternalFilesDir(null);
        return dir != null ? dir : AppContext.getContext().getFilesDir();
    }
}
