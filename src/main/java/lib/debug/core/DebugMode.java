package lib.debug.core;

/** Whether the app runs its debug-only behaviour; the application switches it off at start. */
public class DebugMode {

    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
