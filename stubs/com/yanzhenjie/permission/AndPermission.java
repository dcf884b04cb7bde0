// Stand-in for AndPermission 1.x (com.yanzhenjie:permission, not served): only what this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;

/** Entry point of the permission library. */
public final class AndPermission {

    private AndPermission() {
    }

    /** A dialog that tells the user to grant the permissions in the app's settings and can open them (answer under requestCode). */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
