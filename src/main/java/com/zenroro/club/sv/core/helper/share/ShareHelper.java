package com.zenroro.club.sv.core.helper.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.rentavan.melo.R;
import com.zenroro.club.sv.util.ImageFileUtil;

import java.io.File;

import appcontext.AppContext;
import util.AppLog;
import util.CommonUtils;

/**
 * Shares through the apps on the device: a picture with its text and link goes to one platform's app
 * ({@link SharePlatforms}), or to any app the system chooser offers. Files are handed over through the app's
 * FileProvider.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";
    /** WeChat's own screen for posting to Moments. */
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shares the picture at imagePath (none when empty) with content and url as its text to the platform's app;
     * a platform whose app is not installed gets a message instead. avatar is the sharer's avatar, which link
     * previews show; the apps here take no separate thumbnail, so the picture carries it.
     */
    public void share(String platform, String title, String imagePath, String avatar, String url, String content) {
        Context context = AppContext.getContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text(content, url));
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(imagePath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent intent;
        if (SharePlatforms.EXTRA.equals(platform)) {
            intent = Intent.createChooser(send, title);
        } else if (SharePlatforms.WECHAT_MOMENTS.equals(platform)) {
            intent = send.setClassName(SharePlatforms.WECHAT, WECHAT_TIMELINE_UI);
        } else {
            intent = send.setPackage(platform);
        }
        start(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shares the picture with its text through the system chooser (any app). */
    public void shareImage(Activity activity, Bitmap bitmap, String content) {
        if (activity == null) {
            return;
        }
        File file = ImageFileUtil.saveBitmap(bitmap, new File(activity.getCacheDir(), "share/" + System.currentTimeMillis() + ".jpg").getPath());
        if (file == null) {
            CommonUtils.showToast(CommonUtils.getString(R.string.share_save_fail));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uriOf(activity, file))
                .putExtra(Intent.EXTRA_TEXT, content == null ? "" : content)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(send, CommonUtils.getString(R.string.share_more)));
    }

    private static String text(String content, String url) {
        if (TextUtils.isEmpty(content)) {
            return url == null ? "" : url;
        }
        return TextUtils.isEmpty(url) ? content : content + " " + url;
    }

    /** The address other apps may read file by, through the app's file provider. */
    public static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.w(TAG, "no app takes " + intent);
            CommonUtils.showToast(CommonUtils.getString(R.string.share_app_not_installed));
        }
    }
}
