package com.zenroro.club.sv.core.common.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/** Shows a moment's media full screen in the device's viewer: a video plays, a picture opens. */
public class VideoPlayer {

    /** Plays a video from an address or a file path. */
    public static void play(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(toUri(path), "video/*");
        context.startActivity(intent);
    }

    /** Opens the picture at [position] of [media]. */
    public static void preview(Context context, int position, List<LocalMedia> media) {
        if (media == null || position < 0 || position >= media.size()) {
            return;
        }
        LocalMedia item = media.get(position);
        String path = TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(toUri(path), "image/*");
        context.startActivity(intent);
    }

    private static Uri toUri(String path) {
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }
}
