/*
 * Reads the shared storage state from Environment on every call. A read-only mount counts as
 * readable, while writing needs a plain mounted state.
 */
package storage;

import android.os.Environment;

/** Whether the device's shared storage can be read and written now. */
public class StorageChecker {

    /**
     * One instance, created eagerly and holding no state.
     */
    private static final StorageChecker INSTANCE = new StorageChecker();

    public static StorageChecker getInstance() {
        return INSTANCE;
    }

    public boolean canRead() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean canWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
