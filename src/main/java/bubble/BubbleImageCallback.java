/*
 * A Glide target that receives the bubble bitmap. When the bitmap loads, it becomes the view's
 * background; when loading fails or the request is cleared, the view returns to defaultRes.
 */
package bubble;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a chat bubble's picture behind a line of the room's message list: a nine-patch stretches
 * around the text; without the picture the line keeps its default background (defaultRes).
 */
public class BubbleImageCallback extends CustomTarget<Bitmap> {

    private final View view;
    private final int defaultRes;

    public BubbleImageCallback(View view, int defaultRes) {
        this.view = view;
        this.defaultRes = defaultRes;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // Only a bitmap with a valid nine-patch chunk stretches around its marked edges; any other
        // picture becomes a plain BitmapDrawable that scales to fill the whole view.
        byte[] chunk = bitmap.getNinePatchChunk();
        Drawable background;
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            background = new NinePatchDrawable(view.getResources(), bitmap, chunk, new Rect(), null);
        } else {
            background = new BitmapDrawable(view.getResources(), bitmap);
        }
        view.setBackground(background);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setBackgroundResource(defaultRes);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Glide calls this when the request is cleared and the bitmap may be reused, so the view
        // must stop drawing it and falls back to defaultRes.
        view.setBackgroundResource(defaultRes);
    }
}
