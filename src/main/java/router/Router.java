package router;

import android.content.Context;

import java.lang.ref.WeakReference;

import launcher.LiveRoomLauncher;

/** Opens the page a route names (uri type and its parameter), as the room's message links give them. */
public class Router {

    public static void open(WeakReference<Context> ref, String uriType, String uriParam) {
        LiveRoomLauncher.open(ref, uriType, uriParam);
    }
}
