package com.common.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentavan.melo.data.bean.user.ProductsBean;

import api.ApiUrls;
import image.loader.ImageLoader;

/**
 * A user's avatar with the frame of the head honor they wear (none for id 0 or no id): the avatar
 * fills the view, the frame lies over it.
 */
public class HeaderView extends FrameLayout {

    private final ImageView avatarView;
    private final ImageView frameView;
    private int headId;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int inset = Math.round(6 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(inset, inset, inset, inset);
        addView(avatarView, lp);
        frameView = new ImageView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the avatar and the frame of head honor headId (a number as text; anything else: no frame). */
    public void showHeadHonor(String avatarUrl, String headId) {
        ImageLoader.loadImage(avatarView, avatarUrl);
        int id;
        try {
            id = headId == null ? 0 : Integer.parseInt(headId.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        this.headId = id;
        if (id > 0) {
            frameView.setVisibility(VISIBLE);
            ImageLoader.loadImage(frameView, ApiUrls.getHonorIconUrl("head", id));
        } else {
            frameView.setImageDrawable(null);
            frameView.setVisibility(GONE);
        }
    }

    /** Shows the frame of honour product frame over the avatar as it is (none when null). */
    public void showImg(ProductsBean frame) {
        headId = frame == null ? 0 : frame.getId();
        frameView.setVisibility(frame == null ? GONE : VISIBLE);
        if (frame == null) {
            frameView.setImageDrawable(null);
        } else {
            ImageLoader.loadImage(frameView, ApiUrls.getHonorIconUrl("head", frame.getId()));
        }
    }

    /** The head honor shown (0: none). */
    public int getHeadId() {
        return headId;
    }
}
