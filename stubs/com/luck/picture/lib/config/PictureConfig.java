// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the picker's result comes back with in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
