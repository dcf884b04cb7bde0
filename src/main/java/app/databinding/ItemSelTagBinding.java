/*
 * Binds one tag chip from rec_sel_tag_item: the chip's inner LinearLayout, its icon and its text,
 * under a FrameLayout root. inflate creates the view and bind resolves the three children. If any
 * child is absent, bind fails with that id's name.
 */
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

/** Typed view references for R.layout.rec_sel_tag_item: one live tag chip, its icon and its text. */
public final class ItemSelTagBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView tagText;

    private ItemSelTagBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tagLayout, @NonNull ImageView icon, @NonNull TextView tagText) {
        this.rootView = rootView;
        this.tagLayout = tagLayout;
        this.icon = icon;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so the same bind path runs whether or not the chip
        // joins parent.
        View root = inflater.inflate(R.layout.rec_sel_tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelTagBinding bind(@NonNull View rootView) {
        int id;
        // tag_layout, icon and tag_text are checked in that order. The first absent one ends the
        // block with its id left in id.
        missingId: {
            id = R.id.tag_layout;
            LinearLayout tagLayout = ViewFinder.findDescendantById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewFinder.findDescendantById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.tag_text;
            TextView tagText = ViewFinder.findDescendantById(rootView, id);
            if (tagText == null) {
                break missingId;
            }
            // The cast to FrameLayout matches getRoot, and all three children were non-null to
            // reach here.
            return new ItemSelTagBinding((FrameLayout) rootView, tagLayout, icon, tagText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
