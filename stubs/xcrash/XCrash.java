// Stand-in for xCrash (iQIYI crash catcher with a native library, can't run here): only what this app calls.
package xcrash;

import android.content.Context;

/** Records the init parameters; no crash handler is installed and no tombstone is written. */
public class XCrash {
    private static Context context;
    private static InitParameters parameters;

    /** Returns 0 (the init itself, recording the parameters, cannot fail). */
    public static int init(Context ctx, InitParameters params) {
        context = ctx;
        parameters = params;
        return 0;
    }

    /** Settings for {@link #init}. */
    public static class InitParameters {
        String logDir;

        public InitParameters setLogDir(String dir) {
            this.logDir = dir;
            return this;
        }
    }
}
