package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.item_room_bg_layout: one room background, its preview, chosen and locked marks and its name. */
public final class ItemRoomBgLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bgLayout;

    @NonNull
    public final ImageView bgPreview;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final ImageView lockView;

    @NonNull
    public final TextView bgName;

    private ItemRoomBgLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bgLayout, @NonNull ImageView bgPreview, @NonNull ImageView selectIcon, @NonNull ImageView lockView, @NonNull TextView bgName) {
        this.rootView = rootView;
        this.bgLayout = bgLayout;
        this.bgPreview = bgPreview;
        this.selectIcon = selectIcon;
        this.lockView = lockView;
        this.bgName = bgName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomBgLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_room_bg_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomBgLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg_layout;
            FrameLayout bgLayout = ViewFinder.findDescendantById(rootView, id);
            if (bgLayout == null) {
                break missingId;
            }
            id = R.id.bg_preview;
            ImageView bgPreview = ViewFinder.findDescendantById(rootView, id);
            if (bgPreview == null) {
                break missingId;
            }
            id = R.id.select_icon;
            ImageView selectIcon = ViewFinder.findDescendantById(rootView, id);
            if (selectIcon == null) {
                break missingId;
            }
            id = R.id.lock_view;
            ImageView lockView = ViewFinder.findDescendantById(rootView, id);
            if (lockView == null) {
                break missingId;
            }
            id = R.id.bg_name;
            TextView bgName = ViewFinder.findDescendantById(rootView, id);
            if (bgName == null) {
                break missingId;
            }
            return new ItemRoomBgLayoutBinding((LinearLayout) rootView, bgLayout, bgPreview, selectIcon, lockView, bgName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
