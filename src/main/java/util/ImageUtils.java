package util;

import android.widget.ImageView;

import com.cts.imageloader.ScaleType;

import imageloader.ImageLoaderHolder;

/** Picture loads of the app's screens. */
public class ImageUtils {

    /** Loads an avatar address as a circle, with placeholder shown while it loads and if it fails. */
    public static void loadImage(ImageView iv, String url, int placeholder) {
        if (iv == null) {
            return;
        }
        ImageLoaderHolder.getInstance().loadCircle(iv, url, null, placeholder, placeholder, null, ScaleType.CIRCLE_CROP,
                null, null, null, null, null);
    }
}
