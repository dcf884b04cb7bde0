package com.common.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import honor.HonorImageUrl;
import imageloader.ImageLoaderHolder;

/**
 * The honor frame drawn around a user's avatar. The frame picture is loaded once for each frame
 * id: setting the same id again keeps the picture that shows.
 */
public class HeaderFrameView extends AppCompatImageView {

    private String lastHeaderId = "";

    public HeaderFrameView(Context context) {
        super(context);
    }

    public HeaderFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the frame headerId around the avatar appface. */
    public void setHeader(String appface, String headerId) {
        if (TextUtils.isEmpty(headerId) || headerId.equals(lastHeaderId)) {
            return;
        }
        lastHeaderId = headerId;
        int id;
        try {
            id = Integer.parseInt(headerId.trim());
        } catch (NumberFormatException e) {
            return;
        }
        ImageLoaderHolder.getInstance().loadImage(this, HonorImageUrl.getUrl("head", id));
    }

    /** Forgets the frame shown ("" = none), so the next setHeader loads again. */
    public void setLastHeaderId(String headerId) {
        lastHeaderId = headerId == null ? "" : headerId;
        if (lastHeaderId.isEmpty()) {
            setImageDrawable(null);
        }
    }
}
