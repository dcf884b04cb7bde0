package util;

/**
 * -1 marks a value that has not been set yet. Readers should treat a negative value as unknown.
 */
public class DefaultSizes {
    public static float screenWidth = -1.0f;

    public static float screenHeight = -1.0f;

    public static float density = -1.0f;

    /** The factor the room guides' offsets and widths scale by (the display's density). */
    public static float scale = android.content.res.Resources.getSystem().getDisplayMetrics().density;
}
