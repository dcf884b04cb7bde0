/*
 * Supplies drawables for the image tags of Html.fromHtml. Each call returns a size-by-size holder
 * at once and fills it when Glide finishes loading the source.
 */
package html;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Fetches the images of an HTML line (size x size each) into the text view showing it. */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final int size;

    public HtmlImageGetter(TextView textView, int size) {
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String source) {
        // One layer, id 1, starts transparent and is swapped for the picture later, so the
        // returned drawable stays the same object.
        final LayerDrawable holder = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT)});
        holder.setId(0, 1);
        // The text lays the image out by these bounds.
        holder.setBounds(0, 0, size, size);
        Glide.with(textView).load(source).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                holder.setDrawableByLayerId(1, resource);
                // Invalidating redraws the text so the new layer shows.
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
