package com.zenroro.club.sv.logic.router;

import android.content.Context;

import java.lang.ref.WeakReference;

import launcher.LiveRoomLauncher;

/** Opens the pages that banners and tips lead to. */
public class BannerRouter {

    /**
     * A web page with its title. The app has no web page screen of its own (see
     * LiveRoomLauncher.openWebPage), so the page opens in the browser, which has its own title bar
     * and sharing: showTitle and share have nothing to change there.
     */
    public static void openWeb(Context context, String title, String url, boolean showTitle, boolean share) {
        if (context == null) {
            return;
        }
        LiveRoomLauncher.openWebPage(context, title, url);
    }

    /** Follows a server route (uri_type, uri_param); the home screen routes it. */
    public static void jump(WeakReference<Context> ref, String uriType, String uriParam) {
        LiveRoomLauncher.open(ref, uriType, uriParam);
    }
}
