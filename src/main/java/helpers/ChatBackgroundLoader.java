/*
 * Shows a chat background. With no url it clears any Glide load on the view and sets a fixed
 * drawable or a transparent color, chosen by pageType. Otherwise Glide loads the url, and a
 * failure can reach Callback. Either way it returns url as given.
 */
package helpers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import com.rentavan.melo.R;

/**
 * Loads a chat's background: the peer's picture when the server gives one, else the style's own
 * (pageType 2: the cupid background; others: none). Returns the url it loaded (null: none).
 */
public class ChatBackgroundLoader {

    public interface Callback {
        void onResult(boolean isSuperError);
    }

    public static String load(ImageView view, String account, String url, boolean retryOnError, int pageType, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first keeps an earlier load from landing on top of the fixed background.
            Glide.with(view).clear(view);
            view.setImageResource(pageType == 2 ? R.drawable.bg_chat_cupid : R.color.transparent);
            return url;
        }
        Glide.with(view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Only a failure is reported, only when retryOnError is set, and always with
                // false.
                if (retryOnError && callback != null) {
                    callback.onResult(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false in both handlers lets Glide update the view itself.
                return false;
            }
        }).into(view);
        return url;
    }
}
