package com.zenroro.club.sv.logic.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenroro.club.sv.ActivityLifecycleTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.LiveRoomLauncher;

/** Opens the pages that banners and tips lead to, and the screens that the older screens lead to, from the activity on top. */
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

    /** The request code the media picker answers with; the publish screen reads its "media_list". */
    public static final int REQUEST_MEDIA = 101;

    /**
     * Opens the media picker (MediaPickerActivity) for [type] (1 the camera, 2 pictures, 3 a video) from
     * the activity on top, which gets back the chosen items as "media_list". [multiple] lets several
     * pictures be chosen (up to 9 together with [selected], the items already chosen).
     */
    public static void openMediaPicker(boolean multiple, int type, List<LocalMedia> selected) {
        Activity top = ActivityLifecycleTracker.getTopActivity();
        if (top == null) {
            return;
        }
        Intent intent;
        if (type == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType(type == 3 ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple && type == 2);
        }
        Intent picker = new Intent(top, MediaPickerActivity.class).putExtra(Intent.EXTRA_INTENT, intent);
        picker.putExtra("max_count", type == 3 ? 1 : 9);
        picker.putExtra("media_list", new ArrayList<>(selected == null ? new ArrayList<LocalMedia>() : selected));
        top.startActivityForResult(picker, REQUEST_MEDIA);
    }

    /**
     * Whether a feature that needs the camera (4: taking or picking a photo, recording) may start:
     * not while a call or one's own live broadcast holds the camera; then the user is told why.
     */
    public static boolean check(int feature) {
        boolean busy = callsession.CallSessionManager.getInstance().isInCall()
                || com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().isLiving();
        if (busy) {
            util.CommonUtils.showToast(com.rentavan.melo.R.string.editme_camera_busy);
        }
        return !busy;
    }

    /**
     * The request code a moment's page answers with (the row's position and the moment, changed or
     * removed), which the profile reads (UserInfoActivity.onActivityResult).
     */
    public static final int REQUEST_DYNAMIC_DETAIL = 103;

    /**
     * Opens a moment's page from the activity on top, for a result: type 0 just shows it, 1 opens its
     * gift panel and 2 its comment box at once; position is its row in the list that opened it.
     */
    public static void openDetail(int type, com.rentavan.melo.data.bean.dynamic.Dynamic dynamic, int position) {
        Activity top = ActivityLifecycleTracker.getTopActivity();
        if (top == null || dynamic == null) {
            return;
        }
        Intent intent = new Intent(top, com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity.class);
        intent.putExtra("dynamic", dynamic);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        top.startActivityForResult(intent, REQUEST_DYNAMIC_DETAIL);
    }

    /** A moment tapped in the feed opens on its own page, as from any other list. */
    public static void openFeed(int type, com.rentavan.melo.data.bean.dynamic.Dynamic dynamic, int position) {
        openDetail(type, dynamic, position);
    }

    /** The profile page of uid, showing appface while it loads. */
    public static void openUserProfile(Context context, int uid, String appface) {
        Activity activity = context instanceof Activity ? (Activity) context : ActivityLifecycleTracker.getTopActivity();
        router.PageRouter.openUserProfile(activity, uid, appface, 0);
    }

    /** The recharge screen, when the coins run short for what the user asked (a gift, a comment). */
    public static void openRecharge() {
        Activity top = ActivityLifecycleTracker.getTopActivity();
        Intent intent = com.rentavan.melo.component.newpay.AvChatRechargeContext.createPayIntent(null, 0, null, "feed");
        if (top != null) {
            top.startActivity(intent);
        } else {
            appcontext.AppContext.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
