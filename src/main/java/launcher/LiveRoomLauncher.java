package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import constants.LoginConstants;

/** Opens the app's main screens. */
public class LiveRoomLauncher {

    static final String HOME_ACTIVITY = "com.rentavan.melo.component.home.activity.HomeActivity";

    public static Intent getHomeIntent(Context context) {
        return new Intent().setClassName(context, HOME_ACTIVITY);
    }

    /** A link's target opens through the home screen, which routes uri_type and uri_param. */
    public static void openScheme(WeakReference<Activity> ref, String uriType, String uriParam, String enterFrom) {
        Activity activity = ref.get();
        if (activity != null) {
            activity.startActivity(getHomeIntent(activity)
                    .putExtra(LoginConstants.EXTRA_URI_TYPE, uriType)
                    .putExtra(LoginConstants.EXTRA_URI_PARAM, uriParam)
                    .putExtra("enter_from", enterFrom));
        }
    }

    /** A login authorized from another device (QR code) is confirmed on the home screen too. */
    public static void openAuthorizedLogin(WeakReference<Activity> ref, String uriType, String transferId,
                                           String intentUri, String redirectUri) {
        Activity activity = ref.get();
        if (activity != null) {
            activity.startActivity(getHomeIntent(activity)
                    .putExtra(LoginConstants.EXTRA_URI_TYPE, uriType)
                    .putExtra(LoginConstants.EXTRA_URI_PARAM, transferId)
                    .putExtra("intent_uri", intentUri)
                    .putExtra("redirect_uri", redirectUri));
        }
    }
}
