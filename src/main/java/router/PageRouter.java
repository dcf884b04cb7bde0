package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import appcontext.AppContext;
import launcher.LiveRoomLauncher;

/** Opens the pages that the "me" page's entries lead to. */
public class PageRouter {

    /** Another user's (or one's own) profile page. */
    static final String USER_INFO_ACTIVITY = "com.rentavan.melo.component.my.activity.UserInfoActivity";
    /** The membership (VIP) page. */
    static final String MEMBER_ACTIVITY = "com.rentavan.melo.component.vip.VipSubscriptionActivity2";

    /** The profile editor, opened by its class name. */
    public static final String EDIT_USER_ACTIVITY = "com.zenroro.club.sv.my.activity.EditUserActivity";

    /** Follows a server route (uri_type, uri_param); the home screen routes it. */
    public static void jump(WeakReference<Activity> ref, String uriType, String uriParam) {
        LiveRoomLauncher.openScheme(ref, uriType, uriParam, "my");
    }

    /** The profile page of uid, with the avatar to show while it loads; from tells which entry opened it. */
    public static void openUserProfile(Activity activity, long uid, String appface, int from) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, USER_INFO_ACTIVITY)
                .putExtra("touid", (int) uid)
                .putExtra("avatar", appface)
                .putExtra("from", from));
    }

    /** The membership page. */
    public static void openMember() {
        Context context = AppContext.getContext();
        context.startActivity(new Intent().setClassName(context, MEMBER_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A live room (room id and LiveStyle type). */
    public static void enterLiveRoom(WeakReference<Context> ref, com.rentavan.melo.data.bean.HallMasterData room, boolean fromFloat) {
        LiveRoomLauncher.enterLiveRoom(ref, room, fromFloat);
    }

    /** The membership page, telling which entry (source) opened it. */
    public static void openVipPage(int from, String source) {
        Context context = AppContext.getContext();
        context.startActivity(new Intent().setClassName(context, MEMBER_ACTIVITY)
                .putExtra("from", from)
                .putExtra("source", source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A user's profile page from any context. */
    public static void openUserPage(Context context, int uid, String appface, int from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, USER_INFO_ACTIVITY)
                .putExtra("touid", uid)
                .putExtra("avatar", appface)
                .putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The customer-service page, opened from the messages list. */
    public static void openCustomerService(Context context) {
        if (context instanceof Activity) {
            LiveRoomLauncher.openCustomerService(new WeakReference<>((Activity) context), "msg", null);
        }
    }

    /** A page named by the server's route (e.g. "active_center"), routed by the home screen. */
    public static void openPage(WeakReference<Context> ref, String page, String param) {
        LiveRoomLauncher.open(ref, page, param);
    }

    /** The moments square; tab 0 opens its news of me, 1 the square itself. */
    public static void openDynamicSquare(WeakReference<Context> ref, boolean fromMsg, String param, int tab) {
        LiveRoomLauncher.open(ref, "dynamic_square", String.valueOf(tab));
    }

    /** A web page (url) in the web screen of kind pageType (e.g. "webview_half_round"). */
    public static void openWebView(WeakReference<android.content.Context> ref, String pageType, String url) {
        launcher.LiveRoomLauncher.open(ref, pageType, url);
    }
}
