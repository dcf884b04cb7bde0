// Stand-in for the device's front camera, which can't be had here: what stands before it is a picture (JPEG bytes)
// set by whoever runs the app (a person before the camera), or nothing. Face SDK stand-ins capture from it.
package device;

public final class FrontCamera {

    private static volatile byte[] picture;

    private FrontCamera() {
    }

    /** A person (their picture) now stands before the camera; null: no one does. */
    public static void show(byte[] jpeg) {
        picture = jpeg;
    }

    /** What the camera sees now, or null when no one stands before it. */
    public static byte[] capture() {
        return picture;
    }
}
