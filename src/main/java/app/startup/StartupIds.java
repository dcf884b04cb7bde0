/*
 * Exposes one fixed integer id, assigned once in a static initializer.
 */
package app.startup;

public final class StartupIds {
    public static final int androidx_startup;

    static {
        androidx_startup = 2131820609;
    }
}
