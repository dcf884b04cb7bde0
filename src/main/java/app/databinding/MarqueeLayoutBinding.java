/*
 * Gives typed access to the marquee's two groups of views. The normal group has an honor
 * background, face, icon and scrolling text. The luck group has a face, an enter-room icon and its
 * own scrolling text. bind looks up nine ids from a table, and the constructor unpacks them by
 * position.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.other.view.TextOnMarqueeView;
import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of marquee_layout (the room's system marquee); bind throws when one is missing. */
public final class MarqueeLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final FrameLayout normalLayout;
    @NonNull
    public final RelativeLayout honorBg;
    @NonNull
    public final ImageView ivFace;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextOnMarqueeView tvContent;
    @NonNull
    public final RelativeLayout luckLayout;
    @NonNull
    public final ImageView luckIvFace;
    @NonNull
    public final ImageView luckEnterRoom;
    @NonNull
    public final TextOnMarqueeView luckTvContent;

    /**
     * Positions 0 to 4 belong to the normal group and 5 to 8 to the luck group, matching bind's id
     * table.
     */
    private MarqueeLayoutBinding(@NonNull FrameLayout root, @NonNull View[] v) {
        this.root = root;
        this.normalLayout = (FrameLayout) v[0];
        this.honorBg = (RelativeLayout) v[1];
        this.ivFace = (ImageView) v[2];
        this.ivIcon = (ImageView) v[3];
        this.tvContent = (TextOnMarqueeView) v[4];
        this.luckLayout = (RelativeLayout) v[5];
        this.luckIvFace = (ImageView) v[6];
        this.luckEnterRoom = (ImageView) v[7];
        this.luckTvContent = (TextOnMarqueeView) v[8];
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static MarqueeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.marquee_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarqueeLayoutBinding bind(@NonNull View rootView) {
        // This order fixes the indices the constructor uses. Adding a view means adding its id
        // here and its index there.
        int[] ids = {R.id.normal_layout, R.id.honor_bg, R.id.iv_face, R.id.iv_icon, R.id.tv_content,
                R.id.luck_layout, R.id.luck_iv_face, R.id.luck_enter_room, R.id.luck_tv_content};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The first missing id throws at once. For example, a missing luck_layout fails at i =
            // 5, after five views were found.
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new MarqueeLayoutBinding((FrameLayout) rootView, views);
    }
}
