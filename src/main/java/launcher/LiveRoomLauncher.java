package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentavan.melo.R;

import java.lang.ref.WeakReference;

import api.ApiUrls;

import constants.LoginConstants;
import util.AppLog;

/** Opens the app's main screens. */
public class LiveRoomLauncher {

    static final String HOME_ACTIVITY = "com.rentavan.melo.component.home.activity.HomeActivity";
    static final String H5_WEB_VIEW_ACTIVITY = "com.rentavan.melo.component.web.activity.H5WebViewActivity";

    /** Whether a call or match of type (4: video match) may start now: not during a call, nor twice (MsgNavigator). */
    public static boolean checkAvailable(int type) {
        return navigation.MsgNavigator.canStart(type);
    }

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

    /** A link's target opened from any context (a dialog's): routed by the home screen like openScheme. */
    public static void open(WeakReference<Context> ref, String uriType, String uriParam) {
        Context context = ref.get();
        if (context != null) {
            Intent intent = getHomeIntent(context)
                    .putExtra(LoginConstants.EXTRA_URI_TYPE, uriType)
                    .putExtra(LoginConstants.EXTRA_URI_PARAM, uriParam);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** A web page of the app's (H5) with its title, on the app's web page screen. */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent().setClassName(context, H5_WEB_VIEW_ACTIVITY)
                .putExtra(params.ApiParams.EXTRA_URL, url)
                .putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.w("LiveRoomLauncher", "no app opens " + url);
        }
    }

    /**
     * The customer-service page of the app's server; source names the entry that opened it and
     * param (may be null) what it is about.
     */
    public static void openCustomerService(WeakReference<Activity> ref, String source, String param) {
        Activity activity = ref.get();
        if (activity != null) {
            Uri.Builder builder = Uri.parse(ApiUrls.getUrl(ApiUrls.CUSTOMER_SERVICE)).buildUpon()
                    .appendQueryParameter("source", source);
            if (param != null) {
                builder.appendQueryParameter("param", param);
            }
            openWebPage(activity, activity.getString(R.string.customer_service), builder.build().toString());
        }
    }

    /** The user's live room, opened through the home screen's routing; from tells which entry led there. */
    public static void openLiveRoom(Context context, int uid, String appface, int from) {
        Intent intent = getHomeIntent(context)
                .putExtra(LoginConstants.EXTRA_URI_TYPE, "live_room")
                .putExtra(LoginConstants.EXTRA_URI_PARAM, String.valueOf(uid))
                .putExtra("appface", appface)
                .putExtra("enter_from", String.valueOf(from));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Leaves the live room the user is in, if any. */
    public static void leave() {
        com.rentavan.melo.component.vlive.LiveRoomManager.leaveRoom();
    }

    /**
     * A room of the live list: opened like openLiveRoom, through the home screen's routing, with
     * the room's host; isRecommendationVipRoom "3" when the room came with recommendations.
     */
    public static void startLiveRoom(WeakReference<Context> ref, com.rentavan.melo.data.bean.live.LiveListBean.ListBean room,
                                     boolean fromFloat, String isRecommendationVipRoom) {
        Context context = ref.get();
        if (context == null || room == null) {
            return;
        }
        Intent intent = getHomeIntent(context)
                .putExtra(LoginConstants.EXTRA_URI_TYPE, "live_room")
                .putExtra(LoginConstants.EXTRA_URI_PARAM, String.valueOf(room.uid))
                .putExtra("appface", room.appface)
                .putExtra("from_float", fromFloat)
                .putExtra("is_recommendation_vip_room", isRecommendationVipRoom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A live room by its id and LiveStyle type, opened through the home screen's routing. */
    public static void enterLiveRoom(WeakReference<Context> ref, com.rentavan.melo.data.bean.HallMasterData room, boolean fromFloat) {
        launchLiveRoom(ref, room, fromFloat, null);
    }

    /** A room by its id and LiveStyle type, opened as enterLiveRoom opens it; enterFrom tells which entry led there. */
    public static void launchLiveRoom(WeakReference<Context> ref, com.rentavan.melo.data.bean.HallMasterData room,
                                      boolean fromFloat, String enterFrom) {
        Context context = ref.get();
        if (context == null || room == null) {
            return;
        }
        Intent intent = getHomeIntent(context)
                .putExtra(LoginConstants.EXTRA_URI_TYPE, "live_room")
                .putExtra(LoginConstants.EXTRA_URI_PARAM, room.getRoomid())
                .putExtra("live_type", room.getLive_type())
                .putExtra("from_float", fromFloat)
                .putExtra("enter_from", enterFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A room entered from a card that names its room id: opened as enterLiveRoom opens it. */
    public static void enterRoom(WeakReference<Context> ref, com.rentavan.melo.data.bean.HallMasterData room, boolean fromFloat) {
        if (room != null && room.getRoomid() != null) {
            enterLiveRoom(ref, room, fromFloat);
        }
    }

    /** The live list, where a woman goes live or joins a room: routed by the home screen. */
    public static void launch() {
        Context context = appcontext.AppContext.getContext();
        context.startActivity(getHomeIntent(context)
                .putExtra(LoginConstants.EXTRA_URI_TYPE, "live")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The membership page, telling which entry (source) opened it. */
    public static void openVipPage(int from, String source) {
        router.PageRouter.openVipPage(from, source);
    }

    /** Told when a room can be entered after all (see checkBeforeEnter). */
    public interface BackCallback {
        void onBack();
    }

    /**
     * Before entering room roomId from an entry (from): true when it can be entered now. Outside a
     * sign-in the sign-in screen opens and false is returned; inside another room that room is left
     * first, then callback is told and false is returned.
     */
    public static boolean checkBeforeEnter(int from, String roomId, BackCallback callback) {
        if (!checkLoginState(from)) {
            return false;
        }
        com.rentavan.melo.component.vlive.LiveRoomManager manager = com.rentavan.melo.component.vlive.LiveRoomManager.getInstance();
        if (manager.isInRoom() && !manager.getRoomId().equals(roomId)) {
            leave();
            if (callback != null) {
                callback.onBack();
            }
            return false;
        }
        return true;
    }

    /** A route (uri_type, uri_param), e.g. ("live", a room id): the home screen routes it. */
    public static void navigate(WeakReference<Activity> ref, String uriType, String uriParam) {
        jumpByUri(ref, uriType, uriParam);
    }

    /** The chat with user uid (from names the entry). */
    public static void openChat(Context context, int uid, String appface, int from) {
        com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity.start(context, String.valueOf(uid), null);
    }

    /** A user's profile page, with the entry that opened it. */
    public static void openUserInfo(Context context, int uid, String appface,
                                    com.rentavan.melo.component.common.AppConstants.UserInfoTrackingType type) {
        openUserHome(context, uid, appface, type.getValue());
    }

    /** A user's profile page. */
    public static void openUserHome(Context context, int uid, String appface, int from) {
        router.PageRouter.openUserPage(context, uid, appface, from);
    }

    /** A user's profile page (as openUserHome). */
    public static void openUserProfile(Context context, int uid, String appface, int from) {
        openUserHome(context, uid, appface, from);
    }

    /** The customer-service page, from any context (a dialog's); the entry is named "face" (face verification). */
    public static void openService(Context context) {
        Intent intent = new Intent().setClassName(context, H5_WEB_VIEW_ACTIVITY)
                .putExtra(params.ApiParams.EXTRA_URL, Uri.parse(ApiUrls.getUrl(ApiUrls.CUSTOMER_SERVICE)).buildUpon()
                        .appendQueryParameter("source", "face").build().toString())
                .putExtra("title", context.getString(R.string.customer_service));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.w("LiveRoomLauncher", "no app opens the customer-service page");
        }
    }

    /** Follows a route the server gave (uri_type, uri_param): the home screen routes it. */
    public static void jumpByUri(WeakReference<Activity> ref, String uriType, String uriParam) {
        openScheme(ref, uriType, uriParam, null);
    }

    /** True when signed in; otherwise the sign-in screen opens (from names the entry) and false is returned. */
    public static boolean checkLoginState(int from) {
        if (com.rentavan.melo.data.bean.UserLoginInfo.getInstance().isLogin()) {
            return true;
        }
        Context context = appcontext.AppContext.getContext();
        context.startActivity(new Intent().setClassName(context, "com.rentavan.melo.component.home.activity.LoginActivity")
                .putExtra("from", from).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }

    /** A moment's own page, found by its dynamic_id alone. */
    public static void openDynamicDetail(String dynamicId) {
        launch(new Intent(appcontext.AppContext.getContext(), com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity.class)
                .putExtra("dynamic_id", dynamicId));
    }

    /** Opens the screen intent names. */
    public static void launch(Intent intent) {
        if (intent == null) {
            return;
        }
        Activity current = com.rentavan.melo.component.common.ActivityStack.getCurrentActivityRef();
        if (current != null && !current.isFinishing()) {
            current.startActivity(intent);
        } else {
            appcontext.AppContext.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The recharge screen for a call that ran out of coins (context: whom the call was with, what it needs). */
    public static void openRecharge(com.rentavan.melo.component.newpay.AvChatRechargeContext context) {
        launch(com.rentavan.melo.component.newpay.AvChatRechargeContext.createPayIntent(context));
    }

    /**
     * Whether a call or a verification (from names which) may start now: the user must be signed in
     * and not already busy in a call or room.
     */
    public static boolean canStart(int from) {
        return checkLoginState(from) && !com.zenroro.club.sv.user.session.state.UserSession.getInstance().isBusy();
    }

    /** The recharge page, telling which entry (source) opened it. */
    public static void openRechargePage(String source) {
        launch(new Intent(appcontext.AppContext.getContext(), com.rentavan.melo.component.newpay.AppPayDialogActivity.class)
                .putExtra("source", source));
    }

    /** The first-recharge offer over the screen on top. */
    public static void showRechargeDialog() {
        Activity current = com.rentavan.melo.component.common.ActivityStack.getCurrentActivityRef();
        if (current != null && !current.isFinishing()) {
            new com.rentavan.melo.component.home.dialog.FirstRechargeDialog(current, "gift").show();
        }
    }

    /** A web page titled title (the two flags: full screen, with the user's session). */
    public static void openWeb(Context context, String title, String url, boolean fullScreen, boolean withSession) {
        openWebPage(context, title, url);
    }

    private static long lastGuardedClick;

    /**
     * A guard against repeated taps: false when the last allowed tap was less than seconds ago,
     * otherwise true (and this tap becomes the last one).
     */
    public static synchronized boolean canClick(int seconds) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastGuardedClick != 0 && now >= lastGuardedClick && now - lastGuardedClick < seconds * 1000L) {
            return false;
        }
        lastGuardedClick = now;
        return true;
    }

    /** The sign-in screen, from anywhere (a refused request asked the user to sign in again). */
    public static void openLogin() {
        Context context = appcontext.AppContext.getContext();
        context.startActivity(new Intent().setClassName(context, "com.rentavan.melo.component.home.activity.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The page of a link the server gave (linkType its uri_type, uriParam its parameter): routed by the home screen. */
    public static void openPage(int linkType, String uriParam) {
        open(new WeakReference<>(appcontext.AppContext.getContext()), String.valueOf(linkType), uriParam);
    }

    /** The server refused a chat or greeting for its daily limit: the membership page lifts it (source names the entry). */
    public static void onChatLimited(String source) {
        router.PageRouter.openVipPage(0, source);
    }

    /** A link's target opened from a screen (a banner's, a recharge entry's). */
    public static void jump(WeakReference<? extends Context> ref, String uriType, String uriParam) {
        open(new WeakReference<>(ref == null ? null : ref.get()), uriType, uriParam);
    }

    public static void openUri(WeakReference<? extends Context> ref, String uriType, String uriParam) {
        open(new WeakReference<>(ref.get()), uriType, uriParam);
    }

    public static void launch(WeakReference<Context> ref, String uriType, String uriParam) {
        open(ref, uriType, uriParam);
    }
}
