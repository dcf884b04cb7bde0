/*
 * Reserves space in a line for a network picture and fills it once Glide loads it. appendTo
 * appends an object-replacement character whose ImageSpan holds an inset, transparent
 * LayerDrawable of marginLeft + width + marginRight by height. The line therefore lays out at its
 * final size right away. When the load succeeds, the picture replaces that layer and the text view
 * is redrawn. Margins and gravity must be set before appendTo.
 */
package spanunit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A picture from the network (a gift's or badge's icon) in a line of rich text: its place is kept
 * width x height while it loads, then the text view draws it.
 */
public class GiftSpanImage {

    private final TextView textView;
    private final String url;
    private final int width;
    private final int height;
    private int marginLeft;
    private int marginRight;
    private int gravity = ImageSpan.ALIGN_BOTTOM;

    public GiftSpanImage(TextView textView, String url, int width, int height) {
        this.textView = textView;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** The same margin on both sides. */
    public GiftSpanImage setMargin(int margin) {
        this.marginLeft = margin;
        this.marginRight = margin;
        return this;
    }

    public GiftSpanImage setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public GiftSpanImage setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public GiftSpanImage setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void appendTo(SpannableStringBuilder line) {
        final LayerDrawable holder = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT)});
        // Gives the single layer id 1, which onResourceReady uses to swap in the loaded picture.
        holder.setId(0, 1);
        holder.setBounds(0, 0, marginLeft + width + marginRight, height);
        Drawable drawn = new InsetDrawable(holder, marginLeft, 0, marginRight, 0);
        drawn.setBounds(0, 0, marginLeft + width + marginRight, height);
        int start = line.length();
        line.append("\uFFFC");
        line.setSpan(new ImageSpan(drawn, gravity), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no url, the transparent space stays in the line and nothing is loaded.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Glide.with ties the load to the text view, and the target asks for the picture at width
        // x height.
        Glide.with(textView).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(marginLeft, 0, marginLeft + width, height);
                holder.setDrawableByLayerId(1, resource);
                holder.setBounds(marginLeft, 0, marginLeft + width, height);
                // The span's size was fixed at append time, so invalidate redraws the view to show
                // the swapped layer.
                textView.invalidate();
            }

            // Nothing is released here; the layer keeps the drawable it was given.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
