package com.zenroro.club.sv.logic.router;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenroro.club.sv.core.helper.share.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The media picker that BannerRouter opens. It asks the device's album or camera (the intent in
 * Intent.EXTRA_INTENT) and answers with the whole choice as "media_list": the items it was given
 * ("media_list"), then the picked ones, at most "max_count" in all. Picked items are copied into
 * the app's cache, so the caller gets files it can read and upload.
 */
public class MediaPickerActivity extends Activity {

    private File capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capture = (File) savedInstanceState.getSerializable("capture");
            return;
        }
        Intent ask = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // The camera writes the photo to a file of ours; it answers with no address.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(ask.getAction())) {
            capture = newFile(".jpg");
            ask.putExtra(MediaStore.EXTRA_OUTPUT, ShareHelper.uriOf(this, capture))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(ask, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("capture", capture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<LocalMedia> chosen = new ArrayList<>((List<LocalMedia>) getIntent().getSerializableExtra("media_list"));
        if (resultCode == RESULT_OK) {
            if (capture != null) {
                if (capture.length() > 0) {
                    chosen.add(media(capture, "image/jpeg"));
                }
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addCopy(chosen, clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                addCopy(chosen, data.getData());
            }
        }
        int max = getIntent().getIntExtra("max_count", 9);
        setResult(resultCode, new Intent().putExtra("media_list", new ArrayList<>(chosen.subList(0, Math.min(max, chosen.size())))));
        finish();
    }

    /** Adds a copy of the item at uri to chosen; an item that can't be read is left out. */
    private void addCopy(List<LocalMedia> chosen, Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = ((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT)).getType();
        }
        File file = newFile(type.startsWith("video") ? ".mp4" : ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        chosen.add(media(file, type));
    }

    /** A new file under the cache folder that the app's file provider serves. */
    private File newFile(String suffix) {
        File dir = new File(getCacheDir(), "share/picked");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + suffix);
    }

    private static LocalMedia media(File file, String type) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(type);
        return media;
    }
}
