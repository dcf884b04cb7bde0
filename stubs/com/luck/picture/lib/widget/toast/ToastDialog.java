// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib.widget.toast;

import android.content.Context;

/** The picker's toast settings: the app sets the context its toasts are shown with. */
public class ToastDialog {
    private static final ToastDialog config = new ToastDialog();

    private Context context;

    /** The shared toast configuration. */
    public static ToastDialog createToastConfig() {
        return config;
    }

    public ToastDialog setContext(Context context) {
        this.context = context;
        return this;
    }
}
